/*
 * Drives a device from two on-screen sticks and a list of saved programs. Stick events set
 * leftValue or righValue, swapped between sticks when isRoation is true. getValueByControl turns
 * the pair, adjusted by two stored flags, into motor values elecC and elecD. While controlRun is
 * set, a background thread sends these through SendingCodeUtils every 100 ms. Tapping a list item
 * fetches that program's XML and hands it to HandleXmlPresenter. The list is loaded on create,
 * saved on every pause, and grows with programs returned through onActivityResult.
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
 * 摇杆控制
 */
public class Control2_1_Activity extends BaseActivity implements XmlHandleView {
    @BindView(R.id.contrl_left)
    ControlPanelView contrlLeft;
    @BindView(R.id.contrl_right)
    ControlPanelView contrlRight;
    @BindView(R.id.iv_pointer_left)
    ImageView ivPointerLeft;
    @BindView(R.id.iv_pointer_right)
    ImageView ivPointerRight;
    @BindView(R.id.iv_blue)
    ImageView ivBlue;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.ry_action)
    RecyclerView ryAction;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    /**
     * When true, the left stick writes righValue and the right stick writes leftValue; iv_change
     * flips it together with the panels' rotation.
     */
    private boolean isRoation;
    private HandleXmlPresenter presenter;
    private List<CommandModel> list;
    private PerformActionAdapter adapter;
    /**
     * controlRun, elecC and elecD are written on the UI thread and read in the loop of
     * controlThread, hence volatile; 128 is the neutral value sent when no direction is active.
     */
    private volatile boolean controlRun;
    private volatile int elecC = 128, elecD = 128;
    private Thread controlThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control);
        ButterKnife.bind(this);
        presenter = new HandleXmlPresenter(this, this, HandleXmlPresenter.SendVersion.VERSION_5);

        // Both calls must follow ButterKnife.bind, since they use the bound views and panels.
        initView();
        initControl();
    }


    /**
     * Direction-swap flags read by getValueByControl; loaded in onResume rather than onCreate, so
     * values stored while another screen, such as the one opened by iv_set, was in front take
     * effect on return.
     */
    boolean is_forward_back = false;
    boolean is_left_right = false;

    @Override
    protected void onResume() {
        super.onResume();

        is_forward_back = SPUtils.getInstance().getBoolean(AppConfig.IS_FORWARD_BACK, false);
        is_left_right = SPUtils.getInstance().getBoolean(AppConfig.IS_LEFT_RIGHT, false);

        // Refreshed on every resume because the connection may have changed while this screen was
        // not in front.
        if (SendingCodeUtils.getInstance().isConnecting()) {
            ivBlue.setSelected(true);
        } else ivBlue.setSelected(false);
    }

    /**
     * 初始化页面
     */
    private void initView() {
        // The list is keyed by the current product's sid and written back under the same key in
        // onPause.
        list = UserInfoUtils.getLocalActionList(AppConfig.productListModel.getSid());
        ryAction.setLayoutManager(new LinearLayoutManager(this));
        // Posted so the pivot is set after layout, when getWidth and getHeight are no longer 0;
        // the pivot sits horizontally centred and 84% down the image, and every rotation turns the
        // pointer around that point.
        ivPointerLeft.post(() -> {
            //设置旋转中心
            ivPointerLeft.setPivotX(ivPointerLeft.getWidth() / 2f);
            ivPointerLeft.setPivotY(ivPointerLeft.getHeight() * 0.84f);
        });
        ivPointerRight.post(() -> {
            //设置旋转中心
            ivPointerRight.setPivotX(ivPointerRight.getWidth() / 2f);
            ivPointerRight.setPivotY(ivPointerRight.getHeight() * 0.84f);
        });


        // -90 is the resting angle; a release (MOVE_UP) animates back to it and a press (MOVE_DOWN)
        // turns the pointer to 90.
        ivPointerLeft.setRotation(-90);
        ivPointerRight.setRotation(-90);
        adapter = new PerformActionAdapter(Control2_1_Activity.this, list);
        ryAction.setAdapter(adapter);
        adapter.setOnItemClick(new PerformActionAdapter.OnItemClick() {
            @Override
            public void onEditClick() {
                // Leaving edit mode also resets the selection to -1, so no row stays marked as
                // selected.
                if (adapter.editStatus) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                    adapter.selectPosition = -1;
                }
            }

            @Override
            public void onAddClick() {
                // Request code 0; onActivityResult does not check it and adds whatever
                // CommandModel comes back.
                startActivityForResult(new Intent(Control2_1_Activity.this, SelectProgramListActivity.class), 0);
            }

            @Override
            public void onItemClick(int position) {
                // In edit mode a tap only marks the row; outside it, the tap runs the program,
                // which needs a live connection.
                if (adapter.editStatus) {
                    adapter.selectPosition = position;
                    adapter.notifyDataSetChanged();
                } else {
                    if (SendingCodeUtils.getInstance().isConnecting()) {
                        // The list index is the adapter position minus one, so position 1 loads
                        // list item 0.
                        startGetPlayData(position - 1);
                    } else {
                        toastMessage(R.string.qxljky);
                    }
                }
            }
        });
    }

    /**
     * 初始化摇杆控制
     */
    private void initControl() {
        // MOVE_FORWARD and MOVE_BACK set a stick to 2 or 1, MOVE_UP (release) resets it to 0, and
        // MOVE_DOWN only starts the sending thread when connected.
        contrlLeft.setOnTouchMoveListener(moveDirection -> {
            switch (moveDirection) {
                case ControlPanelView.MOVE_FORWARD:
                    LogUtil.Log("==MOVE_FORAWAD");
                    if (isRoation) {
                        righValue = 2;
                    } else {
                        leftValue = 2;
                    }
                    getValueByControl();
                    break;
                case ControlPanelView.MOVE_BACK:
                    LogUtil.Log("==MOVE_BACK");
                    if (isRoation) {
                        righValue = 1;
                    } else {
                        leftValue = 1;
                    }
                    getValueByControl();
                    break;
                // Sending stops only when the other value is also 0; the recompute then yields
                // finalValue 0 and 128/128. If the other stick is still held, the thread keeps
                // sending its direction.
                case ControlPanelView.MOVE_UP:
                    LogUtil.Log("==MOVE_UP");
                    ivPointerLeft.animate().rotation(-90);
                    if (isRoation) {
                        righValue = 0;
                        if (leftValue == 0) {
                            stopControlData();
                        }
                    } else {
                        leftValue = 0;
                        if (righValue == 0) {
                            stopControlData();
                        }
                    }
                    getValueByControl();
                    break;
                // Pressing does not change any stick value; it only starts the sending thread,
                // which sends whatever elecC and elecD currently hold.
                case ControlPanelView.MOVE_DOWN:
                    LogUtil.Log("==MOVE_DOWN");
                    ivPointerLeft.animate().rotation(90);
                    if (SendingCodeUtils.getInstance().isConnecting()) {
                        sendControlData();
                    }
                    break;
            }
        });
        // Same handling as the left stick, with leftValue and righValue exchanged, so with
        // isRoation true each stick drives the value the other one drives normally.
        contrlRight.setOnTouchMoveListener(moveDirection -> {
            switch (moveDirection) {
                case ControlPanelView.MOVE_FORWARD:
                    if (isRoation) {
                        leftValue = 2;
                    } else {
                        righValue = 2;
                    }
                    getValueByControl();
                    break;
                case ControlPanelView.MOVE_BACK:
                    if (isRoation) {
                        leftValue = 1;
                    } else {
                        righValue = 1;
                    }
                    getValueByControl();
                    break;
                case ControlPanelView.MOVE_UP:
                    ivPointerRight.animate().rotation(-90);
                    if (isRoation) {
                        leftValue = 0;
                        if (righValue == 0) {
                            stopControlData();
                        }
                    } else {
                        righValue = 0;
                        if (leftValue == 0) {
                            stopControlData();
                        }
                    }
                    getValueByControl();
                    break;
                case ControlPanelView.MOVE_DOWN:
                    ivPointerRight.animate().rotation(90);
                    if (SendingCodeUtils.getInstance().isConnecting()) {
                        sendControlData();
                    }
                    break;
            }
        });
    }


    /**
     * 发送内存电机数据
     */
    private void sendControlData() {
        //开启发送数据线程
        if (controlThread == null || !controlRun) {
            // The thread is created when none exists or the one there was told to stop (should
            // that one still see the flag set again, it sends alongside until the next stop); it
            // clears its own reference on exit.
            controlThread = new Thread(() -> {
                while (controlRun) {
                    // The first two arguments stay at 128; only the last two carry the stick
                    // result and are re-read on every pass, so a change from getValueByControl
                    // goes out within about 100 ms.
                    SendingCodeUtils.getInstance().controlSingel(128, 128, elecC, elecD);
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // After the loop, one frame of 128s is sent so the device is left neutral. The
                // reference is then cleared so a later press can create a new thread.
                SendingCodeUtils.getInstance().controlSingel(128, 128, 128, 128);
                controlThread = null;
            });
            // The flag is set before start so the new loop does not exit on its first check.
            controlRun = true;
            controlThread.start();
        }
    }

    /**
     * 停止方向
     */
    private void stopControlData() {
        // Resetting the motor values first means any frame the thread sends before it sees the
        // cleared flag is already neutral.
        elecC = 128;
        elecD = 128;
        // Only clears the flag; the thread finishes its current sleep, sends the neutral frame and
        // then ends, unless a new press has set the flag again by then.
        controlRun = false;
    }


    @OnClick({R.id.iv_back, R.id.iv_blue, R.id.iv_change, R.id.iv_menu, R.id.iv_set, R.id.iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_blue:
                // Tapping while connected disconnects. Otherwise it connects, but if Bluetooth is
                // off it only asks to turn it on and returns, so a second tap is needed to
                // connect.
                if (SendingCodeUtils.getInstance().isConnecting()) {
                    ivBlue.setSelected(false);
                    SendingCodeUtils.getInstance().disConnect(BlueDataUtils.BLUE_VERSION_5);
                } else {
                    if (!SendBluetoothManager.getInstance().isOpen()) {
                        SendBluetoothManager.getInstance().OpenBluetooth();
                        return;
                    }
                    showLoading();
                    // The listener is registered before connectDevices starts, and both outcomes
                    // hide the loading dialog shown just above.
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
                // The panels turn opposite ways: normal layout is left 0 and right -90, swapped
                // layout is left -90 and right 0.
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
            case R.id.iv_menu:
                // Hiding the list also leaves edit mode, hiding the delete button and clearing the
                // selection, so the list reopens in normal mode.
                if (ryAction.getVisibility() == View.VISIBLE) {
                    if (adapter.editStatus) {
                        //编辑状态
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
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_set:
                startActivity(new Intent(this, SwitchDirectionActivity.class));
                break;
            case R.id.iv_delete:
                adapter.onDelete();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping here lets the sending thread send its neutral frame and end instead of running
        // on after the screen is gone. cancelTag drops the request tagged with this in
        // startGetPlayData.
        stopControlData();
        OkGo.getInstance().cancelTag(this);
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause under the same sid used to load it, so additions from
        // onActivityResult and deletions from the adapter persist.
        UserInfoUtils.setLocalActionList(list, AppConfig.productListModel.getSid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying data adds an item; the extra under the key
        // CommandModel must hold a CommandModel.
        if (resultCode == RESULT_OK && data != null) {
            CommandModel model = (CommandModel) data.getSerializableExtra("CommandModel");
            list.add(model);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取已保存的程序数据  预览
     */
    private void startGetPlayData(int position) {
        // The loading dialog is hidden right away on error, but on success only when onRunFinish
        // is called after the presenter handles the XML.
        showLoading(getString(R.string.yxz));
        // eid carries the user id and id the chosen program's id; the tag lets onDestroy cancel
        // the request.
        OkGo.<BaseModel<DiyCommandInfoModel>>get(AppConfig.DIYCOMMANDINFO)
                .tag(this)
                .params("eid", UserInfoUtils.getUid())
                .params("id", list.get(position).getId())
                .execute(new JsonCallback<BaseModel<DiyCommandInfoModel>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<DiyCommandInfoModel>> response) {
                        if (presenter != null) {
                            presenter.handlerXmlData(response.body().result.getXmlData());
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

    @Override
    public void onRunFinish() {
        // Posted to the UI thread so hideLoading runs there whichever thread calls this.
        runOnUiThread(this::hideLoading);
    }

    /**
     * Each stick value is 0 when idle, 1 after MOVE_BACK or 2 after MOVE_FORWARD; finalValue is
     * the combined direction 0 to 8 derived from the pair.
     */
    int leftValue = 0;
    int righValue = 0;
    int finalValue = 0;

    private void getValueByControl() {
        // The flags swap results: is_forward_back exchanges 1 with 2, 5 with 7 and 6 with 8, and
        // is_left_right exchanges 3 with 4, 5 with 6 and 7 with 8. With both flags false,
        // leftValue 2 and righValue 1 give finalValue 8.
        switch (leftValue) {
            case 0:
                switch (righValue) {
                    case 0:
                        finalValue = 0;
                        break;
                    case 1:
                        finalValue = is_left_right ? 4 : 3;
                        break;
                    case 2:
                        finalValue = is_left_right ? 3 : 4;
                        break;
                }
                break;
            case 1:
                switch (righValue) {
                    case 0:
                        finalValue = is_forward_back ? 2 : 1;
                        break;
                    case 1:
                        if (is_forward_back) {
                            finalValue = is_left_right ? 7 : 8;
                        } else {
                            finalValue = is_left_right ? 5 : 6;
                        }
                        break;
                    case 2:
                        if (is_forward_back) {
                            finalValue = is_left_right ? 8 : 7;
                        } else {
                            finalValue = is_left_right ? 6 : 5;
                        }
                        break;
                }
                break;
            case 2:
                switch (righValue) {
                    case 0:
                        finalValue = is_forward_back ? 1 : 2;
                        break;
                    case 1:
                        if (is_forward_back) {
                            finalValue = is_left_right ? 5 : 6;
                        } else {
                            finalValue = is_left_right ? 7 : 8;
                        }
                        break;
                    case 2:
                        if (is_forward_back) {
                            finalValue = is_left_right ? 6 : 5;
                        } else {
                            finalValue = is_left_right ? 8 : 7;
                        }
                        break;
                }
                break;
        }
        // Each motor gets 10, 128 or 245, with 128 neutral. Continuing the example, finalValue 8
        // sets elecC 10 and elecD 10, which the sending thread picks up on its next pass.
        switch (finalValue) {
            case 0://无方向
                elecC = 128;
                elecD = 128;
                break;
            case 1://前
                elecC = 128;
                elecD = 245;
                break;
            case 2://后
                elecC = 128;
                elecD = 10;
                break;
            case 3://左
                elecC = 10;
                elecD = 128;
                break;
            case 4://右
                elecC = 245;
                elecD = 128;
                break;
            case 5://左前
                elecC = 245;
                elecD = 245;
                break;
            case 6://右前
                elecC = 10;
                elecD = 245;
                break;
            case 7://左后
                elecC = 245;
                elecD = 10;
                break;
            case 8://右后
                elecC = 10;
                elecD = 10;
                break;
        }
    }


}
