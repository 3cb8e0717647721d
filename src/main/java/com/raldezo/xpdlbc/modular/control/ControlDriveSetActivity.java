/*
 * Edits a GroupDataModel taken from the launching Intent and returns it as the activity result
 * when the user leaves. The three mode buttons write controlMode 0, 1 or 2 and keep exactly one
 * button selected. Twelve horizontal lists each show the up elec array of one motor slot (a to d)
 * in one of the three gearDatas entries. Deleting an item sets that index to 0x80 in both the up
 * and back arrays. Adding opens MotorSelectActivity for that slot; the up Motor it returns
 * replaces the old one, getOpposite recomputes the matching back Motor, and the list is refreshed.
 */
package com.raldezo.xpdlbc.modular.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.base.BaseActivity;

public class ControlDriveSetActivity extends BaseActivity {
    @BindView(R.id.btn_mode_singel)
    Button btnModeSingel;
    @BindView(R.id.btn_mode_group)
    Button btnModeGroup;
    @BindView(R.id.btn_mode_all)
    Button btnModeAll;
    @BindView(R.id.ry_1_a)
    RecyclerView ry1A;
    @BindView(R.id.ry_1_b)
    RecyclerView ry1B;
    @BindView(R.id.ry_1_c)
    RecyclerView ry1C;
    @BindView(R.id.ry_1_d)
    RecyclerView ry1D;
    @BindView(R.id.ry_2_a)
    RecyclerView ry2A;
    @BindView(R.id.ry_2_b)
    RecyclerView ry2B;
    @BindView(R.id.ry_2_c)
    RecyclerView ry2C;
    @BindView(R.id.ry_2_d)
    RecyclerView ry2D;
    @BindView(R.id.ry_3_a)
    RecyclerView ry3A;
    @BindView(R.id.ry_3_b)
    RecyclerView ry3B;
    @BindView(R.id.ry_3_c)
    RecyclerView ry3C;
    @BindView(R.id.ry_3_d)
    RecyclerView ry3D;

    /**
     * Built once in onCreate and reused by every add click; each click overwrites its "ElecData"
     * extra before launching, so no earlier slot's Motor carries over.
     */
    private Intent intent;
    /**
     * Read from the incoming Intent and only forwarded to MotorSelectActivity; nothing in this
     * class branches on it.
     */
    private boolean isFromM;
    /**
     * The single object this screen edits in place; mode changes, deletions and returned Motors
     * all write into it, and onBackPressed sends it back whole.
     */
    private GroupDataModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_set);
        ButterKnife.bind(this);
        // Defaults to false when the caller did not set the extra.
        isFromM = getIntent().getBooleanExtra("isFromM", false);
        // The caller must supply this extra; every later step reads model without a null check.
        model = (GroupDataModel) getIntent().getSerializableExtra("GroupDataModel");

        // Only 0, 1 and 2 select a button; any other stored value leaves all three mode buttons
        // unselected until the user picks one.
        switch (model.controlMode) {
            case 1:
                btnModeGroup.setSelected(true);
                break;
            case 2:
                btnModeAll.setSelected(true);
                break;
            case 0:
                btnModeSingel.setSelected(true);
                break;
        }

        // Must be built before setAdapter, because the onAddClick handlers registered there call
        // startActivityForResult on this field.
        intent = new Intent(this, MotorSelectActivity.class).putExtra("isFromM", isFromM);
        setLayoutManager();

        setAdapter();
    }

    @Override
    public void onBackPressed() {
        // A local Intent that shadows the field, used only to carry the edited model back.
        // super.onBackPressed is not called, so finish is what closes the screen. Both the system
        // back key and the iv_back button end up here, so every exit returns RESULT_OK with the
        // model.
        Intent intent = new Intent();
        intent.putExtra("GroupDataModel", model);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick({R.id.iv_back, R.id.btn_mode_singel, R.id.btn_mode_group, R.id.btn_mode_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_mode_singel:
                // Each mode branch sets controlMode and then clears the other two buttons, so
                // exactly one mode button shows as selected after any click.
                model.controlMode = 0;
                btnModeSingel.setSelected(true);
                btnModeGroup.setSelected(false);
                btnModeAll.setSelected(false);
                break;
            case R.id.btn_mode_group:
                model.controlMode = 1;
                btnModeSingel.setSelected(false);
                btnModeGroup.setSelected(true);
                btnModeAll.setSelected(false);
                break;
            case R.id.btn_mode_all:
                model.controlMode = 2;
                btnModeSingel.setSelected(false);
                btnModeGroup.setSelected(false);
                btnModeAll.setSelected(true);
                break;

        }
    }

    /**
     * Every RecyclerView gets its own LinearLayoutManager because one LayoutManager instance can
     * be attached to only one RecyclerView. All twelve scroll horizontally.
     */
    private void setLayoutManager() {
        LinearLayoutManager manager1A = new LinearLayoutManager(this);
        LinearLayoutManager manager1B = new LinearLayoutManager(this);
        LinearLayoutManager manager1C = new LinearLayoutManager(this);
        LinearLayoutManager manager1D = new LinearLayoutManager(this);
        LinearLayoutManager manager2A = new LinearLayoutManager(this);
        LinearLayoutManager manager2B = new LinearLayoutManager(this);
        LinearLayoutManager manager2C = new LinearLayoutManager(this);
        LinearLayoutManager manager2D = new LinearLayoutManager(this);
        LinearLayoutManager manager3A = new LinearLayoutManager(this);
        LinearLayoutManager manager3B = new LinearLayoutManager(this);
        LinearLayoutManager manager3C = new LinearLayoutManager(this);
        LinearLayoutManager manager3D = new LinearLayoutManager(this);
        manager1A.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager1B.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager1C.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager1D.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager2A.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager2B.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager2C.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager2D.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager3A.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager3B.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager3C.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager3D.setOrientation(LinearLayoutManager.HORIZONTAL);

        ry1A.setLayoutManager(manager1A);
        ry1B.setLayoutManager(manager1B);
        ry1C.setLayoutManager(manager1C);
        ry1D.setLayoutManager(manager1D);
        ry2A.setLayoutManager(manager2A);
        ry2B.setLayoutManager(manager2B);
        ry2C.setLayoutManager(manager2C);
        ry2D.setLayoutManager(manager2D);
        ry3A.setLayoutManager(manager3A);
        ry3B.setLayoutManager(manager3B);
        ry3C.setLayoutManager(manager3C);
        ry3D.setLayoutManager(manager3D);
    }

    /**
     * adapterN belongs to list N, where N - 1 = gear index * 4 + slot index (a=0, b=1, c=2, d=3).
     * For example, adapter7 shows gearDatas.get(1).c_up and uses request code 6.
     */
    ControlGroupAdapter adapter1, adapter2, adapter3, adapter4,
            adapter5, adapter6, adapter7, adapter8,
            adapter9, adapter10, adapter11, adapter12;

    /**
     * Wires each of the twelve lists the same way; only the gear index, the slot letter, the
     * adapter field and the request code change between blocks.
     */
    private void setAdapter() {
        adapter1 = new ControlGroupAdapter(ControlDriveSetActivity.this, model.gearDatas.get(0).a_up.elec);
        ry1A.setAdapter(adapter1);
        adapter1.setOnItemClick(new ControlGroupAdapter.OnItemClick() {
            @Override
            public void onDeleteClick(int position) {
                // 0x80 is the neutral value. The back array is cleared at the same index so it
                // stays what getOpposite would produce, since getOpposite maps 0x80 to 0x80.
                // position must be a valid index into both arrays.
                model.gearDatas.get(0).a_up.elec[position] = 0x80;

                model.gearDatas.get(0).a_back.elec[position] = 0x80;
                // Refreshes the list from the up array, since only the up values are displayed.
                adapter1.updateData(model.gearDatas.get(0).a_up.elec);
            }

            @Override
            public void onAddClick() {
                // Sends the current up Motor for editing. Request code 0 tells onActivityResult
                // which slot to overwrite; each block passes its own code, from 0 up to 11.
                startActivityForResult(intent.putExtra("ElecData", model.gearDatas.get(0).a_up), 0);
            }
        });

        adapter2 = new ControlGroupAdapter(ControlDriveSetActivity.this, model.gearDatas.get(0).b_up.elec);
        ry1B.setAdapter(adapter2);
        adapter2.setOnItemClick(new ControlGroupAdapter.OnItemClick() {
            @Override
            public void onDeleteClick(int position) {
                model.gearDatas.get(0).b_up.elec[position] = 0x80;
                model.gearDatas.get(0).b_back.elec[position] = 0x80;
                adapter2.updateData(model.gearDatas.get(0).b_up.elec);
            }

            @Override
            public void onAddClick() {
                // Request code 1 routes the result back to gearDatas.get(0).b_up.
                startActivityForResult(intent.putExtra("ElecData", model.gearDatas.get(0).b_up), 1);
            }
        });

        adapter3 = new ControlGroupAdapter(ControlDriveSetActivity.this, model.gearDatas.get(0).c_up.elec);
        ry1C.setAdapter(adapter3);
        adapter3.setOnItemClick(new ControlGroupAdapter.OnItemClick() {
            @Override
            public void onDeleteClick(int position) {
                model.gearDatas.get(0).c_up.elec[position] = 0x80;
                model.gearDatas.get(0).c_back.elec[position] = 0x80;
                adapter3.updateData(model.gearDatas.get(0).c_up.elec);
            }

            @Override
            public void onAddClick() {
                startActivityForResult(intent.putExtra("ElecData", model.gearDatas.get(0).c_up), 2);
            }
        });

        adapter4 = new ControlGroupAdapter(ControlDriveSetActivity.this, model.gearDatas.get(0).d_up.elec);
        ry1D.setAdapter(adapter4);
        adapter4.setOnItemClick(new ControlGroupAdapter.OnItemClick() {
            @Override
            public void onDeleteClick(int position) {
                model.gearDatas.get(0).d_up.elec[position] = 0x80;
                model.gearDatas.get(0).d_back.elec[position] = 0x80;
                adapter4.updateData(model.gearDatas.get(0).d_up.elec);
            }

            @Override
            public void onAddClick() {
                startActivityForResult(intent.putExtra("ElecData", model.gearDatas.get(0).d_up), 3);
            }
        });

        // The second row of lists starts here and reads from gearDatas.get(1). The data list must
        // hold at least three entries, because these blocks call get(0), get(1) and get(2)
        // unconditionally.
        adapter5 = new ControlGroupAdapter(ControlDriveSetActivity.this, model.gearDatas.get(1).a_up.elec);
        ry2A.setAdapter(adapter5);
        adapter5.setOnItemClick(new ControlGroupAdapter.OnItemClick() {
            @Override
            public void onDeleteClick(int position) {
                model.gearDatas.get(1).a_up.elec[position] = 0x80;
                model.gearDatas.get(1).a_back.elec[position] = 0x80;
                adapter5.updateData(model.gearDatas.get(1).a_up.elec);
            }

            @Override
            public void onAddClick() {
                startActivityForResult(intent.putExtra("ElecData", model.gearDatas.get(1).a_up), 4);
            }
        });

        adapter6 = new ControlGroupAdapter(ControlDriveSetActivity.this, model.gearDatas.get(1).b_up.elec);
        ry2B.setAdapter(adapter6);
        adapter6.setOnItemClick(new ControlGroupAdapter.OnItemClick() {
            @Override
            public void onDeleteClick(int position) {
                model.gearDatas.get(1).b_up.elec[position] = 0x80;
                model.gearDatas.get(1).b_back.elec[position] = 0x80;
                adapter6.updateData(model.gearDatas.get(1).b_up.elec);
            }

            @Override
            public void onAddClick() {
                startActivityForResult(intent.putExtra("ElecData", model.gearDatas.get(1).b_up), 5);
            }
        });

        adapter7 = new ControlGroupAdapter(ControlDriveSetActivity.this, model.gearDatas.get(1).c_up.elec);
        ry2C.setAdapter(adapter7);
        adapter7.setOnItemClick(new ControlGroupAdapter.OnItemClick() {
            @Override
            public void onDeleteClick(int position) {
                model.gearDatas.get(1).c_up.elec[position] = 0x80;
                model.gearDatas.get(1).c_back.elec[position] = 0x80;
                adapter7.updateData(model.gearDatas.get(1).c_up.elec);
            }

            @Override
            public void onAddClick() {
                startActivityForResult(intent.putExtra("ElecData", model.gearDatas.get(1).c_up), 6);
            }
        });

        adapter8 = new ControlGroupAdapter(ControlDriveSetActivity.this, model.gearDatas.get(1).d_up.elec);
        ry2D.setAdapter(adapter8);
        adapter8.setOnItemClick(new ControlGroupAdapter.OnItemClick() {
            @Override
            public void onDeleteClick(int position) {
                model.gearDatas.get(1).d_up.elec[position] = 0x80;
                model.gearDatas.get(1).d_back.elec[position] = 0x80;
                adapter8.updateData(model.gearDatas.get(1).d_up.elec);

            }

            @Override
            public void onAddClick() {
                startActivityForResult(intent.putExtra("ElecData", model.gearDatas.get(1).d_up), 7);
            }
        });

        // The third row reads from gearDatas.get(2) and uses request codes 8 to 11.
        adapter9 = new ControlGroupAdapter(ControlDriveSetActivity.this, model.gearDatas.get(2).a_up.elec);
        ry3A.setAdapter(adapter9);
        adapter9.setOnItemClick(new ControlGroupAdapter.OnItemClick() {
            @Override
            public void onDeleteClick(int position) {
                model.gearDatas.get(2).a_up.elec[position] = 0x80;
                model.gearDatas.get(2).a_back.elec[position] = 0x80;
                adapter9.updateData(model.gearDatas.get(2).a_up.elec);
            }

            @Override
            public void onAddClick() {
                startActivityForResult(intent.putExtra("ElecData", model.gearDatas.get(2).a_up), 8);
            }
        });

        adapter10 = new ControlGroupAdapter(ControlDriveSetActivity.this, model.gearDatas.get(2).b_up.elec);
        ry3B.setAdapter(adapter10);
        adapter10.setOnItemClick(new ControlGroupAdapter.OnItemClick() {
            @Override
            public void onDeleteClick(int position) {
                model.gearDatas.get(2).b_up.elec[position] = 0x80;
                model.gearDatas.get(2).b_back.elec[position] = 0x80;
                adapter10.updateData(model.gearDatas.get(2).b_up.elec);
            }

            @Override
            public void onAddClick() {
                startActivityForResult(intent.putExtra("ElecData", model.gearDatas.get(2).b_up), 9);
            }
        });

        adapter11 = new ControlGroupAdapter(ControlDriveSetActivity.this, model.gearDatas.get(2).c_up.elec);
        ry3C.setAdapter(adapter11);
        adapter11.setOnItemClick(new ControlGroupAdapter.OnItemClick() {
            @Override
            public void onDeleteClick(int position) {
                model.gearDatas.get(2).c_up.elec[position] = 0x80;
                model.gearDatas.get(2).c_back.elec[position] = 0x80;
                adapter11.updateData(model.gearDatas.get(2).c_up.elec);
            }

            @Override
            public void onAddClick() {
                startActivityForResult(intent.putExtra("ElecData", model.gearDatas.get(2).c_up), 10);
            }
        });

        adapter12 = new ControlGroupAdapter(ControlDriveSetActivity.this, model.gearDatas.get(2).d_up.elec);
        ry3D.setAdapter(adapter12);
        adapter12.setOnItemClick(new ControlGroupAdapter.OnItemClick() {
            @Override
            public void onDeleteClick(int position) {
                model.gearDatas.get(2).d_up.elec[position] = 0x80;
                model.gearDatas.get(2).d_back.elec[position] = 0x80;
                adapter12.updateData(model.gearDatas.get(2).d_up.elec);
            }

            @Override
            public void onAddClick() {
                startActivityForResult(intent.putExtra("ElecData", model.gearDatas.get(2).d_up), 11);
            }
        });
    }

    /**
     * Rebuilds target.elec[0..3] from up. A value above 0x80 becomes getSpeedByGear(gear, true), a
     * value below 0x80 becomes getSpeedByGear(gear, false), and exactly 0x80 stays 0x80. Each
     * index uses the gear stored at the same index of up.gears, so both up.elec and up.gears need
     * at least four entries. Entries of target past index 3 are left untouched.
     */
    private void getOpposite(GroupDataModel.Motor up, GroupDataModel.Motor target) {
        // For example, up.elec[0] = 0xA0 (160) with up.gears[0] = 1 is above 128, so
        // target.elec[0] = 90 - 0 = 90.
        if (up.elec[0] > 0x80) {
            target.elec[0] = getSpeedByGear(up.gears[0], true);
        } else if (up.elec[0] < 0x80) {
            target.elec[0] = getSpeedByGear(up.gears[0], false);
        } else {
            // The neutral value is copied unchanged, which matches what the delete handlers write
            // into the back arrays.
            target.elec[0] = 0x80;
        }
        if (up.elec[1] > 0x80) {
            target.elec[1] = getSpeedByGear(up.gears[1], true);
        } else if (up.elec[1] < 0x80) {
            target.elec[1] = getSpeedByGear(up.gears[1], false);
        } else {
            target.elec[1] = 0x80;
        }
        if (up.elec[2] > 0x80) {
            target.elec[2] = getSpeedByGear(up.gears[2], true);
        } else if (up.elec[2] < 0x80) {
            target.elec[2] = getSpeedByGear(up.gears[2], false);
        } else {
            target.elec[2] = 0x80;
        }
        if (up.elec[3] > 0x80) {
            target.elec[3] = getSpeedByGear(up.gears[3], true);
        } else if (up.elec[3] < 0x80) {
            target.elec[3] = getSpeedByGear(up.gears[3], false);
        } else {
            target.elec[3] = 0x80;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result Intent leaves the model and the lists unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // requestCode encodes the slot as gear index * 4 + slot index. For example, 6 = 1 * 4 + 2
        // means gearDatas.get(1) and slot c. Codes outside 0 to 11 fall through the switch and
        // change nothing.
        switch (requestCode) {
            case 0:
                // Replaces the up Motor reference with the one carried in the result, rather than
                // copying values into the old object.
                model.gearDatas.get(0).a_up = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                // Must run after the replacement so the back values are derived from the newly
                // returned up values, not the old ones.
                getOpposite(model.gearDatas.get(0).a_up, model.gearDatas.get(0).a_back);
                // The adapter is given the new up array, because the old array belongs to the
                // Motor that was just replaced.
                adapter1.updateData(model.gearDatas.get(0).a_up.elec);
                break;
            case 1:
                model.gearDatas.get(0).b_up = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                getOpposite(model.gearDatas.get(0).b_up, model.gearDatas.get(0).b_back);
                adapter2.updateData(model.gearDatas.get(0).b_up.elec);
                break;
            case 2:
                model.gearDatas.get(0).c_up = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                getOpposite(model.gearDatas.get(0).c_up, model.gearDatas.get(0).c_back);
                adapter3.updateData(model.gearDatas.get(0).c_up.elec);
                break;
            case 3:
                model.gearDatas.get(0).d_up = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                getOpposite(model.gearDatas.get(0).d_up, model.gearDatas.get(0).d_back);
                adapter4.updateData(model.gearDatas.get(0).d_up.elec);
                break;
            case 4:
                model.gearDatas.get(1).a_up = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                getOpposite(model.gearDatas.get(1).a_up, model.gearDatas.get(1).a_back);
                adapter5.updateData(model.gearDatas.get(1).a_up.elec);
                break;
            case 5:
                model.gearDatas.get(1).b_up = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                getOpposite(model.gearDatas.get(1).b_up, model.gearDatas.get(1).b_back);
                adapter6.updateData(model.gearDatas.get(1).b_up.elec);
                break;
            case 6:
                model.gearDatas.get(1).c_up = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                getOpposite(model.gearDatas.get(1).c_up, model.gearDatas.get(1).c_back);
                adapter7.updateData(model.gearDatas.get(1).c_up.elec);
                break;
            case 7:
                model.gearDatas.get(1).d_up = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                getOpposite(model.gearDatas.get(1).d_up, model.gearDatas.get(1).d_back);
                adapter8.updateData(model.gearDatas.get(1).d_up.elec);
                break;
            case 8:
                model.gearDatas.get(2).a_up = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                getOpposite(model.gearDatas.get(2).a_up, model.gearDatas.get(2).a_back);
                adapter9.updateData(model.gearDatas.get(2).a_up.elec);
                break;
            case 9:
                model.gearDatas.get(2).b_up = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                getOpposite(model.gearDatas.get(2).b_up, model.gearDatas.get(2).b_back);
                adapter10.updateData(model.gearDatas.get(2).b_up.elec);
                break;
            case 10:
                model.gearDatas.get(2).c_up = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                getOpposite(model.gearDatas.get(2).c_up, model.gearDatas.get(2).c_back);
                adapter11.updateData(model.gearDatas.get(2).c_up.elec);
                break;
            case 11:
                model.gearDatas.get(2).d_up = (GroupDataModel.Motor) data.getSerializableExtra("ElecData");
                getOpposite(model.gearDatas.get(2).d_up, model.gearDatas.get(2).d_back);
                adapter12.updateData(model.gearDatas.get(2).d_up.elec);
                break;
        }
    }

    // Maps a gear to the speed value on the other side of the 0x80 neutral point.
    private int getSpeedByGear(int gear, boolean aboveNeutral) {
        // step is zero-based, so gear 1 gives step 0 and uses the base values 90 and 170 directly.
        int step = gear - 1;
        if (aboveNeutral) {
            // Counts down from 90 in steps of about 8.888, truncated toward zero. For gear 4, step
            // 3 gives 3 * 8.888 = 26.664, truncated to 26, so the result is 90 - 26 = 64.
            return 90 - (int) (step * 8.888F);
        }
        // Counts up from 170 in steps of about 8.333, truncated before adding. For gear 4, step 3
        // gives about 24.999, truncated to 24, so the result is 194.
        return (int) (step * 8.333F) + 170;
    }
}
