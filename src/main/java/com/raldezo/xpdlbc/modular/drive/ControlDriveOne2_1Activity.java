/*
 * An Android screen that drives a Bluetooth-connected device with a draggable throttle, three hold
 * buttons and the orientation sensor. Pressing the throttle image sets isRuning and, when
 * connected, starts the presenter's sendOtherData. While isRuning is true, each orientation
 * reading becomes a direction type 0, 1 or 2. A change of type writes a matching eleC/eleD byte
 * pair into the shared presenter. Releasing the throttle clears isRuning, snaps the image back,
 * resets currentType and calls stopOtherData. The side and backward buttons call one-shot
 * presenter commands only while connected and while the presenter's otherThread is null.
 */
package com.raldezo.xpdlbc.modular.drive;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.base.BaseActivity;
import com.raldezo.xpdlbc.blueutils.BlueDataUtils;
import com.raldezo.xpdlbc.blueutils.ConnectListener;
import com.raldezo.xpdlbc.blueutils.SendBluetoothManager;
import com.raldezo.xpdlbc.blueutils.SendingCodeUtils;
import com.raldezo.xpdlbc.modular.help.HelpActivity;
import com.raldezo.xpdlbc.modular.program.HandleXmlPresenter;
import com.raldezo.xpdlbc.modular.program.XmlHandleView;

/**
 * Acts as its own orientation listener and as the XmlHandleView that the presenter reports to.
 */
public class ControlDriveOne2_1Activity extends BaseActivity implements SensorEventListener, XmlHandleView {
    @BindView(R.id.iv_blue)
    ImageView ivBlue;
    @BindView(R.id.iv_fast)
    ImageView ivFast;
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
     * True only between a throttle press and its release, and onSensorChanged does nothing else
     * while it is false.
     */
    private boolean isRuning = false;

    /**
     * Rest position and lower drag limit of the throttle image, taken from its initial top margin,
     * so drags stay within 0..maxMargin.
     */
    private int maxMargin;
    /**
     * Read from the "mode" intent extra, defaulting to 0. Mode 0 steers by values[2] and any other
     * value steers by the change in values[0].
     */
    private int mode;// 操作方式（0：角度，1：整体方向）
    /**
     * Raw Y of the previous touch event, so each move shifts the image only by the distance since
     * the last event.
     */
    private int lastY;

    private SensorManager mSensorManager;
    private Sensor mSensor;
    private HandleXmlPresenter xmlPresenter;

    /**
     * Reset to -1 on release, so the first reading of the next press always differs and always
     * rewrites eleC/eleD.
     */
    private int currentType = -1;// 当前方向类型（-1：未操作，0、1、2 对应不同的 eleC/eleD 组合）
    private int cacheZ;// 按下时的方位角（0-360）
    private int startHalf;// 按下时方位角所在半圈（1：0-180，2：180-360）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_one);
        ButterKnife.bind(this);
        // Any mode other than 0 takes the heading branch in onSensorChanged.
        mode = getIntent().getIntExtra("mode", 0);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (mSensorManager != null) {
            // If no sensor manager is returned, mSensor stays null.
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
        // VERSION_5 matches the BLUE_VERSION_5 used for connecting and disconnecting in
        // onViewClicked.
        xmlPresenter = new HandleXmlPresenter(this, this, HandleXmlPresenter.SendVersion.VERSION_5);
        initView();
        initViewTouch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (xmlPresenter != null) {
            // Releases the presenter together with the activity.
            xmlPresenter.onDestroy();
        }
    }

    private void initView() {
        // Posted so it runs after layout, when the margin from the layout file is in place, and
        // maxMargin is 0 until then.
        ivDrive.post(() -> maxMargin = ((FrameLayout.LayoutParams) ivDrive.getLayoutParams()).topMargin);
        ivDrive.setOnTouchListener((view, motionEvent) -> {
            // These params are changed in place and passed back through setLayoutParams, so the
            // new margin is laid out again.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = (int) motionEvent.getRawY();
                    isRuning = true;
                    // mValues is set only by onSensorChanged. Before the first orientation reading
                    // no heading is taken, startHalf stays 0 and later readings give no turn.
                    if (mode == 1 && mValues != null) {
                        cacheZ = (int) mValues[0];
                        // The starting heading picks the half-turn used to interpret later
                        // readings. For example, 170 gives startHalf 1 and 190 gives startHalf 2.
                        if (cacheZ <= 180) {
                            startHalf = 1;
                        } else {
                            startHalf = 2;
                        }
                    }
                    // Continuous sending starts only with a live connection, but the sensor
                    // mapping still runs without one.
                    if (SendingCodeUtils.getInstance().isConnecting()) {
                        xmlPresenter.sendOtherData();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dY = (int) motionEvent.getRawY() - lastY;
                    // Example: maxMargin 300, topMargin 250, dY +80 gives 330, which is clamped to
                    // 300. Dragging up lowers the margin toward 0.
                    int topY = layoutParams.topMargin + dY;
                    if (topY > maxMargin) {
                        topY = maxMargin;
                    } else if (topY < 0) {
                        topY = 0;
                    }
                    layoutParams.topMargin = topY;

                    view.setLayoutParams(layoutParams);
                    // Updated after every move so the next delta is relative and the image follows
                    // the finger without jumps.
                    lastY = (int) motionEvent.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isRuning = false;
                    // Puts the image back at its rest margin regardless of where the drag ended.
                    layoutParams.topMargin = maxMargin;
                    view.setLayoutParams(layoutParams);
                    currentType = -1;
                    if (SendingCodeUtils.getInstance().isConnecting()) {
                        xmlPresenter.stopOtherData();
                    }
                    break;
            }
            // Consuming ACTION_DOWN is needed for this view to keep receiving the MOVE and UP
            // events of the gesture.
            return true;
        });
    }

    private void initViewTouch() {
        ivSLeft.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Both the press and the release check the same condition, so stopData(0) is
                    // skipped whenever the start was skipped.
                    if (SendingCodeUtils.getInstance().isConnecting() && xmlPresenter.otherThread == null) {
                        xmlPresenter.slowForwardLeft();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (SendingCodeUtils.getInstance().isConnecting() && xmlPresenter.otherThread == null) {
                        xmlPresenter.stopData(0);
                    }
                    break;
            }
            return true;
        });
        ivSRight.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (SendingCodeUtils.getInstance().isConnecting() && xmlPresenter.otherThread == null) {
                        xmlPresenter.slowForwardRight();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (SendingCodeUtils.getInstance().isConnecting() && xmlPresenter.otherThread == null) {
                        xmlPresenter.stopData(0);
                    }
                    break;
            }
            return true;
        });
        ivBackword.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The selected state is set on every press, even when no command is sent.
                    ivBackword.setSelected(true);
                    if (SendingCodeUtils.getInstance().isConnecting() && xmlPresenter.otherThread == null) {
                        xmlPresenter.normalBackward();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ivBackword.setSelected(false);
                    if (SendingCodeUtils.getInstance().isConnecting() && xmlPresenter.otherThread == null) {
                        xmlPresenter.stopData(0);
                    }
                    break;
            }
            return true;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the Bluetooth icon on each resume so it shows the current connection state.
        if (SendingCodeUtils.getInstance().isConnecting()) {
            ivBlue.setSelected(true);
        } else {
            ivBlue.setSelected(false);
        }
        // Registered here and unregistered in onPause, so readings arrive only while the screen is
        // in the foreground.
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    @OnClick({R.id.iv_back, R.id.iv_blue, R.id.iv_fast, R.id.iv_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_blue:
                if (SendingCodeUtils.getInstance().isConnecting()) {
                    // Calls controlReset first, then disconnects 500 ms later while the loading
                    // indicator is shown.
                    SendingCodeUtils.getInstance().controlReset();
                    showLoading();
                    new Handler().postDelayed(() -> {
                        ivBlue.setSelected(false);
                        SendingCodeUtils.getInstance().disConnect(BlueDataUtils.BLUE_VERSION_5);
                        hideLoading();
                    }, 500);
                } else {
                    if (!SendBluetoothManager.getInstance().isOpen()) {
                        // Asks for Bluetooth to be turned on and returns, so no connection is
                        // tried until the next tap.
                        SendBluetoothManager.getInstance().OpenBluetooth();
                        return;
                    }
                    showLoading();
                    // The listener is set before connectDevices so the success or failure callback
                    // reaches this screen.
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
                // Only toggles the selected state of the icon.
                if (ivFast.isSelected()) {
                    ivFast.setSelected(false);
                } else {
                    ivFast.setSelected(true);
                }
                break;
            case R.id.iv_help:
                Intent intent = new Intent(this, HelpActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Values of the latest orientation event, or null until the first reading arrives.
     */
    float[] mValues;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (Sensor.TYPE_ORIENTATION == event.sensor.getType()) {
            // Stored before the isRuning check, so a mode 1 press can take its starting heading
            // from the latest reading.
            mValues = event.values;
            if (!isRuning) {
                return;
            }
            int data = 0;
            if (mode == 0) {
                // Tilt beyond 20 degrees either way picks a turn. Example: 35 gives 1, -25 gives
                // 2, and 10 gives 0.
                int x = (int) mValues[2];
                if (x > 20) {
                    data = 1;
                } else if (x < -20) {
                    data = 2;
                } else {
                    data = 0;
                }
            } else {
                // values[0] is the heading in degrees from 0 to 360, compared against cacheZ from
                // the press.
                int z = (int) mValues[0];
                switch (startHalf) {
                    case 1:// 开始状态为正
                        // For startHalf 1, a heading in the half-turn clockwise of cacheZ counts as
                        // positive turn (data 2). Anything else is measured as counter-clockwise
                        // distance with wraparound. For example, cacheZ 10 and z 350 gives d =
                        // -340 + 360 = 20, which is not beyond 20, so data 0.
                        if (z > cacheZ && z < cacheZ + 180) {// 正向范围
                            // Example: cacheZ 100, z 130 gives 30, which is over 20, so data 2.
                            if (z - cacheZ > 20) {
                                data = 2;
                            } else {
                                data = 0;
                            }
                        } else {
                            // A negative difference is brought back into 0-360 by adding one full
                            // turn.
                            int d = cacheZ - z;
                            if (d < 0) {
                                d += 360;
                            }
                            if (d > 20) {
                                data = 1;
                            } else {
                                data = 0;
                            }
                        }
                        break;
                    case 2:// 开始状态为反
                        // This mirrors startHalf 1 for a start in 180-360. For example, cacheZ 300
                        // and z 5 gives d = -295 + 360 = 65, so data 2.
                        if (z > cacheZ - 180 && z < cacheZ) {// 反向范围
                            // Example: cacheZ 300, z 250 gives d 50, so data 1.
                            int d = cacheZ - z;
                            if (d > 20) {
                                data = 1;
                            } else {
                                data = 0;
                            }
                        } else {
                            int d = z - cacheZ;
                            if (d < 0) {
                                d += 360;
                            }
                            if (d > 20) {
                                data = 2;
                            } else {
                                data = 0;
                            }
                        }
                        break;
                }
            }
            // The presenter fields are written only when the type changes, not on every sensor
            // event.
            if (currentType != data) {
                currentType = data;
                switch (currentType) {
                    case 0:
                        // Type 0 is the base pair. Type 1 replaces eleD with 0x80 and type 2
                        // replaces eleC with 0x80.
                        xmlPresenter.eleC = 0xf5;
                        xmlPresenter.eleD = 0x0a;
                        break;
                    case 1:
                        xmlPresenter.eleC = 0xf5;
                        xmlPresenter.eleD = 0x80;
                        break;
                    case 2:
                        xmlPresenter.eleC = 0x80;
                        xmlPresenter.eleD = 0x0a;
                        break;
                }
            }
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Nothing happens when the presenter reports that a run has finished.
     */
    @Override
    public void onRunFinish() {

    }
}
