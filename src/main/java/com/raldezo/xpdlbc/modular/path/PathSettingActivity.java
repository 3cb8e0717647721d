/*
 * Screen for tuning two turn "gears" with vertical seek bars and testing them on a device reached
 * over Bluetooth. The gears are read from and saved back to UserInfoUtils, and the Bluetooth
 * button toggles the connection through SendingCodeUtils. A test button walks one of two fixed
 * step lists: playPath sends one movement command through the presenter per step and queues the
 * next step on the handler after that step's duration. When the list ends it sends a stop command.
 * Turn steps last longer or shorter by gear, while straight steps always last one second.
 */
package com.raldezo.xpdlbc.modular.path;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.base.BaseActivity;
import com.raldezo.xpdlbc.blueutils.BlueDataUtils;
import com.raldezo.xpdlbc.blueutils.ConnectListener;
import com.raldezo.xpdlbc.blueutils.SendBluetoothManager;
import com.raldezo.xpdlbc.blueutils.SendingCodeUtils;
import com.raldezo.xpdlbc.modular.program.HandleXmlPresenter;
import com.raldezo.xpdlbc.modular.program.XmlHandleView;
import com.raldezo.xpdlbc.utils.LogUtil;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import java.util.Locale;

/**
 * 轨迹设置
 */
public class PathSettingActivity extends BaseActivity implements XmlHandleView {

    @BindView(R.id.iv_blue)
    ImageView ivBlue;  //蓝牙

    @BindView(R.id.seekbar_left)
    VerticalRangeSeekBar seekbarLeft;
    @BindView(R.id.tv_gear_left)
    TextView tvGearLeft;
    @BindView(R.id.seekbar_right)
    VerticalRangeSeekBar seekbarRight;
    @BindView(R.id.tv_gear_right)
    TextView tvGearRight;

    private HandleXmlPresenter presenter;
    //发送协议类型，0为VERSION_3，否则为VERSION_5
    private int sendType;

    /**
     * Current gear of each seek bar; saved only when leaving with back.
     */
    int gearLeft;
    int gearRight;

    //轨迹演算使用的
    private final int[] leftPath = {0, 1, 0, 1, 0, 1, 0};
    /**
     * Step codes used by playPath: 0 drives straight for 1000 ms, 1 turns left and 2 turns right
     * for the gear-based time. Both lists alternate straight and turn steps, starting and ending
     * straight.
     */
    private final int[] rightPath = {0, 2, 0, 2, 0, 2, 0};
    /**
     * playPath, position and time describe the route now playing; they are set by a test click
     * before the first playPath call.
     */
    private int[] playPath;
    private int position;
    private int time;
    /**
     * Each delayed message plays the next step, so the route steps run one after another on the
     * main thread. onDestroy removes the queued messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            playPath();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_path_setting);
        ButterKnife.bind(this);

        // The protocol passed in the intent also selects which Bluetooth version connectDevices
        // uses below.
        sendType = getIntent().getIntExtra("sendversion", 0);
        presenter = new HandleXmlPresenter(this, this,
                sendType == 0 ? HandleXmlPresenter.SendVersion.VERSION_3 : HandleXmlPresenter.SendVersion.VERSION_5);

        gearLeft = UserInfoUtils.getGearLeft();
        gearRight = UserInfoUtils.getGearRight();
        // Restores the saved gears on the bars and labels.
        seekbarLeft.setProgress(gearLeft);
        seekbarRight.setProgress(gearRight);

        tvGearLeft.setText(String.format(getString(R.string.dd), gearLeft));
        tvGearRight.setText(String.format(getString(R.string.dd), gearRight));

        seekbarLeft.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Only the single value (leftValue) of the vertical bar is used, cut to an int
                // gear.
                gearLeft = (int) leftValue;
                tvGearLeft.setText(String.format(getString(R.string.dd), gearLeft));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        seekbarRight.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                gearRight = (int) leftValue;
                tvGearRight.setText(String.format(getString(R.string.dd), gearRight));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });


    }

    @Override
    public void onBackPressed() {
        // Gears are persisted before the activity closes, on both the system back key and the back
        // icon.
        UserInfoUtils.setGearLeft(gearLeft);
        UserInfoUtils.setGearRight(gearRight);
        super.onBackPressed();
    }

    @OnClick({R.id.iv_back, R.id.iv_help, R.id.iv_blue,
            R.id.iv_left_test, R.id.iv_right_test})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_help:
                showHelp();
                break;
            case R.id.iv_blue:
                // When connected, the click disconnects: a reset command goes out first, and the
                // disconnect follows 500 ms later, behind a loading indicator.
                if (SendingCodeUtils.getInstance().isConnecting()) {
                    SendingCodeUtils.getInstance().controlReset();
                    showLoading();
                    new Handler().postDelayed(() -> {
                        ivBlue.setSelected(false);
                        SendingCodeUtils.getInstance().disConnect(BlueDataUtils.BLUE_VERSION_5);
                        hideLoading();
                    }, 500);
                } else {
                    // If Bluetooth is off, this only asks to turn it on; the user must tap again
                    // to connect.
                    if (!SendBluetoothManager.getInstance().isOpen()) {
                        SendBluetoothManager.getInstance().OpenBluetooth();
                        return;
                    }
                    showLoading();

                    // The listener is set before connecting so the success or failure callback
                    // updates the icon and loading state.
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

                    //连接蓝牙
                    if (sendType == 0) {
                        // Protocol VERSION_3 pairs with BLUE_VERSION_2; any other sendType uses
                        // BLUE_VERSION_5.
                        SendingCodeUtils.getInstance().connectDevices(BlueDataUtils.BLUE_VERSION_2);
                    } else {
                        SendingCodeUtils.getInstance().connectDevices(BlueDataUtils.BLUE_VERSION_5);
                    }

                }
                break;
            case R.id.iv_left_test:
                // Without a live connection the test is refused with a toast.
                if (!SendingCodeUtils.getInstance().isConnecting()) {
                    toastMessage(R.string.qxljky);
                    return;
                }
                playPath = leftPath;
                position = 0;
                // Turn time in milliseconds, e.g. gear 10 → "0.58" → 580 ms; the left route then
                // runs 4 × 1000 + 3 × 580 = 5740 ms before stopping.
                time = (int) (Float.parseFloat(getTime(gearLeft)) * 1000);
                LogUtil.Log("====" + time);
                showLoading();
                playPath();
                break;
            case R.id.iv_right_test:
                if (!SendingCodeUtils.getInstance().isConnecting()) {
                    toastMessage(R.string.qxljky);
                    return;
                }
                playPath = rightPath;
                position = 0;
                time = (int) (Float.parseFloat(getTime(gearRight)) * 1000);
                showLoading();
                playPath();
                break;
        }
    }

    private void playPath() {
        // This local time shadows the field; turn steps copy the gear-based field, straight steps
        // use 1000.
        int time = 0;
        // Each call sends one step and schedules the next, so position advances once per handler
        // message.
        if (position < playPath.length) {
            switch (playPath[position]) {
                case 0:
                    LogUtil.Log("直行");
                    time = 1000;
                    presenter.normalForward();
                    break;
                case 1:
                    LogUtil.Log("左转");
                    time = this.time;
                    presenter.slowForwardLeft();
                    break;
                case 2:
                    LogUtil.Log("右转");
                    time = this.time;
                    presenter.slowForwardRight();
                    break;
            }
            position++;
            // The delay is how long the step just sent should run before the next command replaces
            // it.
            handler.sendEmptyMessageDelayed(0, time);
        } else {
            LogUtil.Log("停止");
            // Past the last step a stop command ends the motion and the loading indicator that the
            // test click showed is hidden.
            presenter.stopData(0);
            hideLoading();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the icon on return, since the connection may have changed while away.
        if (SendingCodeUtils.getInstance().isConnecting()) {
            ivBlue.setSelected(true);
        } else {
            ivBlue.setSelected(false);
        }
    }

    @Override
    public void onRunFinish() {

    }

    private String getTime(int gear) {
        // Linear in gear: 0.02 s per step from 0.58 s at gear 10, e.g. gear 20 → 0.78 s. Locale.US
        // keeps a dot decimal so Float.parseFloat can read it back.
        float seconds = (gear - 10) * 0.02f + 0.58f;
        return String.format(Locale.US, "%.2f", seconds);
    }

    private void showHelp() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_path_set_help, null);
        Dialog dialog = new AlertDialog.Builder(this, R.style.NobackDialog).setView(inflate).create();
        inflate.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dialog.cancel();
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued route steps so playback does not go on sending commands after the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
        if (presenter != null) {
            presenter.onDestroy();
        }
        SendingCodeUtils.getInstance().stopBroadcasting();
    }
}
