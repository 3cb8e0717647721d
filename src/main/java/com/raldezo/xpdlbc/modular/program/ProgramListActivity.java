/*
 * Lists the user's saved block programs fetched with OkGo. A row click runs that program on the
 * connected box or deletes it, depending on the adapter's mode. A toolbar icon toggles the
 * Bluetooth connection. The list is fetched again on every onResume and after each delete. Running
 * a program fetches its XML and gives it to the AnalysisXmlUtils presenter, which later calls
 * onRunFinish to hide the loading dialog shown at the start. Edit mode is held in adapter.status
 * and follows ivEdit's selected state, so the two must be changed together.
 */
package com.raldezo.xpdlbc.modular.program;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.raldezo.xpdlbc.utils.ExceptionUtil;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的程序: 用户保存的积木程序, 点击在已连接的盒子上运行, 编辑状态下点击删除
 */
public class ProgramListActivity extends BaseActivity implements XmlHandleView {

    /**
     * The selected state shows the connection state; it is set in onResume, on connect success and
     * on disconnect.
     */
    @BindView(R.id.iv_blue)
    ImageView ivBlue;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Built in onCreate with this activity as both context and XmlHandleView callback, and
     * released in onDestroy.
     */
    private AnalysisXmlUtils presenter;
    private ProgramListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_list);
        // Views must be bound before recyclerView is used on the lines below.
        ButterKnife.bind(this);
        presenter = new AnalysisXmlUtils(this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; getList, called from onResume after onCreate, fills it.
        adapter = new ProgramListAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(position -> {
            // status 1 is delete mode: the click asks for confirmation instead of running the
            // program.
            if (adapter.status == 1) {
                String message = String.format(getString(R.string.app_confirm_del), adapter.list.get(position).getCommandTitle());
                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(getString(R.string.yes), (dialog, which) -> deleteItem(adapter.list.get(position).getId()))
                        .setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> dialogInterface.cancel())
                        .create()
                        .show();
            } else {
                // Running needs a live connection; without one a toast is shown and no request is
                // made.
                if (!SendingCodeUtils.getInstance().isConnecting()) {
                    toastMessage(R.string.qxljky);
                    return;
                }
                startGetPlayData(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the indicator in case the connection changed while another screen was in
        // front.
        if (SendingCodeUtils.getInstance().isConnecting()) {
            ivBlue.setSelected(true);
        } else {
            ivBlue.setSelected(false);
        }
        // Fetching on each resume shows programs added or changed on other screens.
        getList();
    }

    @OnClick({R.id.iv_back, R.id.iv_edit, R.id.iv_blue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_edit:
                // The toggle happens first and status is taken from the new state: selected gives
                // 1 (delete), unselected gives 0 (run).
                ivEdit.setSelected(!ivEdit.isSelected());
                adapter.status = ivEdit.isSelected() ? 1 : 0;
                // A full refresh is needed because every row shows or hides its delete mark.
                adapter.notifyDataSetChanged();
                break;
            case R.id.iv_blue:
                // When connected, a tap disconnects. When not connected and Bluetooth is off, the
                // tap only asks to turn Bluetooth on, so a second tap is needed to connect.
                if (SendingCodeUtils.getInstance().isConnecting()) {
                    ivBlue.setSelected(false);
                    SendingCodeUtils.getInstance().disConnect(BlueDataUtils.BLUE_VERSION_5);
                } else {
                    if (!SendBluetoothManager.getInstance().isOpen()) {
                        // 开启蓝牙
                        SendBluetoothManager.getInstance().OpenBluetooth();
                    } else {
                        // 连接设备
                        showLoading();
                        // The listener is set before connectDevices, so the result reaches it;
                        // both callbacks hide the loading dialog shown above.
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
                        // The same BLUE_VERSION_5 value is passed here and to disConnect above.
                        SendingCodeUtils.getInstance().connectDevices(BlueDataUtils.BLUE_VERSION_5);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onRunFinish() {
        // runOnUiThread makes hideLoading run on the UI thread, whatever thread calls onRunFinish.
        runOnUiThread(this::hideLoading);
    }

    private void getList() {
        // Requests are tagged with this activity, so OkGo can find them by that tag.
        OkGo.<BaseModel<List<CommandModel>>>get(AppConfig.DIYCOMMANDLIST)
                .tag(this)
                .params("eid", UserInfoUtils.getUid())
                .execute(new JsonCallback<BaseModel<List<CommandModel>>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<List<CommandModel>>> response) {
                        // Swaps in the server's list and refreshes every row.
                        adapter.updateList(response.body().result);
                    }

                    @Override
                    public void onError(Response<BaseModel<List<CommandModel>>> response) {
                        super.onError(response);
                        // On failure the list already shown stays as it is.
                        toastMessage(ExceptionUtil.getException(response.getException()));
                    }
                });
    }

    /**
     * 取得程序的XML并在盒子上运行, 运行结束时 onRunFinish 关闭加载框
     */
    private void startGetPlayData(int position) {
        // The loading dialog stays open until onRunFinish or onError; onSuccess does not hide it.
        showLoading(getString(R.string.yxz));
        OkGo.<BaseModel<DiyCommandInfoModel>>get(AppConfig.DIYCOMMANDINFO)
                .tag(this)
                .params("eid", UserInfoUtils.getUid())
                .params("id", adapter.list.get(position).getId())
                .execute(new JsonCallback<BaseModel<DiyCommandInfoModel>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<DiyCommandInfoModel>> response) {
                        if (presenter != null) {
                            // Parsing and playback are handed to the presenter; completion comes
                            // back through onRunFinish.
                            presenter.handlerXml(response.body().result.getXmlData());
                        }
                    }

                    @Override
                    public void onError(Response<BaseModel<DiyCommandInfoModel>> response) {
                        super.onError(response);
                        hideLoading();
                        toastMessage(ExceptionUtil.getException(response.getException()));
                    }
                });
    }

    private void deleteItem(String id) {
        // Nothing is removed locally: on success the whole list is fetched again, so it matches
        // the server.
        showLoading();
        OkGo.<BaseModel<Object>>get(AppConfig.DIYCOMMANDDEL)
                .tag(this)
                .params("eid", UserInfoUtils.getUid())
                .params("id", id)
                .execute(new JsonCallback<BaseModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<Object>> response) {
                        hideLoading();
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
