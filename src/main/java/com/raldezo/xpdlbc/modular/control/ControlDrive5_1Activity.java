/*
 * Drives a Bluetooth model with two joysticks, a three-position gear slider, a pair of hold
 * buttons for a fifth output and a list of saved programs. Each stick's direction copies four
 * configured values from the current gear into its own array. These are merged into elecData,
 * which a background thread resends every 100 ms while controlRun stays set. Picking a list item
 * fetches that program's XML from the server and hands it to AnalysisXmlUtils, which reports back
 * through onRunFinish. Gear settings and the action list are saved locally, so they survive
 * between sessions.
 */
package com.raldezo.xpdlbc.modular.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.raldezo.xpdlbc.callback.Convert;
import com.raldezo.xpdlbc.callback.JsonCallback;
import com.raldezo.xpdlbc.modular.home.ProductListModel;
import com.raldezo.xpdlbc.modular.program.AnalysisXmlUtils;
import com.raldezo.xpdlbc.modular.program.CommandModel;
import com.raldezo.xpdlbc.modular.program.DiyCommandInfoModel;
import com.raldezo.xpdlbc.modular.program.SelectProgramListActivity;
import com.raldezo.xpdlbc.modular.program.XmlHandleView;
import com.raldezo.xpdlbc.utils.ControlDataUtil;
import com.raldezo.xpdlbc.utils.ExceptionUtil;
import com.raldezo.xpdlbc.utils.LogUtil;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import java.util.List;

public class ControlDrive5_1Activity extends BaseActivity implements XmlHandleView {

    @BindView(R.id.iv_blue)
    ImageView ivBlue;
    @BindView(R.id.iv_elec5_up)
    ImageView ivElec5Up;
    @BindView(R.id.iv_elec5_back)
    ImageView ivElec5Back;
    @BindView(R.id.rock_left)
    RockerView rockLeft;
    @BindView(R.id.rock_right)
    RockerView rockRight;
    @BindView(R.id.tv_mode)
    TextView tvMode;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.ry_action)
    RecyclerView ryAction;
    @BindView(R.id.iv_pointer_left)
    ImageView ivPointerLeft;
    @BindView(R.id.iv_pointer_right)
    ImageView ivPointerRight;
    @BindView(R.id.fl_seek)
    FrameLayout flSeek;

    /**
     * Adapter over commandModelList; its editStatus and selectPosition are changed directly from
     * this activity.
     */
    private PerformActionAdapter adapter;
    private List<CommandModel> commandModelList;
    /**
     * Control settings for all gears; its controlMode chooses which SendingCodeUtils call is used,
     * and gearDatas is indexed by mode.
     */
    private GroupDataModel groupDataModel;
    /**
     * Gear entry for the current mode; the stick listeners read their values from it.
     */
    private GroupDataModel.DataDetailModel currentData;
    private AnalysisXmlUtils presenter;
    /**
     * Sent with grouped control frames and also used as the request code for the settings screen;
     * nothing in this class assigns it, so it keeps its default of 0.
     */
    private int groupMode;
    /**
     * Set when a program starts from the list; cleared by onRunFinish or a failed fetch. While
     * set, sendElec5 sends nothing.
     */
    private boolean isRunningPro;
    /**
     * Gear index 0 to 2 chosen by the slider; the label shows mode + 1.
     */
    private int mode = 0;
    /**
     * Slider geometry, measured once the FrameLayout has been laid out: vHeight is a third of its
     * height, lenth is half of that, and maxTop is two steps below minTop.
     */
    private int vHeight;
    private int minTop;
    private int maxTop, lenth;
    private int lastY;
    private ProductListModel productListModel;
    /**
     * True while the matching stick is released; the stick that is released last stops the send
     * thread.
     */
    private boolean leftUp = true;
    private boolean rightUp = true;
    /**
     * Per-stick output values, where 128 in every slot means the stick adds nothing to the merged
     * frame.
     */
    private int[] leftData = new int[]{128, 128, 128, 128};
    private int[] rightData = new int[]{128, 128, 128, 128};
    private final int COMMAND_CODE = 18;
    /**
     * Loop flag read by the send thread; volatile so a write from the UI thread is seen on the
     * thread's next pass.
     */
    public volatile boolean controlRun;
    private Thread controlThread;
    /**
     * Merged output that the send thread reads on every pass; cleanThread resets it to 128.
     */
    private int[] elecData = new int[]{128, 128, 128, 128};
    private boolean isSending5;
    private String sid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_drive5_1);
        ButterKnife.bind(this);
        // Only decides, in initView, whether the fifth-output buttons are shown; the storage key
        // sid comes from AppConfig instead.
        productListModel = (ProductListModel) getIntent().getSerializableExtra("ProductListModel");
        presenter = new AnalysisXmlUtils(this, this);
        // Must run before initView, because the adapter is built over commandModelList and the
        // sticks read currentData.
        intData();
        initView();
        initRockview();
    }

    private void intData() {
        // The saved action list is keyed by the global product's sid, falling back to "0" when no
        // product is set.
        if (AppConfig.productListModel != null) {
            sid = AppConfig.productListModel.getSid();
        } else {
            sid = "0";
        }
        commandModelList = UserInfoUtils.getLocalActionList(sid);
        groupDataModel = UserInfoUtils.getMControlData();
        // A missing or unnamed saved model is replaced with the defaults, which are saved at once
        // so later loads find them.
        if (groupDataModel == null || groupDataModel.name == null) {
            groupDataModel = ControlDataUtil.creatMControlDefault();
            UserInfoUtils.setMControlData(groupDataModel);
        }
        updateCurrentData();
    }

    private void updateCurrentData() {
        // Throws if gearDatas holds fewer than mode + 1 entries; the slider only produces modes 0
        // to 2.
        currentData = groupDataModel.gearDatas.get(mode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the Bluetooth icon each time the screen returns, because the connection may
        // have changed on another screen.
        if (SendingCodeUtils.getInstance().isConnecting()) {
            ivBlue.setSelected(true);
        } else {
            ivBlue.setSelected(false);
        }
    }

    private void initView() {
        ryAction.setLayoutManager(new LinearLayoutManager(this));
        // The pivot needs the measured size, so it is set after layout; rotation -90 is the
        // released position, and a pressed stick turns its pointer to 90.
        ivPointerLeft.post(() -> {
            ivPointerLeft.setPivotX(ivPointerLeft.getWidth() / 2f);
            ivPointerLeft.setPivotY(ivPointerLeft.getHeight() * 0.84f);
        });
        ivPointerRight.post(() -> {
            ivPointerRight.setPivotX(ivPointerRight.getWidth() / 2f);
            ivPointerRight.setPivotY(ivPointerRight.getHeight() * 0.84f);
        });
        ivPointerLeft.setRotation(-90);
        ivPointerRight.setRotation(-90);

        // Example: a 300 px tall track gives vHeight 100, lenth 50 and maxTop 200.
        flSeek.post(() -> {
            minTop = 0;
            vHeight = (int) (flSeek.getHeight() / 3f);
            lenth = vHeight / 2;
            maxTop = vHeight * 2 + minTop;
        });
        tvMode.setOnTouchListener((v, event) -> {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The label is dragged by the raw Y change since the last event, then clamped
                    // to minTop..maxTop.
                    int dy = (int) event.getRawY() - lastY;
                    int top = lp.topMargin + dy;
                    if (top < minTop || top > maxTop) {
                        top = (top < minTop) ? minTop : maxTop;
                    }
                    lp.topMargin = top;
                    // With the 300 px example, a top of 0–50 is gear 3 (mode 2), 51–150 is gear 2
                    // (mode 1), and 151–200 is gear 1 (mode 0), so the lowest position is the
                    // first gear.
                    if (top <= minTop + lenth) {
                        mode = 2;
                    } else if (top <= minTop + vHeight + lenth) {
                        mode = 1;
                    } else {
                        mode = 0;
                    }
                    tvMode.setText(String.valueOf(mode + 1));
                    v.setLayoutParams(lp);
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // On release the label snaps to its gear's position (0, 100 or 200 in the
                    // example). Only then is currentData switched, so dragging alone does not
                    // change the values the sticks send.
                    switch (mode) {
                        case 0:
                            lp.topMargin = minTop + vHeight * 2;
                            break;
                        case 1:
                            lp.topMargin = minTop + vHeight;
                            break;
                        case 2:
                            lp.topMargin = minTop;
                            break;
                    }
                    v.setLayoutParams(lp);
                    updateCurrentData();
                    break;
            }
            return true;
        });
        adapter = new PerformActionAdapter(this, commandModelList);
        ryAction.setAdapter(adapter);
        adapter.setOnItemClick(new PerformActionAdapter.OnItemClick() {

            @Override
            public void onEditClick() {
                if (adapter.editStatus) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                    // Leaving edit mode also clears the selection, so iv_delete cannot act on a
                    // stale item.
                    adapter.selectPosition = -1;
                }
            }

            @Override
            public void onAddClick() {
                startActivityForResult(new Intent(ControlDrive5_1Activity.this, SelectProgramListActivity.class), COMMAND_CODE);
            }

            @Override
            public void onItemClick(int po) {
                // Every tap highlights the item. Only outside edit mode does it run the program,
                // after a connection check and after stopping any program already running.
                adapter.selectPosition = po;
                adapter.notifyDataSetChanged();
                if (!adapter.editStatus) {
                    if (!SendingCodeUtils.getInstance().isConnecting()) {
                        toastMessage(R.string.qxljky);
                        return;
                    }
                    if (isRunningPro) {
                        presenter.stopData();
                    }
                    isRunningPro = true;
                    // The list index is one less than the adapter position, so positions start at
                    // 1 for saved commands.
                    startGetPlayData(po - 1);
                }
            }
        });

        // The fifth-output buttons are shown when no product was passed in or its type is 4;
        // otherwise they are hidden and get no listeners.
        if (productListModel == null || productListModel.getProType() == 4) {
            ivElec5Up.setOnTouchListener(((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Press sends 0xF5 (up) or 0x0A (back) once and release sends 128 once;
                        // nothing repeats while the button is held.
                        sendElec5(0xF5);
                        isSending5 = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        isSending5 = false;
                        sendElec5(128);
                        break;
                }
                return true;
            }));
            ivElec5Back.setOnTouchListener(((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        sendElec5(0x0A);
                        isSending5 = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        isSending5 = false;
                        sendElec5(128);
                        break;
                }
                return true;
            }));
        } else {
            ivElec5Up.setVisibility(View.GONE);
            ivElec5Back.setVisibility(View.GONE);
        }
    }

    private void sendElec5(int value) {
        if (!SendingCodeUtils.getInstance().isConnecting()) {
            return;
        }
        // Any of these guards drops the value silently: no connection, isSending5 set, a program
        // running, or the stick thread alive. The four stick channels are sent as 128 here, so
        // this path only moves the fifth output.
        if (isSending5) {
            return;
        }
        if (isRunningPro) {
            return;
        }
        if (controlThread != null) {
            return;
        }
        switch (groupDataModel.controlMode) {
            case 0:
                SendingCodeUtils.getInstance().controlSingel(128, 128, 128, 128, value, 0);
                break;
            case 1:
                SendingCodeUtils.getInstance().controlGroup(128, 128, 128, 128, value, 0, 0);
                break;
            case 2:
                SendingCodeUtils.getInstance().controlModeAll(128, 128, 128, 128, value);
                break;
        }
    }

    private void initRockview() {
        // The left stick uses gear channels a (up/down) and b (left/right); the right stick uses c
        // and d. For each pair, _up and _back are the two opposite directions.
        rockLeft.setOnShakeListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, new RockerView.OnShakeListener() {
            @Override
            public void onStart() {
                ivPointerLeft.animate().rotation(90);
                leftUp = false;
                // Sending starts at touch-down, before any direction arrives, so the first frames
                // carry whatever elecData holds at that moment.
                sendControlData();
            }

            @Override
            public void direction(RockerView.Direction direction) {
                switch (direction) {
                    case DIRECTION_UP:
                        // Copies the configured values into this stick's array and then re-merges,
                        // so the running thread picks up the new direction on its next pass.
                        ControlDataUtil.copyArray(currentData.a_up.elec, leftData);
                        break;
                    case DIRECTION_DOWN:
                        ControlDataUtil.copyArray(currentData.a_back.elec, leftData);
                        break;
                    case DIRECTION_LEFT:
                        ControlDataUtil.copyArray(currentData.b_up.elec, leftData);
                        break;
                    case DIRECTION_RIGHT:
                        ControlDataUtil.copyArray(currentData.b_back.elec, leftData);
                        break;
                    default:
                        break;
                }
                creatControlData();
            }

            @Override
            public void onFinish() {
                ivPointerLeft.animate().rotation(-90);
                leftUp = true;
                // If the other stick is still held, the merge is redone without this stick's
                // values; otherwise the send thread is told to stop.
                cleanDataLeft();
                if (rightUp) {
                    stopControlData();
                } else {
                    creatControlData();
                }
            }
        });
        rockRight.setOnShakeListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, new RockerView.OnShakeListener() {
            @Override
            public void onStart() {
                ivPointerRight.animate().rotation(90);
                rightUp = false;
                sendControlData();
            }

            @Override
            public void direction(RockerView.Direction direction) {
                switch (direction) {
                    case DIRECTION_UP:
                        ControlDataUtil.copyArray(currentData.c_up.elec, rightData);
                        break;
                    case DIRECTION_DOWN:
                        ControlDataUtil.copyArray(currentData.c_back.elec, rightData);
                        break;
                    case DIRECTION_LEFT:
                        ControlDataUtil.copyArray(currentData.d_up.elec, rightData);
                        break;
                    case DIRECTION_RIGHT:
                        ControlDataUtil.copyArray(currentData.d_back.elec, rightData);
                        break;
                    default:
                        break;
                }
                creatControlData();
            }

            @Override
            public void onFinish() {
                ivPointerRight.animate().rotation(-90);
                rightUp = true;
                cleanDataRight();
                if (leftUp) {
                    stopControlData();
                } else {
                    creatControlData();
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_set, R.id.iv_delete, R.id.iv_blue, R.id.iv_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_blue:
                // When Bluetooth is off, this only asks to switch it on and returns, so the user
                // must tap again to connect.
                if (!SendingCodeUtils.getInstance().isConnecting()) {
                    if (!SendBluetoothManager.getInstance().isOpen()) {
                        SendBluetoothManager.getInstance().OpenBluetooth();
                        return;
                    }
                    showLoading();
                    // The listener is registered before connectDevices, so a quick success or
                    // failure result still reaches it.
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
                } else {
                    ivBlue.setSelected(false);
                    SendingCodeUtils.getInstance().disConnect(BlueDataUtils.BLUE_VERSION_5);
                }
                break;
            case R.id.iv_delete:
                adapter.onDelete();
                break;
            case R.id.iv_menu:
                // Closing the list also leaves edit mode, clears the selection and stops any
                // running program.
                if (ryAction.getVisibility() == View.VISIBLE) {
                    ivDelete.setVisibility(View.GONE);
                    adapter.editStatus = false;
                    adapter.selectPosition = -1;
                    adapter.notifyDataSetChanged();
                    ryAction.setVisibility(View.GONE);
                    ivMenu.setSelected(false);
                    if (isRunningPro) {
                        presenter.stopData();
                    }
                } else {
                    ryAction.setVisibility(View.VISIBLE);
                    ivMenu.setSelected(true);
                }
                break;
            case R.id.iv_set:
                startActivityForResult(new Intent(this, ControlDriveSetActivity.class)
                        .putExtra("isFromM", true)
                        .putExtra("GroupDataModel", groupDataModel), groupMode);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause, so additions and deletions in the list persist under the same sid
        // that intData read from.
        UserInfoUtils.setLocalActionList(commandModelList, sid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // Request code 18 adds a command chosen in SelectProgramListActivity. Any other code
            // is the settings screen, whose result replaces groupDataModel.
            if (requestCode == COMMAND_CODE) {
                CommandModel commandModel = (CommandModel) data.getSerializableExtra("CommandModel");
                //获取到指令信息。
                commandModelList.add(commandModel);
                adapter.notifyDataSetChanged();
            } else {
                groupDataModel = (GroupDataModel) data.getSerializableExtra("GroupDataModel");
                // currentData must be read again from the new model; otherwise the sticks keep
                // sending the old gear values.
                currentData = groupDataModel.gearDatas.get(mode);
                //处理数据GroupData到本地，
                LogUtil.Log(Convert.toJson(groupDataModel));
                UserInfoUtils.setMControlData(groupDataModel);
            }
        }
    }

    private void creatControlData() {
        // Merges per channel, and the left stick wins. Example: left {200,128,128,128} and right
        // {60,128,90,128} give {200,128,90,128}. A channel that is 128 in both stays 128.
        for (int i = 0; i < 4; i++) {
            if (leftData[i] != 128) {
                elecData[i] = leftData[i];
            } else if (rightData[i] != 128) {
                elecData[i] = rightData[i];
            } else {
                elecData[i] = 128;
            }
        }
    }

    private void cleanDataLeft() {
        for (int i = 0; i < 4; i++) {
            leftData[i] = 128;
        }
    }

    private void cleanDataRight() {
        for (int i = 0; i < 4; i++) {
            rightData[i] = 128;
        }
    }

    public void sendControlData() {
        if (!SendingCodeUtils.getInstance().isConnecting()) {
            return;
        }
        // A second stick pressed while the thread runs just changes elecData, which the running
        // loop picks up on its next pass. A thread already told to stop is replaced (should it
        // still see the flag set again, it sends alongside until the next stop).
        if (controlThread == null || !controlRun) {
            // Repeats the current values every 100 ms until stopped, then sends neutral values once
            controlThread = new Thread(() -> {
                // Each frame sends elecData in the order [2], [3], [0], [1], with 128 in the fifth
                // slot; grouped mode also passes groupMode.
                while (controlRun) {
                    switch (groupDataModel.controlMode) {
                        case 0:
                            SendingCodeUtils.getInstance().controlSingel(elecData[2], elecData[3], elecData[0], elecData[1], 128, 0);
                            break;
                        case 1:
                            SendingCodeUtils.getInstance().controlGroup(elecData[2], elecData[3], elecData[0], elecData[1], 128, groupMode, 0);
                            break;
                        case 2:
                            SendingCodeUtils.getInstance().controlModeAll(elecData[2], elecData[3], elecData[0], elecData[1], 128);
                            break;
                    }
                    try {
                        // The 100 ms sleep sets how often frames repeat and how long a stop
                        // request can take to be seen.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // After the loop ends, one frame with 128 in every slot is sent, in the same
                // control mode, before the state is cleared.
                switch (groupDataModel.controlMode) {
                    case 0:
                        SendingCodeUtils.getInstance().controlSingel(128, 128, 128, 128, 128, 0);
                        break;
                    case 1:
                        SendingCodeUtils.getInstance().controlGroup(128, 128, 128, 128, 128, groupMode, 0);
                        break;
                    case 2:
                        SendingCodeUtils.getInstance().controlModeAll(128, 128, 128, 128, 128);
                        break;
                }
                // Runs on the send thread itself: it interrupts that thread, drops the reference
                // so the next press starts a new thread, and resets elecData to 128.
                cleanThread();
            });
            controlRun = true;
            controlThread.start();
        }
    }

    private void cleanThread() {
        if (controlThread != null) {
            controlThread.interrupt();
            controlThread = null;
        }
        for (int i = 0; i < 4; i++) {
            elecData[i] = 128;
        }
    }

    public void stopControlData() {
        // Only clears the flag. The thread stops after its current 100 ms sleep, then sends the
        // neutral frame, unless a new press has set the flag again by then.
        controlRun = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the HTTP requests tagged with this activity, so their callbacks do not run after
        // it is gone.
        OkGo.getInstance().cancelTag(this);
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onRunFinish() {
        // Called by the presenter when a program finishes, so sendElec5 works again.
        isRunningPro = false;
    }


    private void startGetPlayData(int po) {
        // Fetches the program's details for the user id and the command's id; commandModelList.get
        // throws if po is out of range.
        OkGo.<BaseModel<DiyCommandInfoModel>>get(AppConfig.DIYCOMMANDINFO)
                .tag(this)
                .params("eid", UserInfoUtils.getUid())
                .params("id", commandModelList.get(po).getId())
                .execute(new JsonCallback<BaseModel<DiyCommandInfoModel>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<DiyCommandInfoModel>> response) {
                        // The XML is passed on only if the presenter is idle; a response that
                        // arrives while a program runs is dropped.
                        if (presenter != null && !presenter.isRunning()) {
                            //获取到命令，开始发送
                            presenter.handlerXml(response.body().result.getXmlData());
                        }
                    }

                    @Override
                    public void onError(Response<BaseModel<DiyCommandInfoModel>> response) {
                        super.onError(response);
                        hideLoading();
                        toastMessage(ExceptionUtil.getException(response.getException()));
                        // Clearing the flag lets another item start and lets the fifth-output
                        // buttons work again after a failed fetch.
                        isRunningPro = false;
                    }
                });
    }
}
