/*
 * Shows the lighting commands saved on a server for the command type and product passed in the
 * intent, in a two-column grid, and lets the user run, delete or store each one on a Bluetooth
 * lighting link. onResume updates the Bluetooth icon and reloads the list. The reply stops every
 * runner, builds one SendLightDataUtil per item and hands the items to the adapter. The edit and
 * offline buttons set adapter.status, which decides what tapping an item's run area does: run or
 * pause it through onRun, ask to delete it, or open the save dialog. onPause stops all runners,
 * and SaveLightDataUtil reports a finished save through onSaveFinish.
 */
package com.raldezo.xpdlbc.modular.light;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.base.AppConfig;
import com.raldezo.xpdlbc.base.BaseActivity;
import com.raldezo.xpdlbc.base.BaseModel;
import com.raldezo.xpdlbc.blueutils.BlueDataUtils;
import com.raldezo.xpdlbc.blueutils.ConnectListener;
import com.raldezo.xpdlbc.blueutils.SendBluetoothManager;
import com.raldezo.xpdlbc.blueutils.SendingCodeUtils;
import com.raldezo.xpdlbc.callback.JsonCallback;
import com.raldezo.xpdlbc.modular.program.CommandModel;
import com.raldezo.xpdlbc.utils.ExceptionUtil;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class LightActivity extends BaseActivity implements SaveLightDataUtil.OnSaveLightListenner {

    @BindView(R.id.iv_blue)
    ImageView ivBlue;
    @BindView(R.id.iv_off_line)
    ImageView ivOffLine;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_product_image)
    ImageView ivProductImage;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    private SendLightDataUtil dataUtil;
    /**
     * Index-aligned with adapter.list. Each reload's reply stops, clears and rebuilds it together
     * with the adapter's list, so positions stay matched.
     */
    private List<SendLightDataUtil> lightDataUtilList = new ArrayList<>();
    /**
     * Null when the intent carries no product; then the header stays unfilled and getList sends an
     * empty pid.
     */
    LightProductModel lightProductModel;
    private LightAdapter adapter;
    /**
     * Defaults to 0 when the extra is absent; it is sent as "type" in the list query and passed on
     * to LightWebActivity.
     */
    private int command_type;
    /**
     * Calls back into this activity through onSaveFinish and is released in onDestroy.
     */
    private SaveLightDataUtil saveLightDataUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Creates the adapter straight away with an empty list, so the edit and offline buttons
        // can set adapter.status before the first reply arrives.
        setList(new ArrayList<>());
        saveLightDataUtil = new SaveLightDataUtil(this);
        dataUtil = new SendLightDataUtil();
        command_type = getIntent().getIntExtra("command_type", 0);
        lightProductModel = (LightProductModel) getIntent().getSerializableExtra("LightProductModel");
        if (lightProductModel != null) {
            Glide.with(this)
                    .load(lightProductModel.getProductImage())
                    .into(ivProductImage);
            tvProductName.setText(lightProductModel.getProductName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (saveLightDataUtil != null) {
            saveLightDataUtil.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The icon is set from the live link state on every return to the screen, because the link
        // can connect or drop while the screen is away.
        if (SendingCodeUtils.getInstance().isLightConnecting()) {
            ivBlue.setSelected(true);
        } else {
            ivBlue.setSelected(false);
        }
        // Reloads on every resume, including after coming back from LightWebActivity, and that
        // reload rebuilds the runners stopped in onPause.
        getList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every running light sequence when the screen is left, but keeps the runner list;
        // the next getList reply replaces it.
        cleanAllLightThread();
    }

    @OnClick({R.id.iv_off_line, R.id.iv_blue, R.id.iv_edit, R.id.iv_back, R.id.iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add:
                startActivity(new Intent(this, LightWebActivity.class)
                        .putExtra("LightProductModel", lightProductModel)
                        .putExtra("command_type", command_type));
                break;
            case R.id.iv_edit:
                // Toggles between status 0 (run mode) and status 1 (delete mode) and swaps the
                // label text to match.
                if (ivEdit.isSelected()) {
                    ivEdit.setSelected(false);
                    adapter.status = 0;
                    tvEdit.setText(R.string.bj);
                } else {
                    ivEdit.setSelected(true);
                    adapter.status = 1;
                    tvEdit.setText(R.string.wc);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.iv_off_line:
                // Toggles between status 0 and status 2, in which tapping an item's run area opens
                // the save dialog.
                if (ivOffLine.isSelected()) {
                    ivOffLine.setSelected(false);
                    adapter.status = 0;
                } else {
                    ivOffLine.setSelected(true);
                    adapter.status = 2;
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.iv_blue:
                if (!SendingCodeUtils.getInstance().isLightConnecting()) {
                    // With Bluetooth switched off, this only asks for it to be turned on and
                    // returns without connecting, so the user has to tap again.
                    if (!SendBluetoothManager.getInstance().isOpen()) {
                        SendBluetoothManager.getInstance().OpenBluetooth();
                        return;
                    }
                    showLoading();
                    // The listener is registered before connectDevices so that the result of this
                    // attempt reaches this screen: it hides the loader and either selects the icon
                    // or shows a failure toast.
                    SendingCodeUtils.getInstance().setConnectListener(new ConnectListener() {
                        @Override
                        public void connectSuccess() {
                            hideLoading();
                            ivBlue.setSelected(true);
                        }

                        @Override
                        public void connectFail() {
                            hideLoading();
                            toastMessage(R.string.ljsb);
                        }
                    });
                    // The same BLUE_LIGHTING is passed to disConnect below.
                    SendingCodeUtils.getInstance().connectDevices(BlueDataUtils.BLUE_LIGHTING);
                } else {
                    // The icon is cleared at once, without waiting for the disconnect to finish.
                    ivBlue.setSelected(false);
                    SendingCodeUtils.getInstance().disConnect(BlueDataUtils.BLUE_LIGHTING);
                }
                break;
        }
    }

    /**
     * The dialog, its grid and saveAdapter are created on first use by onSaveDialog and kept for
     * later calls.
     */
    Dialog dialog;
    LightSaveAdapter saveAdapter;
    RecyclerView recy;
    /**
     * The slot last confirmed in the save dialog, starting at 0; it is offered again as the
     * selection the next time the dialog opens.
     */
    int form;
    /**
     * Index into adapter.list of the item that the open save dialog will store.
     */
    int savePosition;

    /**
     * Built once and reused; later calls only note the item, reselect the remembered slot and show
     * it. It is not cancelable, so only the yes and no buttons close it.
     */
    private void onSaveDialog(int position) {
        savePosition = position;
        if (dialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_save_light, null);
            dialog = new AlertDialog.Builder(this, R.style.NobackDialog)
                    .setView(view)
                    .create();
            recy = view.findViewById(R.id.recy);
            recy.setLayoutManager(new GridLayoutManager(this, 5));
            saveAdapter = new LightSaveAdapter();
            recy.setAdapter(saveAdapter);
            dialog.setCancelable(false);
            view.findViewById(R.id.iv_yes).setOnClickListener(v -> {
                // Reads the slot picked in the grid when yes is pressed, so a later opening
                // preselects the same slot.
                form = saveAdapter.selectPosition;
                dialog.cancel();
                // With no lighting connection the dialog just closes and nothing is saved, with no
                // message shown.
                if (!SendingCodeUtils.getInstance().isLightConnecting()) {
                    return;
                }
                showLoading(getString(R.string.saving));
                // Sends the item's XML and the chosen slot. The loader shown above stays until
                // onSaveFinish hides it.
                saveLightDataUtil.startSave(adapter.list.get(savePosition).getXmlData(), form);
            });
            view.findViewById(R.id.iv_no).setOnClickListener(v -> dialog.cancel());
        }
        saveAdapter.selectPosition = form;
        saveAdapter.notifyDataSetChanged();
        dialog.show();
    }

    /**
     * onCreate's empty list creates the adapter, and the loads swap its list. The listener is set
     * again each time so its callbacks read the newest list.
     */
    private void setList(List<CommandModel> list) {
        if (adapter == null) {
            adapter = new LightAdapter(this, list);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateList(list);
        }
        adapter.setOnLightClickListener(new LightAdapter.OnLightClickListener() {
            @Override
            public void onDelete(int position) {
                // Reads the list passed to this call, which is the list the adapter holds after
                // this call.
                String message = String.format(getString(R.string.app_confirm_del), list.get(position).getCommandTitle());
                new androidx.appcompat.app.AlertDialog.Builder(LightActivity.this)
                        .setMessage(message)
                        .setPositiveButton(getString(R.string.yes), (dialog, which) -> deleteItem(list.get(position).getId()))
                        .setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> dialogInterface.cancel())
                        .create()
                        .show();
            }

            @Override
            public void onItemClcik(int position) {
                // Opens the editor with the command itself; product and command type are not
                // passed on this path.
                startActivity(new Intent(LightActivity.this, LightWebActivity.class)
                        .putExtra("DiyCommandInfoModel", list.get(position)));
            }

            @Override
            public void onSaveClick(int position) {
                onSaveDialog(position);
            }

            @Override
            public void onRunClick(int position) {
                onRun(position);
            }
        });
    }

    /**
     * 暂停和开始
     */
    private void onRun(int position) {
        if (!SendingCodeUtils.getInstance().isLightConnecting()) {
            toastMessage(R.string.qxljky);
            return;
        }
        // The callback is set again before each start or stop. When the runner invokes it, the
        // item's running flag is cleared, the grid is redrawn on the UI thread and the runner is
        // stopped.
        lightDataUtilList.get(position).setView(() -> {
            adapter.list.get(position).isRunning = false;
            updateOnUi();
            lightDataUtilList.get(position).stopThread();
        });
        // Toggles by the item's flag. The flag is changed before the runner call, so the cell
        // changes background right away: l_bg_on while running, the mode background otherwise.
        if (adapter.list.get(position).isRunning) {
            adapter.list.get(position).isRunning = false;
            updateOnUi();
            lightDataUtilList.get(position).stopThread();
        } else {
            adapter.list.get(position).isRunning = true;
            updateOnUi();
            lightDataUtilList.get(position).startRunThread(adapter.list.get(position).getXmlData());
        }
    }

    private void updateOnUi() {
        // Goes through runOnUiThread so it can be called from the runner's callback as well as
        // from clicks.
        runOnUiThread(() -> adapter.notifyDataSetChanged());
    }

    /**
     * Only stops the runners; the list itself is cleared by getList's reply.
     */
    private void cleanAllLightThread() {
        for (SendLightDataUtil util : lightDataUtilList) {
            util.onDestroy();
        }
    }

    @Override
    public void onSaveFinish() {
        // Posted to the UI thread so the loader and toast are handled there, whichever thread
        // SaveLightDataUtil calls back on.
        runOnUiThread(() -> {
            hideLoading();
            toastMessage(getString(R.string.bcwc));
        });
    }


    private void getList() {
        // Requests are tagged with this activity. The query sends the command type, the user id
        // from UserInfoUtils, and the product pid or an empty string.
        OkGo.<BaseModel<List<CommandModel>>>get(AppConfig.LIGHTINGCOMMANDLIST)
                .tag(this)
                .params("type", command_type)
                .params("eid", UserInfoUtils.getUid())
                .params("pid", lightProductModel == null ? "" : lightProductModel.getPid())
                .execute(new JsonCallback<BaseModel<List<CommandModel>>>() {

                    @Override
                    public void onSuccess(Response<BaseModel<List<CommandModel>>> response) {
                        // Old runners are stopped before they are discarded, then one fresh runner
                        // is made per item. For example, 3 items give runners at positions 0 to 2,
                        // matching adapter positions 0 to 2.
                        cleanAllLightThread();
                        lightDataUtilList.clear();
                        for (int i = 0; i < response.body().result.size(); i++) {
                            lightDataUtilList.add(new SendLightDataUtil());
                        }
                        // The items reach the adapter only after the runner list has been rebuilt,
                        // so any position a click reports already has a runner.
                        setList(response.body().result);
                    }

                    @Override
                    public void onError(Response<BaseModel<List<CommandModel>>> response) {
                        super.onError(response);
                        // On failure the previous list and runners stay as they were; only a
                        // message from ExceptionUtil is shown.
                        toastMessage(ExceptionUtil.getException(response.getException()));
                    }
                });
    }

    private void deleteItem(String id) {
        showLoading();
        OkGo.<BaseModel<Object>>get(AppConfig.LIGHTINGCOMMANDDEL)
                .tag(this)
                .params("eid", UserInfoUtils.getUid())
                .params("id", id)
                .execute(new JsonCallback<BaseModel<Object>>() {

                    @Override
                    public void onSuccess(Response<BaseModel<Object>> response) {
                        hideLoading();
                        // Shows the server's error_msg text even on success, then reloads the list
                        // so the deleted item disappears.
                        toastMessage(response.body().error_msg);
                        getList();
                    }

                    @Override
                    public void onError(Response<BaseModel<Object>> response) {
                        super.onError(response);
                        hideLoading();
                        toastMessage(ExceptionUtil.getException(response.getException()));
                    }
                });
    }
}
