/*
 * Drives the device's left and right wheels over Bluetooth from two on-screen control panels, and
 * runs saved action programs. Touch events from each panel set leftValue or righValue (0 idle, 1
 * forward, 2 back). getValueByControl folds the pair and two stored direction preferences into one
 * direction code, then into the motor bytes elecC and elecD. A background thread started on a
 * panel press resends those bytes every 100 ms until stopControlData clears controlRun. The action
 * list is kept per product sid in local storage, and tapping an item fetches its XML program and
 * hands it to HandleXmlPresenter.
 */
package com.raldezo.xpdlbc.modular.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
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
import com.raldezo.xpdlbc.modular.program.DiyCommandInfoModel;
import com.raldezo.xpdlbc.modular.program.HandleXmlPresenter;
import com.raldezo.xpdlbc.modular.program.SelectProgramListActivity;
import com.raldezo.xpdlbc.modular.program.XmlHandleView;
import com.raldezo.xpdlbc.utils.ExceptionUtil;
import com.raldezo.xpdlbc.utils.LogUtil;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import java.util.List;

/**
 * 操控 左右轮
 */
public class Control2_1Activity extends BaseActivity implements XmlHandleView {

    @BindView(R.id.iv_pointer_left)
    ImageView ivPointerLeft;
    @BindView(R.id.iv_pointer_right)
    ImageView ivPointerRight;
    @BindView(R.id.iv_blue)
    ImageView ivBlue;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.contrl_right)
    ControlPanelView contrlRight;
    @BindView(R.id.contrl_left)
    ControlPanelView contrlLeft;
    @BindView(R.id.ry_action)
    RecyclerView ryAction;

    /**
     * Set after iv_change rotates the panels: while true, the left panel feeds righValue and the
     * right panel feeds leftValue.
     */
    private boolean isRoation;

    /**
     * Shared with the adapter. It grows in onActivityResult and is written back to storage in
     * onPause.
     */
    private List<CommandModel> list;
    private PerformActionAdapter adapter;

    private HandleXmlPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control);
        ButterKnife.bind(this);
        // The presenter reports back through this activity's onRunFinish, which hides the loading
        // dialog shown by startGetPlayData.
        presenter = new HandleXmlPresenter(this, this, HandleXmlPresenter.SendVersion.VERSION_5);
        initView();
        initControl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so preference changes made while another screen was on top apply
        // as soon as this one returns.
        is_forward_back = SPUtils.getInstance().getBoolean(AppConfig.IS_FORWARD_BACK, false);
        is_left_right = SPUtils.getInstance().getBoolean(AppConfig.IS_LEFT_RIGHT, false);
        if (SendingCodeUtils.getInstance().isConnecting()) {
            ivBlue.setSelected(true);
        } else {
            ivBlue.setSelected(false);
        }
    }

    private void initView() {
        // AppConfig.productListModel must already be set before this screen opens, both here and
        // in onPause.
        list = UserInfoUtils.getLocalActionList(AppConfig.productListModel.getSid());
        ryAction.setLayoutManager(new LinearLayoutManager(this));
        // Width and height are zero until layout, so the pivot is set in a posted task. It sits at
        // the horizontal centre and 84% down (height 100 gives pivotY 84), so the needle swings
        // around a point near its base.
        ivPointerLeft.post(() -> {
            ivPointerLeft.setPivotX(ivPointerLeft.getWidth() / 2f);
            ivPointerLeft.setPivotY(ivPointerLeft.getHeight()*0.84f);
        });
        ivPointerRight.post(() -> {
            ivPointerRight.setPivotX(ivPointerRight.getWidth() / 2f);
            ivPointerRight.setPivotY(ivPointerRight.getHeight()*0.84f);
        });
        // -90 is the resting angle. MOVE_DOWN turns a needle to 90, and MOVE_UP turns it back.
        ivPointerLeft.setRotation(-90);
        ivPointerRight.setRotation(-90);
        adapter = new PerformActionAdapter(this, list);
        ryAction.setAdapter(adapter);
        adapter.setOnItemClick(new PerformActionAdapter.OnItemClick() {
            @Override
            public void onEditClick() {
                if (adapter.editStatus) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                    // -1 means no row is selected.
                    adapter.selectPosition = -1;
                }
            }

            @Override
            public void onAddClick() {
                Intent intent = new Intent(Control2_1Activity.this, SelectProgramListActivity.class);
                // The result comes back in onActivityResult, which does not check this request
                // code.
                startActivityForResult(intent, 0);
            }

            @Override
            public void onItemClick(int position) {
                // In edit mode a tap only moves the selection. Otherwise it plays the item, and
                // only while a device is connected.
                if (adapter.editStatus) {
                    adapter.selectPosition = position;
                    adapter.notifyDataSetChanged();
                } else {
                    if (!SendingCodeUtils.getInstance().isConnecting()) {
                        toastMessage(R.string.qxljky);
                        return;
                    }
                    // The adapter's position is one ahead of the list index, so tapping position 1
                    // plays list.get(0).
                    startGetPlayData(position - 1);
                }
            }
        });
    }

    /**
     * leftValue and righValue hold one wheel each (0, 1 or 2). finalValue is the direction code
     * computed from them.
     */
    int leftValue = 0;
    int righValue = 0;
    int finalValue = 0;


    private void initControl() {

        // The panel reports MOVE_FORWARD, MOVE_BACK, MOVE_UP (released) and MOVE_DOWN (pressed).
        contrlLeft.setOnTouchMoveListener(moveDirection -> {
            switch (moveDirection) {
                case ControlPanelView.MOVE_UP:
                    LogUtil.Log("==MOVE_UP");
                    ivPointerLeft.animate().rotation(-90);
                    // On release, only the wheel this panel feeds is cleared. The sender stops
                    // only when the other wheel is idle too, so holding the other panel keeps
                    // driving with the recomputed single-wheel code.
                    if (isRoation) {
                        righValue = 0;
                        if (leftValue == 0)
                            stopControlData();
                    } else {
                        leftValue = 0;
                        if (righValue == 0)
                            stopControlData();
                    }
                    getValueByControl();
                    break;
                case ControlPanelView.MOVE_BACK:
                    LogUtil.Log("==MOVE_BACK");
                    // Only the value changes here. The sender thread reads elecC and elecD on each
                    // pass, so a new direction goes out within about 100 ms.
                    if (isRoation)
                        righValue = 2;
                    else
                        leftValue = 2;
                    getValueByControl();
                    break;
                case ControlPanelView.MOVE_FORWARD:
                    LogUtil.Log("==MOVE_FORAWAD");
                    if (isRoation)
                        righValue = 1;
                    else
                        leftValue = 1;
                    getValueByControl();
                    break;
                case ControlPanelView.MOVE_DOWN:
                    LogUtil.Log("==MOVE_DOWN");
                    // The press starts the sender, but no direction yet. Until a FORWARD or BACK
                    // event sets this wheel's value, the thread sends whatever elecC and elecD
                    // already hold, which is 128/128 when both wheels are idle.
                    ivPointerLeft.animate().rotation(90);
                    if (SendingCodeUtils.getInstance().isConnecting())
                        sendControlData();
                    break;
            }
        });

        // Mirrors the left panel with the two value fields swapped.
        contrlRight.setOnTouchMoveListener(moveDirection -> {
            switch (moveDirection) {
                case ControlPanelView.MOVE_UP:
                    ivPointerRight.animate().rotation(-90);
                    if (isRoation) {
                        leftValue = 0;
                        if (righValue == 0)
                            stopControlData();
                    } else {
                        righValue = 0;
                        if (leftValue == 0)
                            stopControlData();
                    }
                    getValueByControl();
                    break;
                case ControlPanelView.MOVE_BACK:
                    if (isRoation)
                        leftValue = 2;
                    else
                        righValue = 2;
                    getValueByControl();
                    break;
                case ControlPanelView.MOVE_FORWARD:
                    if (isRoation)
                        leftValue = 1;
                    else
                        righValue = 1;
                    getValueByControl();
                    break;
                case ControlPanelView.MOVE_DOWN:
                    ivPointerRight.animate().rotation(90);
                    if (SendingCodeUtils.getInstance().isConnecting())
                        sendControlData();
                    break;
            }
        });
    }

    // 1 前进 ，2 后退， 3 左转， 4 右转， 5 左前进 ， 6 左后退， 7右前进， 8 右后退

    boolean is_forward_back;
    /**
     * is_forward_back swaps the forward and back codes, and is_left_right swaps the left and right
     * codes. Both are loaded in onResume.
     */
    boolean is_left_right;

    /**
     * Worked example. With leftValue 1 and righValue 0, finalValue is 1 and the bytes are 245/10;
     * if is_forward_back is true, finalValue is 2 and the bytes are 10/245. With leftValue 0 and
     * righValue 1, finalValue is 3 (or 4 with is_left_right). With both wheels at 1 and no flags
     * set, finalValue is 5.
     */
    private void getValueByControl() {
        //        提取方向,根据方向设置标志位
        switch (leftValue) {
            case 1:
                switch (righValue) {
                    case 1:
                        if (is_forward_back) {
                            finalValue = is_left_right ? 8 : 7;
                        } else
                            finalValue = is_left_right ? 6 : 5;
                        break;
                    case 2:
                        if (is_forward_back) {
                            finalValue = is_left_right ? 7 : 8;
                        } else
                            finalValue = is_left_right ? 5 : 6;
                        break;
                    case 0:
                        finalValue = is_forward_back ? 2 : 1;
                        break;
                }
                break;
            case 2:
                switch (righValue) {
                    case 1:
                        if (is_forward_back) {
                            finalValue = is_left_right ? 6 : 5;
                        } else
                            finalValue = is_left_right ? 8 : 7;
                        break;
                    case 2:
                        if (is_forward_back) {
                            finalValue = is_left_right ? 5 : 6;
                        } else
                            finalValue = is_left_right ? 7 : 8;
                        break;
                    case 0:
                        finalValue = is_forward_back ? 1 : 2;
                        break;
                }
                break;
            case 0:
                switch (righValue) {
                    case 1:
                        finalValue = is_left_right ? 4 : 3;
                        break;
                    case 2:
                        finalValue = is_left_right ? 3 : 4;
                        break;
                    case 0:
                        finalValue = 0;
                        break;
                }
                break;
        }
        // Both bytes at 128 is the stop pattern. The other codes pair 128, 245 and 10 as listed,
        // for example code 3 sends 245/245.
        switch (finalValue) {
            case 0://停0
                elecC = 128;
                elecD = 128;
                break;
            case 1://前进 1
                elecC = 245;
                elecD = 10;
                break;
            case 2://后退 2 转反向
                elecC = 10;
                elecD = 245;
                break;
            case 3://左转 3
                elecC = 245;
                elecD = 245;
                break;
            case 4://右转 4
                elecC = 10;
                elecD = 10;
                break;
            case 5://左前进 5
                elecC = 245;
                elecD = 128;
                break;
            case 6://左后退 6
                elecC = 128;
                elecD = 10;
                break;
            case 7://右前进 7
                elecC = 10;
                elecD = 128;
                break;
            case 8://右后退 8
                elecC = 128;
                elecD = 245;
                break;
        }
    }

    /**
     * These fill the last two arguments of controlSingel. 128/128 is what code 0 produces and what
     * the thread sends when it exits.
     */
    private int elecC = 128;
    private int elecD = 128;

    /**
     * volatile, so the sender thread sees the flag cleared on the UI thread and leaves its loop.
     */
    private volatile boolean controlRun;
    private Thread controlThread;

    private void sendControlData() {
        // A sender starts when none exists or the one there was told to stop (should that one
        // still see the flag set again, it sends alongside until the next stop); the thread
        // nulls this field itself when it ends.
        if (controlThread == null || !controlRun) {
            controlThread = new Thread(() -> {
                while (controlRun) {
                    SendingCodeUtils.getInstance().controlSingel(128, 128, elecC, elecD);
                    try {
                        // About ten control frames per second while a panel is held.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // One last neutral frame after the loop, so the device is left stopped rather than
                // on its last command.
                SendingCodeUtils.getInstance().controlSingel(128, 128, 128, 128);
                controlThread = null;
            });
            controlRun = true;
            controlThread.start();
        }
    }

    /**
     * The bytes are reset before the flag is cleared, so a frame the thread sends between the two
     * writes is already neutral.
     */
    private void stopControlData() {
        elecC = 128;
        elecD = 128;
        controlRun = false;
    }

    @OnClick({R.id.iv_blue, R.id.iv_menu, R.id.iv_delete, R.id.iv_change, R.id.iv_back, R.id.iv_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_set:
                startActivity(new Intent(this, SwitchDirectionActivity.class));
                break;
            case R.id.iv_blue:
                if (SendingCodeUtils.getInstance().isConnecting()) {
                    ivBlue.setSelected(false);
                    SendingCodeUtils.getInstance().disConnect(BlueDataUtils.BLUE_VERSION_5);
                } else {
                    // If the Bluetooth adapter is off, the code only asks to turn it on and
                    // returns. The user has to tap again to connect.
                    if (!SendBluetoothManager.getInstance().isOpen()) {
                        SendBluetoothManager.getInstance().OpenBluetooth();
                        return;
                    }
                    showLoading();

                    // The listener is registered before connectDevices, so the connect result has
                    // somewhere to go.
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
                    SendingCodeUtils.getInstance().connectDevices(BlueDataUtils.BLUE_VERSION_5);
                }
                break;
            case R.id.iv_change:
                // Rotates the panels and swaps which wheel field each one feeds. Values already
                // held stay in their fields until the next panel event.
                if (isRoation) {
                    contrlLeft.animate().rotation(0).start();
                    contrlRight.animate().rotation(-90).start();
                    isRoation = false;
                } else {
                    contrlLeft.animate().rotation(-90).start();
                    contrlRight.animate().rotation(0).start();
                    isRoation = true;
                }
                break;
            case R.id.iv_delete:
                adapter.onDelete();
                break;
            case R.id.iv_menu:
                if (ryAction.getVisibility() == View.VISIBLE) {
                    // Hiding the list also leaves edit mode, hiding the delete button and clearing
                    // the selection so the list reopens in normal mode.
                    if (adapter.editStatus) {
                        ivDelete.setVisibility(View.GONE);
                        adapter.editStatus = false;
                        adapter.selectPosition = -1;
                        adapter.notifyDataSetChanged();
                    }
                    ryAction.setVisibility(View.GONE);
                    ivMenu.setSelected(false);
                } else {
                    ryAction.setVisibility(View.VISIBLE);
                    ivMenu.setSelected(true);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping here ends the sender thread and its last neutral frame goes out. cancelTag
        // drops any program request tagged in startGetPlayData.
        stopControlData();
        OkGo.getInstance().cancelTag(this);
        if (presenter != null)
            presenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause so that items added or deleted persist under the current product's
        // sid.
        UserInfoUtils.setLocalActionList(list, AppConfig.productListModel.getSid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // Expects a Serializable CommandModel under the key "CommandModel". It is appended to
            // the end of the list.
            CommandModel model = (CommandModel) data.getSerializableExtra("CommandModel");
            list.add(model);
            adapter.notifyDataSetChanged();
        }
    }

    //   多彩按键指令
    private void startGetPlayData(int position) {
        // This dialog is hidden in onError, or in onRunFinish once the presenter has run the
        // program. The success path does not hide it directly.
        showLoading(getString(R.string.yxz));
        // eid is the user id and id is the chosen item. JsonCallback rejects replies whose success
        // flag is false, so those do not reach onSuccess.
        OkGo.<BaseModel<DiyCommandInfoModel>>get(AppConfig.DIYCOMMANDINFO)
                .tag(this)
                .params("eid", UserInfoUtils.getUid())
                .params("id", list.get(position).getId())
                .execute(new JsonCallback<BaseModel<DiyCommandInfoModel>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<DiyCommandInfoModel>> response) {
                        if (presenter != null)
                            presenter.handlerXmlData(response.body().result.getXmlData());
                    }

                    @Override
                    public void onError(Response<BaseModel<DiyCommandInfoModel>> response) {
                        super.onError(response);
                        hideLoading();
                        toastMessage(ExceptionUtil.getException(response.getException()));
                    }
                });
    }

    @Override
    public void onRunFinish() {
        // runOnUiThread makes hideLoading run on the UI thread, whatever thread the presenter
        // calls back from.
        runOnUiThread(() -> {
            hideLoading();
        });
    }
}
