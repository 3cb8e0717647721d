/*
 * Sends live joystick control to a device group. Each of two RockerViews sets a pair of channel
 * values that rest at 128 and move to 245 or 10 for a direction, and ten exclusive buttons pick
 * groupMode from 0 to 9. While a stick is held and a connection exists, a background thread sends
 * controlGroup with the current values every 100 ms. Releasing both sticks clears controlRun and
 * centres the values, after which the thread sends one neutral frame and clears controlThread. The
 * Bluetooth button toggles the connection, and onResume syncs its icon.
 */
package com.raldezo.xpdlbc.modular.group;

import android.os.Bundle;
import android.view.View;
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
import com.raldezo.xpdlbc.modular.control.RockerView;

public class GroupTestActivity extends BaseActivity {

    /**
     * Each flag is true while its stick is untouched, and sending stops only once both are true.
     */
    private boolean leftUp = true;
    private boolean rightUp = true;
    @BindView(R.id.rock_left)
    RockerView rockLeft;
    @BindView(R.id.rock_right)
    RockerView rockRight;


    /**
     * Channel values read by the send thread on each tick. The right stick writes the elec2 pair
     * and the left stick writes the elec1 pair, and 128 means centred.
     */
    public int elec2_1 = 128;
    public int elec2_2 = 128;
    public int elec1_1 = 128;
    public int elec1_2 = 128;
    /**
     * Null when no send thread exists. sendControlData sets it, and the thread clears it when its
     * loop ends.
     */
    private volatile Thread controlThread;
    /**
     * Read by the send thread on each tick; volatile, so a change is seen at once.
     */
    public volatile boolean controlRun;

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


    /**
     * The index of the selected button, from 0 for A to 9 for J. Every frame sends it, so a change
     * takes effect on the next tick.
     */
    private int groupMode;
    @BindView(R.id.iv_blue)
    ImageView ivBlue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_test);
        ButterKnife.bind(this);
        // Matches the initial groupMode of 0.
        ivElecA.setSelected(true);
        //控制
        rockLeft.setOnShakeListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, new RockerView.OnShakeListener() {
            @Override
            public void onStart() {
                // Marks this stick as held and starts or keeps the send thread. Later direction
                // callbacks only change values that the thread reads.
                leftUp = false;
                sendControlData();
            }

            @Override
            public void direction(RockerView.Direction direction) {
                switch (direction) {

                    // Each direction moves one channel of the pair to an extreme and centres the
                    // other. For example, up gives elec1_1 245 and elec1_2 128, while right gives
                    // elec1_1 128 and elec1_2 10.
                    case DIRECTION_UP:
                        elec1_1 = 245;
                        elec1_2 = 128;
                        break;
                    case DIRECTION_RIGHT:
                        elec1_1 = 128;
                        elec1_2 = 10;
                        break;
                    case DIRECTION_LEFT:
                        elec1_1 = 128;
                        elec1_2 = 245;
                        break;
                    case DIRECTION_DOWN:
                        elec1_1 = 10;
                        elec1_2 = 128;
                        break;

                }
            }

            @Override
            public void onFinish() {
                // Centres only this stick's pair. If the right stick is still held, the thread
                // keeps running and sends the right stick's values with the left pair at 128.
                leftUp = true;
                elec1_1 = 128;
                elec1_2 = 128;
                if (rightUp) {
                    stopControlData();
                }

            }
        });

        rockRight.setOnShakeListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, new RockerView.OnShakeListener() {
            @Override
            public void onStart() {
                rightUp = false;
                sendControlData();
            }

            @Override
            public void direction(RockerView.Direction direction) {
                switch (direction) {

                    case DIRECTION_UP:
                        elec2_1 = 245;
                        elec2_2 = 128;
                        break;
                    case DIRECTION_RIGHT:
                        elec2_1 = 128;
                        elec2_2 = 10;
                        break;
                    case DIRECTION_LEFT:
                        elec2_1 = 128;
                        elec2_2 = 245;
                        break;
                    case DIRECTION_DOWN:
                        elec2_1 = 10;
                        elec2_2 = 128;
                        break;

                }
            }

            @Override
            public void onFinish() {
                // Mirrors the left stick, and stops only if the left stick is already released.
                rightUp = true;
                elec2_1 = 128;
                elec2_2 = 128;
                if (leftUp) {
                    stopControlData();
                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The connection may have changed while this screen was away, for example through
        // GroupSetActivity, so the icon is rechecked on each resume.
        if (SendingCodeUtils.getInstance().isConnecting()) {
            ivBlue.setSelected(true);
        } else {
            ivBlue.setSelected(false);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_elec_a, R.id.iv_elec_b, R.id.iv_elec_c, R.id.iv_elec_d, R.id.iv_elec_e, R.id.iv_elec_f, R.id.iv_elec_g, R.id.iv_elec_h, R.id.iv_elec_i, R.id.iv_elec_j, R.id.iv_blue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_blue:
                // A tap disconnects when connected, turns Bluetooth on when it is off, and
                // otherwise connects.
                if (SendingCodeUtils.getInstance().isConnecting()) {
                    SendingCodeUtils.getInstance().disConnect(BlueDataUtils.BLUE_VERSION_5);
                    ivBlue.setSelected(false);
                } else if (!SendBluetoothManager.getInstance().isOpen()) {
                    // If Bluetooth is off, the first tap only turns it on.
                    SendBluetoothManager.getInstance().OpenBluetooth();
                } else {
                    // Shows the loading indicator, and the callback installed below hides it.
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
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_elec_a:
                // Each button sets the mode first, then clears all ten selections and selects
                // itself, so exactly one stays highlighted.
                groupMode = 0;
                cleanButtonStatus();
                ivElecA.setSelected(true);

                break;
            case R.id.iv_elec_b:
                groupMode = 1;
                cleanButtonStatus();
                ivElecB.setSelected(true);
                break;
            case R.id.iv_elec_c:
                groupMode = 2;
                cleanButtonStatus();
                ivElecC.setSelected(true);
                break;
            case R.id.iv_elec_d:
                groupMode = 3;
                cleanButtonStatus();
                ivElecD.setSelected(true);
                break;
            case R.id.iv_elec_e:
                groupMode = 4;
                cleanButtonStatus();
                ivElecE.setSelected(true);
                break;
            case R.id.iv_elec_f:
                groupMode = 5;
                cleanButtonStatus();
                ivElecF.setSelected(true);
                break;
            case R.id.iv_elec_g:
                groupMode = 6;
                cleanButtonStatus();
                ivElecG.setSelected(true);
                break;
            case R.id.iv_elec_h:
                groupMode = 7;
                cleanButtonStatus();
                ivElecH.setSelected(true);
                break;
            case R.id.iv_elec_i:
                groupMode = 8;
                cleanButtonStatus();
                ivElecI.setSelected(true);
                break;
            case R.id.iv_elec_j:
                groupMode = 9;
                cleanButtonStatus();
                ivElecJ.setSelected(true);
                break;
        }
    }

    /**
     * Deselects all ten mode buttons, and the caller then selects one.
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


    public void sendControlData() {

        // Without a connection nothing is sent and no thread is started, so moving the sticks has
        // no effect.
        if (!SendingCodeUtils.getInstance().isConnecting()) {
            return;
        }
        // Only one send thread runs at a time; a second stick press reuses the running thread,
        // and a press while a released thread still sleeps keeps that thread going.
        controlRun = true;
        if (controlThread == null) {
            controlThread = new Thread(() -> {
                while (controlRun) {
                    // The right stick's pair is passed before the left stick's, followed by the
                    // mode.
                    SendingCodeUtils.getInstance().controlGroup(elec2_1, elec2_2, elec1_1, elec1_2, groupMode);
                    try {
                        // A 100 ms sleep gives about ten frames a second.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // After the loop ends, one centred frame is sent with the current mode so the
                // device is left at rest.
                SendingCodeUtils.getInstance().controlGroup(128, 128, 128, 128, groupMode);
                controlThread.interrupt();
                // Clearing the field lets the next stick press create a fresh thread.
                controlThread = null;

            });
            // controlRun is set before start so the loop condition is true on the thread's first
            // check.
            controlThread.start();

        }


    }


    @Override
    protected void onDestroy() {
        // Stopping here makes the send thread exit within one sleep period after the screen
        // closes.
        super.onDestroy();
        // A stick held while the screen closes never reports its release.
        stopControlData();
    }

    /**
     * Ends the send loop after the current sleep and centres all four channels. stopControlData
     * does not wait for the thread to finish.
     */
    public void stopControlData() {
        controlRun = false;
        elec2_1 = elec2_2 = elec1_1 = elec1_2 = 128;

    }
}
