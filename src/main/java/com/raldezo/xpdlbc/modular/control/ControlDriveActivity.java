/*
 * Drives a Bluetooth device with two on-screen rockers and lists saved commands that can be
 * fetched and run. Each rocker direction loads one channel array from the current gear's data into
 * leftData or rightData. creatControlData merges the two arrays into elecData. A worker thread
 * started by sendControlData sends elecData every 100 ms until stopControlData clears controlRun,
 * then sends a neutral frame. Ten group buttons and a three-step draggable gear label choose which
 * stored GroupDataModel and gear supply the arrays. Results from the command picker and the
 * settings screen come back through onActivityResult and are persisted.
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
import com.lzy.okgo.request.GetRequest;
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

public class ControlDriveActivity extends BaseActivity implements XmlHandleView {

    @BindView(R.id.ry_action)
    RecyclerView ryAction;

    @BindView(R.id.rock_left)
    RockerView rockLeft;
    @BindView(R.id.rock_right)
    RockerView rockRight;

    @BindView(R.id.iv_pointer_left)
    ImageView ivPointerLeft;
    @BindView(R.id.iv_pointer_right)
    ImageView ivPointerRight;

    @BindView(R.id.fl_seek)
    FrameLayout flSeek;

    @BindView(R.id.tv_mode)
    TextView tvMode;

    // 按钮状态
    @BindView(R.id.iv_elec_a)
    ImageView ivElecA;
    @BindView(R.id.iv_elec_b)
    ImageView ivElecB;
    @BindView(R.id.iv_elec_c)
    ImageView ivElecC;
    @BindView(R.id.iv_elec_d)
    ImageView ivElecD;
    @BindView(R.id.iv_elec_e)
    ImageView ivElecE;
    @BindView(R.id.iv_elec_f)
    ImageView ivElecF;

    @BindView(R.id.iv_elec_g)
    ImageView ivElecG;
    @BindView(R.id.iv_elec_h)
    ImageView ivElecH;
    @BindView(R.id.iv_elec_i)
    ImageView ivElecI;
    @BindView(R.id.iv_elec_j)
    ImageView ivElecJ;

    @BindView(R.id.iv_blue)
    ImageView ivBlue;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    /**
     * Parses and runs the XML fetched in startGetPlayData, and calls back into onRunFinish through
     * XmlHandleView.
     */
    private AnalysisXmlUtils presenter;
    /**
     * Saved commands shown in ryAction; loaded from and saved to UserInfoUtils under the "4" key.
     */
    private List<CommandModel> commandModelList;
    private PerformActionAdapter adapter;

    /**
     * One GroupDataModel per group button, indexed by groupMode; each holds gearDatas indexed by
     * mode and a controlMode.
     */
    private List<GroupDataModel> list;
    /**
     * Gear entry the rockers read from; it must be refreshed through updateCurrentData whenever
     * groupMode or mode changes, or the rockers keep using the old gear.
     */
    private GroupDataModel.DataDetailModel currentData;

    /**
     * Selected group button, 0 to 9 (A to J); also used as the request code for the settings
     * screen.
     */
    private int groupMode;

    /**
     * Gear index 0 to 2 chosen by dragging tvMode; the label shows mode + 1.
     */
    private int mode = 0;
    private int lastY; //上次触摸的Y坐标
    /**
     * minTop, maxTop, lenth and vHeight stay 0 until the flSeek post in initView runs, so a drag
     * before layout clamps to a top margin of 0.
     */
    private int maxTop; //能滑动到的最大topMargin
    private int minTop; //能滑动到的最小topMargin
    private int lenth; //半个档位高度
    private int vHeight;

    /**
     * True while the rocker is released; onFinish uses the other side's flag to decide between
     * stopping and re-merging.
     */
    private boolean leftUp = true;  //左摇杆是否在中间 , true就是在中间，false不在中间
    private boolean rightUp = true;

    /**
     * Per-channel values for each rocker, where 128 is the neutral value that the merge and the
     * clean methods treat as "no input".
     */
    private int[] leftData = {128, 128, 128, 128};
    private int[] rightData = {128, 128, 128, 128};
    /**
     * Request code for the command picker; it lies outside groupMode's 0 to 9, so onActivityResult
     * can tell the two result kinds apart.
     */
    private final int COMMAND_CODE =18;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_drive);
        ButterKnife.bind(this);
        presenter = new AnalysisXmlUtils(this, this);

        // A language setting of 1 uses list_delete; any other value uses list_delete_en.
        if (AppConfig.CURRENT_LANGUAGE == 1) {
            ivDelete.setImageResource(R.mipmap.list_delete);
        } else {
            ivDelete.setImageResource(R.mipmap.list_delete_en);
        }
        // Order matters: data must exist before initView builds the adapter from commandModelList
        // and before the rockers read currentData.
        intData();
        initView();
        initRockview();
        setGroupButton();
    }

    /**
     * When no control data is stored, defaults are created and saved at once, so later reads and
     * the settings screen see the same list.
     */
    private void intData() {
        commandModelList = UserInfoUtils.getLocalActionList("4");
        list = UserInfoUtils.getControlData();
        if (list.size() == 0) {
            list = ControlDataUtil.creatControlDefault();
            UserInfoUtils.setControlData(list);
        }
        updateCurrentData();
    }

    private void updateCurrentData() {
        // Throws if groupMode or mode is past the end of the stored list or its gearDatas.
        currentData = list.get(groupMode).gearDatas.get(mode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs the Bluetooth icon with the live connection state each time the screen returns
        // to the foreground.
        if (SendingCodeUtils.getInstance().isConnecting()) {
            ivBlue.setSelected(true);
        } else {
            ivBlue.setSelected(false);
        }
    }

    private void initView() {
        ryAction.setLayoutManager(new LinearLayoutManager(this));
        // Pivot is set after layout because width and height are 0 until the view is measured; the
        // needles turn around the horizontal centre at 84% of the height.
        ivPointerLeft.post(() -> {
            ivPointerLeft.setPivotX(ivPointerLeft.getWidth() / 2f);  // 旋转中心
            ivPointerLeft.setPivotY(ivPointerLeft.getHeight() * 0.84f);
        });
        ivPointerRight.post(() -> {  // 同样设置右侧指针旋转中心
            ivPointerRight.setPivotX(ivPointerRight.getWidth() / 2f);
            ivPointerRight.setPivotY(ivPointerRight.getHeight() * 0.84f);
        });

        // -90 is the idle needle angle; the rocker listeners turn it to 90 while a stick is held
        // and back to -90 on release.
        ivPointerLeft.setRotation(-90);
        ivPointerRight.setRotation(-90);

        // Splits the track into three equal slots. For example, a height of 300 gives vHeight 100,
        // lenth 50 and maxTop 200, so the label's top margin moves between 0 and 200.
        flSeek.post(() -> {
            minTop = 0;
            vHeight = (int) (flSeek.getHeight() / 3f);
            lenth = vHeight / 2;
            maxTop = minTop + 2 * vHeight;

        });

        // Dragging moves the label by the change in raw Y between events, clamped to [minTop,
        // maxTop], and picks the gear whose slot centre is nearest.
        tvMode.setOnTouchListener((v1, event) -> {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v1.getLayoutParams();

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dy = (int) event.getRawY() - lastY;
                    int top = layoutParams.topMargin + dy;
                    //设置不能出界
                    if (top < minTop) {
                        top = minTop;
                    }
                    if (top > maxTop) {
                        top = maxTop;
                    }

                    layoutParams.topMargin = top;
                    // With vHeight 100 and lenth 50: a margin of 0 to 50 gives mode 2, 51 to 150
                    // gives mode 1, and above 150 gives mode 0, so the top of the track is the
                    // highest gear.
                    if (layoutParams.topMargin <= minTop + lenth) {
                        mode = 2;
                    } else if (layoutParams.topMargin <= minTop + vHeight + lenth) {
                        mode = 1;
                    } else {
                        mode = 0;
                    }
                    tvMode.setText(String.valueOf(mode + 1));

                    v1.setLayoutParams(layoutParams);
                    // lastY is reset after every move so dy is always relative to the previous
                    // event, not to the press point.
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // On release the label snaps to its slot's exact margin: 2*vHeight for mode 0,
                    // vHeight for mode 1, minTop for mode 2.
                    switch (mode) {
                        case 0:
                            layoutParams.topMargin = minTop + 2 * vHeight;
                            break;
                        case 1:
                            layoutParams.topMargin = minTop + vHeight;
                            break;
                        case 2:
                            layoutParams.topMargin = minTop;
                            break;
                    }
                    v1.setLayoutParams(layoutParams);

                    // currentData is updated only on release, so gear changes during a drag do not
                    // reach rockers already in use until the finger lifts.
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
                // Reads the adapter's editStatus to show or hide the delete button; leaving edit
                // mode also clears the selection to -1.
                if (adapter.editStatus) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                    adapter.selectPosition = -1;
                }
            }

            @Override
            public void onAddClick() {
                // The chosen command returns in onActivityResult under COMMAND_CODE.
                startActivityForResult(new Intent(ControlDriveActivity.this, SelectProgramListActivity.class),COMMAND_CODE);

            }

            @Override
            public void onItemClick(int position) {
                // In edit mode a tap only marks the row for iv_delete; otherwise it fetches and
                // runs the command, which needs a live connection.
                if (adapter.editStatus) {
                    adapter.selectPosition = position;
                    adapter.notifyDataSetChanged();
                } else {
                    if (!SendingCodeUtils.getInstance().isConnecting()) {
                        toastMessage(R.string.qxljky);
                        return;
                    }else {
                        // The adapter position is shifted down by one before it indexes
                        // commandModelList, so position 1 fetches list entry 0.
                        startGetPlayData(position - 1);
                    }
                }
            }
        });
    }

    /**
     * Both rockers use four directions rotated 45 degrees. The left rocker reads the a_ and b_
     * entries of currentData and the right rocker reads the c_ and d_ entries.
     */
    private void initRockview() {
        rockLeft.setOnShakeListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, new RockerView.OnShakeListener() {

            @Override
            public void onStart() {
                // Pressing starts the sender thread before any direction arrives, so the first
                // frames carry whatever elecData holds, neutral after a previous cleanThread.
                ivPointerLeft.animate().rotation(90);
                leftUp = false;
                sendControlData();
            }

            @Override
            public void direction(RockerView.Direction direction) {
                switch (direction) {
                    case DIRECTION_UP:
                        // Each direction passes one stored elec array and leftData to
                        // ControlDataUtil.copyArray, then re-merges so the sender thread picks up
                        // the new values on its next 100 ms pass.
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
                }
                creatControlData();
            }

            @Override
            public void onFinish() {
                ivPointerLeft.animate().rotation(-90);
                leftUp = true;
                cleanDataLeft(); // 摇杆松开，清空左侧数据
                // Stops sending only when both sticks are released; otherwise it re-merges so
                // elecData keeps just the right stick's values.
                if (rightUp) {
                    stopControlData();
                } else {
                    creatControlData();
                }
            }
        });
        // Mirrors the left rocker, but fills rightData, which the merge uses only on channels
        // where leftData is neutral.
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
                }
                creatControlData();
            }

            @Override
            public void onFinish() {
                ivPointerRight.animate().rotation(-90);
                rightUp = true;
                cleanDataRight();
                // Same release rule as the left rocker, with the roles swapped.
                if (leftUp) {
                    stopControlData();
                } else {
                    creatControlData();
                }
            }
        });
    }

    /**
     * Only marks the button for the current groupMode and clears none; it runs once from onCreate,
     * where groupMode is still 0.
     */
    private void setGroupButton() {
        switch (groupMode) {
            case 0:
                ivElecA.setSelected(true);
                break;
            case 1:
                ivElecB.setSelected(true);
                break;
            case 2:
                ivElecC.setSelected(true);
                break;
            case 3:
                ivElecD.setSelected(true);
                break;
            case 4:
                ivElecE.setSelected(true);
                break;
            case 5:
                ivElecF.setSelected(true);
                break;
            case 6:
                ivElecG.setSelected(true);
                break;
            case 7:
                ivElecH.setSelected(true);
                break;
            case 8:
                ivElecI.setSelected(true);
                break;
            case 9:
                ivElecJ.setSelected(true);
                break;
        }
    }

    /**
     * Deselects all ten group buttons, so the click handler can then select exactly one.
     */
    private void cleanButtonStatus() {
        ivElecA.setSelected(false);
        ivElecB.setSelected(false);
        ivElecC.setSelected(false);
        ivElecD.setSelected(false);
        ivElecE.setSelected(false);
        ivElecF.setSelected(false);
        ivElecG.setSelected(false);
        ivElecH.setSelected(false);
        ivElecI.setSelected(false);
        ivElecJ.setSelected(false);
    }

    @OnClick({R.id.iv_delete, R.id.iv_back, R.id.iv_menu, R.id.iv_blue,
            R.id.iv_elec_a, R.id.iv_elec_b, R.id.iv_elec_c, R.id.iv_elec_d, R.id.iv_elec_e,
            R.id.iv_elec_f, R.id.iv_elec_g, R.id.iv_elec_h, R.id.iv_elec_i, R.id.iv_elec_j, R.id.iv_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_blue:
                // If connected, a tap disconnects. If Bluetooth is off, a tap only asks to turn it
                // on and does not connect, so a second tap is needed. Otherwise it shows loading
                // and connects, and the listener clears loading on success or failure.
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
                }
                break;
            case R.id.iv_delete:
                adapter.onDelete();
                break;
            case R.id.iv_set:
                // The request code is the current groupMode; onActivityResult treats any code
                // other than COMMAND_CODE as this screen's result.
                startActivityForResult(new Intent(ControlDriveActivity.this, ControlDriveSetActivity.class)
                        .putExtra("GroupDataModel", list.get(groupMode)), groupMode);
                break;
            case R.id.iv_menu:
                // Hiding the list also leaves edit mode, hides the delete button and clears the
                // selection, so the list never reopens mid-edit.
                if (ryAction.getVisibility() == View.VISIBLE) {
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
            // Each group button sets groupMode, makes itself the only selected button and reloads
            // currentData for the current gear.
            case R.id.iv_elec_a:
                groupMode = 0;
                cleanButtonStatus();
                ivElecA.setSelected(true);
                updateCurrentData();
                break;
            case R.id.iv_elec_b:
                groupMode = 1;
                cleanButtonStatus();
                ivElecB.setSelected(true);
                updateCurrentData();
                break;
            case R.id.iv_elec_c:
                groupMode = 2;
                cleanButtonStatus();
                ivElecC.setSelected(true);
                updateCurrentData();
                break;
            case R.id.iv_elec_d:
                groupMode = 3;
                cleanButtonStatus();
                ivElecD.setSelected(true);
                updateCurrentData();
                break;
            case R.id.iv_elec_e:
                groupMode = 4;
                cleanButtonStatus();
                ivElecE.setSelected(true);
                updateCurrentData();
                break;
            case R.id.iv_elec_f:
                groupMode = 5;
                cleanButtonStatus();
                ivElecF.setSelected(true);
                updateCurrentData();
                break;
            case R.id.iv_elec_g:
                groupMode = 6;
                cleanButtonStatus();
                ivElecG.setSelected(true);
                updateCurrentData();
                break;
            case R.id.iv_elec_h:
                groupMode = 7;
                cleanButtonStatus();
                ivElecH.setSelected(true);
                updateCurrentData();
                break;
            case R.id.iv_elec_i:
                groupMode = 8;
                cleanButtonStatus();
                ivElecI.setSelected(true);
                updateCurrentData();
                break;
            case R.id.iv_elec_j:
                groupMode = 9;
                cleanButtonStatus();
                ivElecJ.setSelected(true);
                updateCurrentData();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the command list on every pause, so additions and deletions survive even if the
        // activity is destroyed later.
        UserInfoUtils.setLocalActionList(commandModelList, "4");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == COMMAND_CODE) {
                CommandModel commandModel = (CommandModel) data.getSerializableExtra("CommandModel");
                commandModelList.add(commandModel);
                adapter.notifyDataSetChanged();
            }else{
                // Settings result: the edited group replaces its entry in list, currentData is
                // reloaded for the current gear, and the whole list is logged as JSON and
                // persisted.
                GroupDataModel dataModel = (GroupDataModel) data.getSerializableExtra("GroupDataModel");
                currentData = dataModel.gearDatas.get(mode);
                list.set(groupMode, dataModel);
                LogUtil.Log(Convert.toJson(list));
                UserInfoUtils.setControlData(list);
            }
        }
    }


    /**
     * Merged channel values shared with the sender thread; 128 is neutral on every channel.
     */
    private int[] elecData = new int[]{128, 128, 128, 128};

    // 合并左右摇杆数据，每一路优先取左摇杆的值
    private void creatControlData() {
        for (int i = 0; i < 4; i++) {
            if (leftData[i] != 128) {
                elecData[i] = leftData[i];
            } else {
                if (rightData[i] != 128) {
                    elecData[i] = rightData[i];
                } else {
                    elecData[i] = 128;
                }
            }
        }
    }

    /**
     * Resets the left stick to neutral so the merge falls back to the right stick on every
     * channel.
     */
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

    /**
     * Read by the sender loop on each pass; volatile so a false set by stopControlData on the UI
     * thread reaches the worker.
     */
    public volatile boolean controlRun;
    private Thread controlThread;

    public void sendControlData() {
        // Does nothing without a connection, so rockers move the needles but send nothing when
        // disconnected.
        if (!SendingCodeUtils.getInstance().isConnecting()) return;
        // A second rocker press while the thread runs only changes leftData/rightData, which the
        // running loop picks up through elecData. A thread already told to stop is replaced
        // (should it still see the flag set again, it sends alongside until the next stop).
        if (controlThread == null || !controlRun) {
            controlThread = new Thread(() -> {
                while (controlRun) {
                    // controlMode is read on every pass, so a settings change reaches a running
                    // loop. The frame sends elecData in the order 2, 3, 0, 1, then a fixed 128.
                    // Modes 1 and 2 choose group and all-channel commands, and group mode also
                    // passes groupMode.
                    switch (list.get(groupMode).controlMode) {
                        case 0:
                            SendingCodeUtils.getInstance().controlSingel(elecData[2], elecData[3], elecData[0], elecData[1], 128, 0);
                            break;
                        case 1:
                            SendingCodeUtils.getInstance().controlGroup(elecData[2], elecData[3], elecData[0], elecData[1], 128, groupMode, 0);
                            break;
                        case 2:
                            SendingCodeUtils.getInstance().controlModeAll(elecData[2], elecData[3], elecData[0], elecData[1], 128);
                            break;
                        default:
                            break;
                    }

                    try {
                        // Each pass takes about 100 ms, so stopControlData may take up to that
                        // long to take effect.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // After the loop ends, one all-neutral frame in the same controlMode is sent so
                // the device stops on the last command.
                switch (list.get(groupMode).controlMode) {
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
                cleanThread();
            });
            // The flag is set before start so the new thread's first check of controlRun succeeds.
            controlRun = true;
            controlThread.start();
        }
    }

    /**
     * Runs at the end of the sender thread itself: it interrupts and drops the thread reference,
     * then resets elecData to neutral so the next press starts from 128.
     */
    private void cleanThread() {
        if (controlThread != null) {
            controlThread.interrupt(); // 中断线程
            controlThread = null;
        }
        for (int i = 0; i < elecData.length; i++) {
            elecData[i] = 128;
        }
    }

    /**
     * Only clears the flag; the sender loop sees it on its next pass, sends the neutral frame and
     * clears itself.
     */
    public void stopControlData() {
        controlRun = false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending startGetPlayData request, which is tagged with this activity, and
        // releases the XML presenter.
        OkGo.getInstance().cancelTag(this);
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onRunFinish() {
        // Hides the loading dialog opened by startGetPlayData; it is posted to the UI thread so
        // the presenter can call it from any thread.
        runOnUiThread(()->{
            hideLoading();
        });
    }

    /**
     * Requests the command's details by user id and command id. On success the XML goes to the
     * presenter and loading stays visible until onRunFinish. On error loading is hidden and the
     * exception text is shown.
     */
    private void startGetPlayData(int position) {
        showLoading(getString(R.string.yxz));
        OkGo.<BaseModel<DiyCommandInfoModel>>get(AppConfig.DIYCOMMANDINFO)
                .tag(this)
                .params("eid", UserInfoUtils.getUid())
                .params("id", commandModelList.get(position).getId())
                .execute(new JsonCallback<BaseModel<DiyCommandInfoModel>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<DiyCommandInfoModel>> response) {
                        if (presenter != null) {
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

}
