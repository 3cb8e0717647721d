/*
 * Runs the screen that assigns a group number to a device over Bluetooth. The scan button connects
 * through the shared SendingCodeUtils instance with BLUE_VERSION_5, and a successful connect opens
 * a dialog with a five-column grid of choices. Confirming the grid stores the chosen position in
 * groupID and sends it through setGroup. Before each of these two operations a fresh
 * ConnectListener is installed, so connectSuccess and connectFail are read as the result of
 * whichever call was made last. The dialog and its adapter are built on first use and reused after
 * that, and groupID carries the last confirmed choice into the next opening.
 */
package com.raldezo.xpdlbc.modular.group;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.base.AppConfig;
import com.raldezo.xpdlbc.base.BaseActivity;
import com.raldezo.xpdlbc.blueutils.BlueDataUtils;
import com.raldezo.xpdlbc.blueutils.ConnectListener;
import com.raldezo.xpdlbc.blueutils.SendBluetoothManager;
import com.raldezo.xpdlbc.blueutils.SendingCodeUtils;

public class GroupSetActivity extends BaseActivity {


    /**
     * These views are not bound by ButterKnife; showGroupDialog looks them up in the dialog
     * layout, so they stay null until the dialog is first shown.
     */
    RecyclerView recy;
    ImageView iv_cancel;
    ImageView iv_set;
    SetGruopAdapter selectGruopAdapter;
    /**
     * The last confirmed grid position. It starts at 0 and is copied into the adapter each time
     * the dialog opens.
     */
    private int groupID;
    /**
     * Created once on first use and shown again on later connects, so the grid keeps its adapter.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_set);
        ButterKnife.bind(this);
    }


    /**
     * Reached through GroupSetActivity_ViewBinding, which routes the three ids to this single
     * method.
     */
    @OnClick({R.id.iv_back, R.id.iv_djcs, R.id.iv_kssm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_djcs:
                startActivity(new Intent(this, GroupTestActivity.class));
                break;
            case R.id.iv_kssm:
                // If Bluetooth is off, the first tap only turns it on, and a second tap scans.
                if (!SendBluetoothManager.getInstance().isOpen()) {
                    SendBluetoothManager.getInstance().OpenBluetooth();
                    break;
                }
                // The loading indicator stays up until one of the listener callbacks below hides
                // it.
                showLoading(getString(R.string.smz));
                // The listener is installed before connectDevices so the callback for this attempt
                // opens the group dialog rather than running an earlier screen's handler.
                SendingCodeUtils.getInstance().setConnectListener(new ConnectListener() {
                    @Override
                    public void connectSuccess() {
                        hideLoading();
                        showGroupDialog();
                    }

                    @Override
                    public void connectFail() {
                        hideLoading();
                        toastMessage(R.string.ljsb);
                    }
                });
                SendingCodeUtils.getInstance().connectDevices(BlueDataUtils.BLUE_VERSION_5);
                break;
        }
    }

    /**
     * Builds the dialog on the first call only, then resets its selection and shows it. The cancel
     * and close buttons just dismiss it, while the set button commits the selection and sends it.
     */
    private void showGroupDialog() {
        if (dialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_set_group, null);
            dialog = new AlertDialog.Builder(this, R.style.NobackDialog).setView(view).create();
            // Because the dialog cannot be cancelled, the back key and outside taps are ignored,
            // and only the three buttons below close it.
            dialog.setCancelable(false);
            recy = view.findViewById(R.id.recy);
            iv_set = view.findViewById(R.id.iv_set);
            iv_cancel = view.findViewById(R.id.iv_cancel);
              //语言  1是中文，否则英文
            if (AppConfig.CURRENT_LANGUAGE == 1) {
                iv_set.setImageResource(R.mipmap.sg_qd);
                iv_cancel.setImageResource(R.mipmap.sg_qxx);
            } else {
                iv_set.setImageResource(R.mipmap.sg_qd_en);
                iv_cancel.setImageResource(R.mipmap.sg_qxx_en);
            }
            recy.setLayoutManager(new GridLayoutManager(this, 5));
            selectGruopAdapter = new SetGruopAdapter();
            recy.setAdapter(selectGruopAdapter);
            view.findViewById(R.id.iv_cancel).setOnClickListener(v -> dialog.dismiss());
            view.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
            view.findViewById(R.id.iv_set).setOnClickListener(v -> {
                // The selection is read before dismissing, and setGroup then sends this value.
                groupID = selectGruopAdapter.selectPosition;
                dialog.dismiss();
                showLoading(getString(R.string.szz));
                setGroup();
            });
        }

        // This runs on every show, so a pick from a cancelled dialog is dropped. For example,
        // after confirming 3, reopening and tapping 7, then cancelling, the next opening shows 3
        // again.
        selectGruopAdapter.selectPosition = groupID;
        selectGruopAdapter.notifyDataSetChanged();
        dialog.show();

    }

    /**
     * Replaces the connect-phase listener, so the same callback slot now reports whether the group
     * was set. The caller has already shown the loading indicator that these callbacks hide.
     */
    private void setGroup() {
        SendingCodeUtils.getInstance().setConnectListener(new ConnectListener() {
            @Override
            public void connectSuccess() {
                hideLoading();
                toastMessage(getString(R.string.szcg));
            }

            @Override
            public void connectFail() {
                hideLoading();
                toastMessage(getString(R.string.szsb));
            }
        });

        // The value sent is the grid position copied from the adapter.
        SendingCodeUtils.getInstance().setGroup(groupID);
    }
}
