/*
 * Drives a Bluetooth-connected device from a drag handle, three hold buttons and the phone's
 * orientation sensor. Pressing the handle loads motorE.elec into leftData and starts a thread that
 * sends elecData every 100 ms through SendingCodeUtils. Releasing it clears controlRun, and the
 * thread then sends a stop packet and resets its arrays. While the handle is held, onSensorChanged
 * turns roll (mode 0) or the heading relative to touch-down (mode 1) into a left, right or centre
 * choice that loads rightData. creatControlData merges both arrays into elecData.
 * driveOneDataModel supplies every motor array and the send mode, and a model returned by the
 * settings screen replaces it.
 */
package com.raldezo.xpdlbc.modular.drive;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.base.AppConfig;
import com.raldezo.xpdlbc.base.BaseActivity;
import com.raldezo.xpdlbc.blueutils.BlueDataUtils;
import com.raldezo.xpdlbc.blueutils.ConnectListener;
import com.raldezo.xpdlbc.blueutils.SendBluetoothManager;
import com.raldezo.xpdlbc.blueutils.SendingCodeUtils;
import com.raldezo.xpdlbc.modular.group.SetGruopAdapter;
import com.raldezo.xpdlbc.utils.ControlDataUtil;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

public class ControlDriveOneActivity extends BaseActivity implements SensorEventListener {

    @BindView(R.id.iv_blue)
    ImageView ivBlue;
    @BindView(R.id.iv_fast)
    ImageView ivFast;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_dirve_bg)
    ImageView ivDirveBg;
    @BindView(R.id.iv_drive)
    ImageView ivDrive;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.iv_s_left)
    ImageView ivSLeft;
    @BindView(R.id.iv_s_right)
    ImageView ivSRight;
    @BindView(R.id.iv_backword)
    ImageView ivBackword;
    /**
     * Comes from the launching intent; it picks the title and whether steering comes from roll (0)
     * or compass heading (any other value).
     */
    private int mode;
    /**
     * True only between touch-down and release on the drive handle; onSensorChanged records
     * readings but does not classify them while it is false.
     */
    private boolean isRuning = false;
    /**
     * Handle contribution: motorE.elec while pressed, all 128 otherwise. Every array here holds
     * four channels, and 128 is the value restored on release and sent in stop packets.
     */
    private int[] leftData = {128,128,128,128};//数据1，2  前后   数据3.4  左右
    /**
     * Steering contribution from the sensor: motorC.elec, motorD.elec or defaultData.
     */
    private int[] rightData = {128,128,128,128};//数据1，2  前后   数据3.4  左右
    private final int[] defaultData = {128,128,128,128};//数据1，2  前后   数据3.4  左右
    /**
     * The send thread reads this on every pass, while creatControlData rewrites it on the UI
     * thread whenever an input changes.
     */
    private int[] elecData = {128,128,128,128};//最终输出  数据1，2  前后   数据3.4  左右
    private DriveOneDataModel driveOneDataModel;
    /**
     * Only forwarded to the settings screen.
     */
    private boolean isFromM;
    /**
     * Starts at 0, changes only when the group dialog is confirmed, and is used only by
     * controlGroup packets.
     */
    private int groupID;
    private Sensor mSensor;
    private SensorManager mSensorManager;
    /**
     * Loop flag of the send thread: sendControlData sets it and stopControlData clears it. It is
     * volatile so the thread sees the change on its next check.
     */
    public volatile boolean controlRun;
    /**
     * Non-null while a send loop exists; the hold buttons send nothing while it is set.
     */
    private volatile Thread controlThread;
    private final static int TYPE_ZERO = 0;//中值
    private final static int TYPE_LEFT = 1;//左
    private final static int TYPE_RIGHT = 2;//右
    /**
     * The handle's resting top margin, read after the first layout; drags are clamped to
     * 0..maxMargin.
     */
    private int maxMargin;
    private int lasty;

    /**
     * Heading in degrees captured at touch-down in mode 1.
     */
    private int anglez;
    /**
     * Last steering choice applied; -1 forces the next reading to reload rightData even if it is
     * centre.
     */
    private int currentType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_drive_one);
        ButterKnife.bind(this);
        isFromM = getIntent().getBooleanExtra("isFromM", false);
        mode = getIntent().getIntExtra("mode", 0);
        if (mode == 0){
            tvTitle.setText(R.string.dsms1);
        }else {
            tvTitle.setText(R.string.dsms2);
        }
        if (AppConfig.CURRENT_LANGUAGE==1){
            ivDrive.setImageResource(R.mipmap.sd_js);
        }else {
            ivDrive.setImageResource(R.mipmap.sd_js_en);
        }
        initData();
        initView();
        initViewTouch();
    }

    /**
     * Loads the saved model, or creates and saves a default one the first time, and looks up the
     * orientation sensor.
     */
    private void initData() {
        driveOneDataModel = UserInfoUtils.getDrOneData();
        if (driveOneDataModel == null) {
            driveOneDataModel = ControlDataUtil.creatDrOneData();
            UserInfoUtils.setDrOneData(driveOneDataModel);
        }
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (mSensorManager!=null){
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);//得到方向传感器
        }
    }

    private void initView() {
        // post runs after layout, so the margin read is the one the layout gave the handle, which
        // is its lowest allowed position.
        ivDrive.post(() -> maxMargin = ((FrameLayout.LayoutParams)ivDrive.getLayoutParams()).topMargin);
        ivDrive.setOnTouchListener((v, event) -> {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lasty = (int) event.getRawY();
                    isRuning = true;
                    // In mode 1 the heading at touch-down becomes the reference. The half of the
                    // compass it falls in decides which wrap-around branch onSensorChanged uses.
                    // mValues is null if no sensor event has arrived yet; startHalf then stays 0
                    // and the heading adds no steering.
                    if (mode == 1 && mValues != null) {
                        anglez = (int) mValues[0];
                        if (anglez <= 180) {
                            startHalf = TYPE_LEFT;
                        } else {
                            startHalf = TYPE_RIGHT;
                        }
                    }
                    // leftData is set and merged before the loop starts, so the first packet
                    // already carries the handle values.
                    ControlDataUtil.copyArray(driveOneDataModel.motorE.elec, leftData);
                    creatControlData();
                    sendControlData();
                    break;
                case MotionEvent.ACTION_MOVE:

                    // Dragging only moves the handle, and no channel value depends on where it
                    // sits. dy is the finger's vertical travel since the last event. For example,
                    // margin 200, dy 60 and maxMargin 240 give 260, which is clamped to 240.
                    int dy = (int) event.getRawY() - lasty;
                    int top = layoutParams.topMargin + dy;
                    if (top > maxMargin) {
                        top = maxMargin;
                    } else if (top < 0) {
                        top = 0;
                    }
                    layoutParams.topMargin = top;
                    v.setLayoutParams(layoutParams);
                    lasty = (int) event.getRawY();

                    break;
                // Release, or a touch the system cancels, only clears controlRun. The send thread
                // then sends the stop packet and resets the arrays itself.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isRuning = false;
                    // The handle snaps back to its resting position.
                    layoutParams.topMargin = maxMargin;
                    v.setLayoutParams(layoutParams);
                    stopControlData();
                    break;
            }
            return true;
        });
    }

    /**
     * Each hold button sends one packet with its motor array on press. On release it sends one
     * stop packet when connected and no handle loop runs. While the loop runs, both the press and
     * the release send nothing.
     */
    private void initViewTouch() {
        ivSLeft.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    sendDataOnTouch(driveOneDataModel.motorA.elec);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (SendingCodeUtils.getInstance().isConnecting() && controlThread == null) {
                        sendStopData();
                    }
                    break;
            }
            return true;
        });
        ivSRight.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    sendDataOnTouch(driveOneDataModel.motorB.elec);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (SendingCodeUtils.getInstance().isConnecting() && controlThread == null) {
                        sendStopData();
                    }
                    break;
            }
            return true;
        });

        ivBackword.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ivBackword.setSelected(true);
                    sendDataOnTouch(driveOneDataModel.motorF.elec);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ivBackword.setSelected(false);
                    if (SendingCodeUtils.getInstance().isConnecting() && controlThread == null) {
                        sendStopData();
                    }
                    break;
            }
            return true;
        });
    }



    /**
     * Sends ints once, or sends nothing when not connected or while the handle loop runs. Channels
     * 2 and 3 go first and 0 and 1 after, the same order the loop uses. A controlMode outside 0..2
     * also sends nothing.
     */
    private void sendDataOnTouch(int[] ints) {
        if (SendingCodeUtils.getInstance().isConnecting()) {
            if (controlThread != null) {
                return;
            }
            switch (driveOneDataModel.controlMode) {
                case 0:
                    SendingCodeUtils.getInstance().controlSingel(ints[2], ints[3], ints[0], ints[1], 128, 0);
                    break;
                case 1:
                    SendingCodeUtils.getInstance().controlGroup(ints[2], ints[3], ints[0], ints[1], 128, groupID, 0);
                    break;
                case 2:
                    SendingCodeUtils.getInstance().controlModeAll(ints[2], ints[3], ints[0], ints[1]);
                    break;
            }
        }
    }

    /**
     * iv_help does nothing, and iv_fast only flips its own selected state, which nothing in this
     * class reads.
     */
    @OnClick({R.id.iv_back, R.id.iv_set, R.id.iv_group, R.id.iv_blue, R.id.iv_fast, R.id.iv_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_help:
                break;
            case R.id.iv_set:
                // Request code 0; onActivityResult takes any OK result that carries data, whatever
                // the request code.
                startActivityForResult(new Intent(this, ControlDriveOneSettingActivity.class).putExtra("isFromM",isFromM).putExtra("DriveOneDataModel",driveOneDataModel), 0);
                break;
            case R.id.iv_group:
                showGroupDialog();
                break;
            case R.id.iv_blue:
                // When connected, a tap disconnects. Otherwise, if Bluetooth is off, it only asks
                // to turn it on and returns, so connecting needs another tap.
                if (SendingCodeUtils.getInstance().isConnecting()){
                    ivBlue.setSelected(false);
                    SendingCodeUtils.getInstance().disConnect(BlueDataUtils.BLUE_VERSION_5);
                }else {
                    if (!SendBluetoothManager.getInstance().isOpen()) {
                        SendBluetoothManager.getInstance().OpenBluetooth();
                        return;
                    }
                    showLoading();
                    // The listener is installed before connectDevices is called; both outcomes
                    // clear the loading indicator.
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
            case R.id.iv_fast:
                if (ivFast.isSelected()) {
                    ivFast.setSelected(false);
                } else {
                    ivFast.setSelected(true);
                }
                break;
        }
    }


    Dialog dialog;
    RecyclerView recy;
    SetGruopAdapter selectGruopAdapter;

    ImageView iv_cancel,iv_set;
    /**
     * Builds the dialog once and reuses it. Each show preselects the current groupID. Only the set
     * button stores the adapter's selection; cancel and close discard it.
     */
    private void showGroupDialog() {
        if (dialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_set_group, null);
            dialog = new AlertDialog.Builder(this, R.style.NobackDialog).setView(view).create();
            recy = view.findViewById(R.id.recy);
            iv_set = view.findViewById(R.id.iv_set);
            iv_cancel = view.findViewById(R.id.iv_cancel);
            if (AppConfig.CURRENT_LANGUAGE==1){
                iv_set.setImageResource(R.mipmap.sg_qd);
                iv_cancel.setImageResource(R.mipmap.sg_qxx);
            }else {
                iv_set.setImageResource(R.mipmap.sg_qd_en);
                iv_cancel.setImageResource(R.mipmap.sg_qxx_en);
            }
            // Five group cells per row.
            recy.setLayoutManager(new GridLayoutManager(this, 5));
            selectGruopAdapter = new SetGruopAdapter();
            recy.setAdapter(selectGruopAdapter);
            view.findViewById(R.id.iv_cancel).setOnClickListener(view1 -> dialog.cancel());
            view.findViewById(R.id.iv_close).setOnClickListener(view1 -> dialog.cancel());
            view.findViewById(R.id.iv_set).setOnClickListener(view1 -> {
                groupID = selectGruopAdapter.selectPosition;
                dialog.cancel();
            });
        }

        selectGruopAdapter.selectPosition = groupID;
        selectGruopAdapter.notifyDataSetChanged();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The returned model replaces the current one and is persisted.
        if (resultCode == RESULT_OK && data != null) {
            driveOneDataModel = (DriveOneDataModel) data.getSerializableExtra("DriveOneDataModel");
            UserInfoUtils.setDrOneData(driveOneDataModel);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the connection icon on return, since the link may have changed while away.
        if (SendingCodeUtils.getInstance().isConnecting()) {
            ivBlue.setSelected(true);
        } else {
            ivBlue.setSelected(false);
        }
        // Orientation readings arrive only between onResume and onPause.
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);

    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }
    float[] mValues;

    /**
     * Stores every orientation reading so touch-down can take the heading, but classifies only
     * while the handle is held. In mode 0, a roll above 20 is left and below -20 is right. Only a
     * change of class reloads rightData and remerges; an unchanged class leaves elecData as it is
     * for the loop.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (Sensor.TYPE_ORIENTATION == event.sensor.getType()) {
            mValues = event.values;
            if (!isRuning) return;
            int type = TYPE_ZERO;
            if (mode == 0) {
                int anglex = (int) mValues[2];
                if (anglex > 20) {
                    type = TYPE_LEFT;
                } else if (anglex < -20) {
                    type = TYPE_RIGHT;
                }
            } else {
                int angleNow = (int) mValues[0];
                // If no reading had arrived at touch-down, startHalf is 0, so neither case matches
                // and the result stays centre.
                switch (startHalf) {
                    case TYPE_LEFT:
                        int angleL1;
                        // anglez in 0..180: a heading up to 180 above it is right, e.g. anglez 100
                        // and now 130 give 30, so right. Anything else is measured the other way,
                        // adding 360 on wrap: now 300 gives 100-300+360=160, so left. Both need
                        // more than 20; an equal heading stays centre.
                        if (angleNow > anglez && angleNow < anglez + 180) {
                            angleL1 = angleNow - anglez;
                            if (angleL1 > 20) {
                                type = TYPE_RIGHT;
                            }
                        } else {
                            angleL1 = anglez - angleNow;
                            if (angleL1 < 0) {//ui旋转为负数时
                                angleL1 += 360;
                            }
                            if (angleL1 > 20) {
                                type = TYPE_LEFT;
                            }
                        }
                        break;
                    case TYPE_RIGHT:
                        int angleR1;
                        // Mirror case for anglez above 180: anglez 300 and now 250 give 50, so
                        // left; now 10 gives 10-300+360=70, so right.
                        if (angleNow > (anglez - 180) && angleNow < anglez) {
                            angleR1 = anglez - angleNow;
                            if (angleR1 > 20) {
                                type = TYPE_LEFT;
                            }
                        } else {
                            angleR1 = angleNow - anglez;
                            if (angleR1 < 0) {
                                angleR1 += 360;
                            }
                            if (angleR1 > 20) {
                                type = TYPE_RIGHT;
                            }
                        }
                        break;
                }
            }

            // Skipping unchanged classes keeps the merge off the UI path for repeated readings.
            if (currentType != type) {
                currentType = type;
                switch (type) {
                    case TYPE_ZERO:
                        ControlDataUtil.copyArray(defaultData, rightData);
                        break;
                    case TYPE_LEFT:
                        ControlDataUtil.copyArray(driveOneDataModel.motorC.elec, rightData);
                        break;
                    case TYPE_RIGHT:
                        ControlDataUtil.copyArray(driveOneDataModel.motorD.elec, rightData);
                        break;
                }
                creatControlData();

            }
        }
    }



    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
    private int startHalf;

    /**
     * Merges per channel: a non-128 handle value wins, then a non-128 steering value, else 128.
     * For example, leftData {200,60,128,128} and rightData {128,128,90,170} give {200,60,90,170};
     * if both set channel 0, the handle's value is sent.
     */
    private void creatControlData() {
        for (int i = 0; i < 4; i++) {
            if (leftData[i] != 128){
                elecData[i] = leftData[i];
            }else if (rightData[i]!= 128){
                elecData[i] = rightData[i];
            }else {
                elecData[i] = 128;
            }
        }
    }




    /**
     * Starts the 100 ms send loop only when connected and no loop exists yet. Once the loop sees
     * controlRun false, it ends within one sleep.
     */
    private void sendControlData() {
        if(SendingCodeUtils.getInstance().isConnecting()) {
            // A press while a released loop still sleeps keeps that loop going.
            controlRun = true;
            if (controlThread == null) {
                controlThread = new Thread(() -> {
                    while (controlRun) {
                        switch (driveOneDataModel.controlMode) {
                            case 0:
                                SendingCodeUtils.getInstance().controlSingel(elecData[2], elecData[3], elecData[0], elecData[1], 128, 0);
                                break;
                            case 1:
                                SendingCodeUtils.getInstance().controlGroup(elecData[2], elecData[3], elecData[0], elecData[1], 128, groupID, 0);
                                break;
                            case 2:
                                SendingCodeUtils.getInstance().controlModeAll(elecData[2], elecData[3], elecData[0], elecData[1]);
                                break;
                        }
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Sent by the loop after its last data packet, so no data packet from this
                    // loop can follow the stop.
                    sendStopData();
                    cleanThread();
                });
                // controlRun is set before start(), or the loop could exit at once.
                controlThread.start();
            }
        }

    }


    /**
     * Runs on the send thread as its last step. Dropping the reference lets the next press start a
     * new loop, and the arrays and currentType return to their rest state.
     */
    private void cleanThread() {
        if (controlThread != null) {
            controlThread.interrupt();
            controlThread = null;
        }

        ControlDataUtil.copyArray(defaultData, leftData);
        ControlDataUtil.copyArray(defaultData, rightData);
        currentType = -1;
        ControlDataUtil.copyArray(defaultData, elecData);
    }

    /**
     * Only clears the flag; the loop sends the stop packet itself after its current sleep.
     */
    private void stopControlData() {
        controlRun = false;
    }

    /**
     * Sends all channels at 128 in the current controlMode; a mode outside 0..2 sends nothing.
     */
    private void sendStopData() {
        switch (driveOneDataModel.controlMode) {
            case 0:
                SendingCodeUtils.getInstance().controlSingel(128, 128, 128, 128, 128, 0);
                break;
            case 1:
                SendingCodeUtils.getInstance().controlGroup(128, 128, 128, 128, 128, groupID, 0);
                break;
            case 2:
                SendingCodeUtils.getInstance().controlModeAll(128, 128, 128, 128);
                break;
        }
    }


}
