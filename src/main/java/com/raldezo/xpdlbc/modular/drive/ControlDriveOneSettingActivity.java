/*
 * Edits a DriveOneDataModel that arrives as an Intent extra, and returns it when the screen is
 * left. onCreate reads the model and shows its controlMode on three mutually exclusive buttons. It
 * then gives each of six horizontal lists, A to F, a ControlGroupAdapter over the matching motor's
 * elec array. Deleting a slot writes 128 into that array. Adding opens MotorSelectActivity with
 * the motor, and onActivityResult puts the returned motor in its place, using request codes 0 to 5
 * for A to F. onBackPressed, reached by the system back key or the back icon, returns the edited
 * model as a RESULT_OK result and finishes.
 */
package com.raldezo.xpdlbc.modular.drive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.base.BaseActivity;
import com.raldezo.xpdlbc.modular.control.ControlGroupAdapter;
import com.raldezo.xpdlbc.modular.control.GroupDataModel;
import com.raldezo.xpdlbc.modular.control.MotorSelectActivity;

public class ControlDriveOneSettingActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * 控制模式
     */
    @BindView(R.id.btn_mode_singel)
    Button btnModeSingel;
    @BindView(R.id.btn_mode_group)
    Button btnModeGroup;
    @BindView(R.id.btn_mode_all)
    Button btnModeAll;

    /**
     * Rows A to F, one per motor field of the model, each listing that motor's elec array.
     */
    @BindView(R.id.ry_1_a)
    RecyclerView ry1A;
    @BindView(R.id.ry_1_b)
    RecyclerView ry1B;
    @BindView(R.id.ry_1_c)
    RecyclerView ry1C;
    @BindView(R.id.ry_1_d)
    RecyclerView ry1D;
    @BindView(R.id.ry_1_e)
    RecyclerView ry1E;
    @BindView(R.id.ry_1_f)
    RecyclerView ry1F;
    /**
     * 数据
     */
    private DriveOneDataModel driveOneDataModel;
    /**
     * Single launch Intent for MotorSelectActivity, built once in onCreate with isFromM. Each add
     * click overwrites its ElecData extra before starting it, so only the motor of the row that
     * was clicked is sent.
     */
    private Intent intent;
    /**
     * 是否来自M页面
     */
    private boolean isFromM;

    /**
     * One adapter per row. onActivityResult refreshes them through updateData, so setAdapter must
     * have created them before any result is handled.
     */
    ControlGroupAdapter adapterA, adapterB, adapterC, adapterD, adapterE, adapterF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_one_set);
        // The annotated view fields are filled only by this call, and it needs the layout set just
        // above, so no view may be touched before it.
        ButterKnife.bind(this);

        // The caller must put a DriveOneDataModel under this key, because every later step reads
        // its fields. This object is edited in place and handed back by onBackPressed.
        driveOneDataModel = (DriveOneDataModel) getIntent().getSerializableExtra("DriveOneDataModel");
        tvTitle.setText(R.string.dsmskzsz);

        // Shows the stored mode: 0 selects single, 1 group and 2 all. Any other value leaves all
        // three buttons unselected.
        switch (driveOneDataModel.controlMode) {
            case 0:
                btnModeSingel.setSelected(true);
                break;
            case 1:
                btnModeGroup.setSelected(true);
                break;
            case 2:
                btnModeAll.setSelected(true);
                break;
        }

        // Defaults to false when the caller passed nothing. It is only forwarded to
        // MotorSelectActivity.
        isFromM = getIntent().getBooleanExtra("isFromM", false);
        intent = new Intent(this, MotorSelectActivity.class).putExtra("isFromM", isFromM);

        setLayoutManager();
        setAdapter();
    }


    /**
     * Gives each list its own horizontal LinearLayoutManager; one layout manager can serve only
     * one RecyclerView, hence six separate instances.
     */
    private void setLayoutManager() {
        LinearLayoutManager layoutManagerA = new LinearLayoutManager(this);
        LinearLayoutManager layoutManagerB = new LinearLayoutManager(this);
        LinearLayoutManager layoutManagerC = new LinearLayoutManager(this);
        LinearLayoutManager layoutManagerD = new LinearLayoutManager(this);
        LinearLayoutManager layoutManagerE = new LinearLayoutManager(this);
        LinearLayoutManager layoutManagerF = new LinearLayoutManager(this);

        //添加方向设置为横向
        layoutManagerA.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManagerB.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManagerC.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManagerD.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManagerE.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManagerF.setOrientation(LinearLayoutManager.HORIZONTAL);

        ry1A.setLayoutManager(layoutManagerA);
        ry1B.setLayoutManager(layoutManagerB);
        ry1C.setLayoutManager(layoutManagerC);
        ry1D.setLayoutManager(layoutManagerD);
        ry1E.setLayoutManager(layoutManagerE);
        ry1F.setLayoutManager(layoutManagerF);
    }


    /**
     * Wires rows A to F the same way. Delete clears one slot in place and redraws the row. Add
     * launches the motor picker with a request code equal to the row index (A=0 through F=5),
     * which onActivityResult uses to route the answer back to the right field and adapter.
     */
    private void setAdapter() {
        adapterA = new ControlGroupAdapter(this, driveOneDataModel.motorA.elec);
        ry1A.setAdapter(adapterA);
        adapterA.setOnItemClick(new ControlGroupAdapter.OnItemClick() {
            @Override
            public void onDeleteClick(int position) {
                // Writes into the array held by the model, so the change is part of what
                // onBackPressed returns. For example, deleting position 2 in row A sets
                // motorA.elec[2] to 128 and redraws row A.
                driveOneDataModel.motorA.elec[position] = 128;
                adapterA.updateData(driveOneDataModel.motorA.elec);
            }

            @Override
            public void onAddClick() {
                // Sends motorA under ElecData; the answer comes back under the same key with
                // request code 0.
                startActivityForResult(intent.putExtra("ElecData", driveOneDataModel.motorA), 0);
            }
        });

        adapterB = new ControlGroupAdapter(this, driveOneDataModel.motorB.elec);
        ry1B.setAdapter(adapterB);
        adapterB.setOnItemClick(new ControlGroupAdapter.OnItemClick() {
            @Override
            public void onDeleteClick(int position) {
                driveOneDataModel.motorB.elec[position] = 128;
                adapterB.updateData(driveOneDataModel.motorB.elec);
            }

            @Override
            public void onAddClick() {
                startActivityForResult(intent.putExtra("ElecData", driveOneDataModel.motorB), 1);
            }
        });

        adapterC = new ControlGroupAdapter(this, driveOneDataModel.motorC.elec);
        ry1C.setAdapter(adapterC);
        adapterC.setOnItemClick(new ControlGroupAdapter.OnItemClick() {
            @Override
            public void onDeleteClick(int position) {
                driveOneDataModel.motorC.elec[position] = 128;
                adapterC.updateData(driveOneDataModel.motorC.elec);
            }

            @Override
            public void onAddClick() {
                startActivityForResult(intent.putExtra("ElecData", driveOneDataModel.motorC), 2);
            }
        });

        adapterD = new ControlGroupAdapter(this, driveOneDataModel.motorD.elec);
        ry1D.setAdapter(adapterD);
        adapterD.setOnItemClick(new ControlGroupAdapter.OnItemClick() {
            @Override
            public void onDeleteClick(int position) {
                driveOneDataModel.motorD.elec[position] = 128;
                adapterD.updateData(driveOneDataModel.motorD.elec);
            }

            @Override
            public void onAddClick() {
                startActivityForResult(intent.putExtra("ElecData", driveOneDataModel.motorD), 3);
            }
        });

        adapterE = new ControlGroupAdapter(this, driveOneDataModel.motorE.elec);
        ry1E.setAdapter(adapterE);
        adapterE.setOnItemClick(new ControlGroupAdapter.OnItemClick() {
            @Override
            public void onDeleteClick(int position) {
                driveOneDataModel.motorE.elec[position] = 128;
                adapterE.updateData(driveOneDataModel.motorE.elec);
            }

            @Override
            public void onAddClick() {
                startActivityForResult(intent.putExtra("ElecData", driveOneDataModel.motorE), 4);
            }
        });

        adapterF = new ControlGroupAdapter(this, driveOneDataModel.motorF.elec);
        ry1F.setAdapter(adapterF);
        adapterF.setOnItemClick(new ControlGroupAdapter.OnItemClick() {
            @Override
            public void onDeleteClick(int position) {
                driveOneDataModel.motorF.elec[position] = 128;
                adapterF.updateData(driveOneDataModel.motorF.elec);
            }

            @Override
            public void onAddClick() {
                startActivityForResult(intent.putExtra("ElecData", driveOneDataModel.motorF), 5);
            }
        });
    }

    /**
     * Applies only a RESULT_OK answer that carries data; a cancelled or empty result keeps the
     * current motor. The returned Motor replaces the whole field in the model, not just its array,
     * and its elec array is pushed to that row's adapter. An unknown request code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 0:
                    driveOneDataModel.motorA = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                    adapterA.updateData(driveOneDataModel.motorA.elec);
                    break;
                case 1:
                    driveOneDataModel.motorB = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                    adapterB.updateData(driveOneDataModel.motorB.elec);
                    break;
                case 2:
                    driveOneDataModel.motorC = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                    adapterC.updateData(driveOneDataModel.motorC.elec);
                    break;
                case 3:
                    driveOneDataModel.motorD = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                    adapterD.updateData(driveOneDataModel.motorD.elec);
                    break;
                case 4:
                    driveOneDataModel.motorE = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                    adapterE.updateData(driveOneDataModel.motorE.elec);
                    break;
                case 5:
                    driveOneDataModel.motorF = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                    adapterF.updateData(driveOneDataModel.motorF.elec);
                    break;
            }
        }
    }


    /**
     * Handles the back icon and the three mode buttons. Each mode click stores 0, 1 or 2 in
     * controlMode and selects only its own button. The new mode lives only in the model and leaves
     * with it on back.
     */
    @OnClick({R.id.btn_mode_singel, R.id.btn_mode_group, R.id.btn_mode_all, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Sends the back icon through onBackPressed, so it returns the model exactly as
                // the system back key does.
                onBackPressed();
                break;
            case R.id.btn_mode_singel:
                driveOneDataModel.controlMode = 0;
                btnModeSingel.setSelected(true);
                btnModeGroup.setSelected(false);
                btnModeAll.setSelected(false);
                break;
            case R.id.btn_mode_group:
                driveOneDataModel.controlMode = 1;
                btnModeSingel.setSelected(false);
                btnModeGroup.setSelected(true);
                btnModeAll.setSelected(false);
                break;
            case R.id.btn_mode_all:
                driveOneDataModel.controlMode = 2;
                btnModeSingel.setSelected(false);
                btnModeGroup.setSelected(false);
                btnModeAll.setSelected(true);
                break;
        }
    }

    /**
     * Always finishes with RESULT_OK carrying the model, including every in-place change, so
     * leaving the screen acts as a save; no path returns without the model.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("DriveOneDataModel", driveOneDataModel);
        setResult(RESULT_OK, intent);
        finish();
    }
}
