/*
 * Drives a Bluetooth-connected device from phone tilt and from two hold-to-drive buttons, in one
 * of two modes chosen on screen. DriveSensorManagerHelper reports a tilt direction to the listener
 * set in initView. In MODE_ONE each direction calls a HandleXmlPresenter movement method directly.
 * In MODE_TWO a held forward or back button starts sendOtherData, and tilt only rewrites the
 * presenter's eleC and eleD fields. The leftUp and rightUp flags are shared by the touch handler
 * and the tilt listener, tilt is heard only between onResume and onPause, and nothing is sent
 * unless SendingCodeUtils reports a connection.
 */
package com.raldezo.xpdlbc.modular.drive;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.base.BaseActivity;
import com.raldezo.xpdlbc.blueutils.BlueDataUtils;
import com.raldezo.xpdlbc.blueutils.ConnectListener;
import com.raldezo.xpdlbc.blueutils.SendBluetoothManager;
import com.raldezo.xpdlbc.blueutils.SendingCodeUtils;
import com.raldezo.xpdlbc.modular.program.HandleXmlPresenter;
import com.raldezo.xpdlbc.modular.program.XmlHandleView;
import com.raldezo.xpdlbc.utils.LogUtil;

/**
 * Implements OnTouchListener so the two drive buttons report press and release separately, which
 * click bindings cannot do; XmlHandleView is the callback side the presenter is built with.
 */
public class DriveTwo2_1Activity extends BaseActivity implements View.OnTouchListener, XmlHandleView {


    @BindView(R.id.iv_blue)
    ImageView ivBlue;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_ss1)
    ImageView ivSs1;
    @BindView(R.id.iv_ss2)
    ImageView ivSs2;
    @BindView(R.id.iv_dsms1)
    ImageView ivDsms1;
    @BindView(R.id.iv_dsms2)
    ImageView ivDsms2;
    @BindView(R.id.iv_fxp)
    ImageView ivFxp;
    @BindView(R.id.iv_forward)
    ImageView ivForward;
    @BindView(R.id.iv_backwords)
    ImageView ivBackwords;
    @BindView(R.id.iv_qjxs)
    ImageView ivQjxs;
    @BindView(R.id.iv_htxs)
    ImageView ivHtxs;
    @BindView(R.id.gp_mode)
    Group gpMode;

    /**
     * Tilt source; it delivers callbacks only between start() in onResume and stop() in onPause.
     */
    private DriveSensorManagerHelper helper;
    private final int MODE_ONE = 1;
    private final int MODE_TWO = 2;
    /**
     * Starts as MODE_TWO, which is why initView selects ivSs2 and shows the ssms2 title; changing
     * this default means changing those two lines as well.
     */
    private int mode = MODE_TWO;
    /**
     * Sends the commands and holds the eleC/eleD values that the touch handler and the tilt
     * listener write in MODE_TWO.
     */
    private HandleXmlPresenter xmlPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_two);
        ButterKnife.bind(this);
        xmlPresenter = new HandleXmlPresenter(this, this, HandleXmlPresenter.SendVersion.VERSION_5);
        helper = new DriveSensorManagerHelper(this);
        // Runs last because it uses the views bound above and the helper and presenter created
        // just before it.
        initView();
    }

    /**
     * Puts the screen into the default MODE_TWO state, registers the tilt listener and attaches
     * the touch handler to the two drive buttons.
     */
    private void initView() {
        ivSs2.setSelected(true);
        tvTitle.setText(R.string.ssms2);
        // The message argument is unused. With no connection the callback returns before touching
        // any view, so the indicators and the wheel image keep their state.
        helper.setmGyroscopeListener((direction, message) -> {
            if (!SendingCodeUtils.getInstance().isConnecting()) {
                return;
            }
            // Both indicators are cleared first so that each case re-shows only the one it needs.
            // In MODE_TWO the indicator of a held button stays shown.
            ivQjxs.setVisibility(mode == MODE_TWO && !leftUp ? View.VISIBLE : View.GONE);
            ivHtxs.setVisibility(mode == MODE_TWO && !rightUp ? View.VISIBLE : View.GONE);
            // For each direction the wheel image ivFxp turns (-60 left, -30 forward-left, 30
            // forward-right, 60 right, 0 otherwise). MODE_ONE then sends a movement command.
            // MODE_TWO only rewrites eleC/eleD for whichever button is held, and does nothing here
            // when neither is held.
            switch (direction) {
                case DriveSensorManagerHelper.GYROSCOPEVIEW_FORWARD://前
                    LogUtil.Log("==前");
                    ivFxp.animate().rotation(0).start();
                    // MODE_ONE sends a command on every callback, so repeated callbacks for the
                    // same direction resend it.
                    if (mode == MODE_ONE) {
                        ivQjxs.setVisibility(View.VISIBLE);
                        xmlPresenter.normalForward();
                    }
                    // MODE_TWO only stores values and sends nothing from this callback. The pair
                    // is the one that button set on press: 245/10 for forward, 10/245 for back.
                    if (mode == MODE_TWO) {
                        if (!leftUp) {
                            LogUtil.Log("==2前");
                            xmlPresenter.eleC = 245;
                            xmlPresenter.eleD = 10;
                        } else if (!rightUp) {
                            LogUtil.Log("==2后");
                            xmlPresenter.eleC = 10;
                            xmlPresenter.eleD = 245;
                        }
                    }
                    break;
                case DriveSensorManagerHelper.GYROSCOPEVIEW_BACK://后
                    LogUtil.Log("==后");
                    ivFxp.animate().rotation(0).start();
                    if (mode == MODE_ONE) {
                        ivHtxs.setVisibility(View.VISIBLE);
                        xmlPresenter.normalBackward();
                    }
                    if (mode == MODE_TWO) {
                        if (!leftUp) {
                            xmlPresenter.eleC = 245;
                            xmlPresenter.eleD = 10;
                        } else if (!rightUp) {
                            xmlPresenter.eleC = 10;
                            xmlPresenter.eleD = 245;
                        }
                    }
                    break;
                case DriveSensorManagerHelper.GYROSCOPEVIEW_LEFT://左
                    LogUtil.Log("==左");
                    ivFxp.animate().rotation(-60).start();
                    if (mode == MODE_ONE) {
                        xmlPresenter.slowForwardLeft();
                    }
                    // For LEFT, eleD becomes 128 while eleC keeps the held button's value: forward
                    // held gives 245/128, back held gives 10/128.
                    if (mode == MODE_TWO) {
                        if (!leftUp) {
                            xmlPresenter.eleC = 245;
                            xmlPresenter.eleD = 128;
                        } else if (!rightUp) {
                            xmlPresenter.eleC = 10;
                            xmlPresenter.eleD = 128;
                        }
                    }
                    break;
                case DriveSensorManagerHelper.GYROSCOPEVIEW_RIGHT://右
                    LogUtil.Log("==右");
                    ivFxp.animate().rotation(60).start();
                    if (mode == MODE_ONE) {
                        xmlPresenter.slowForwardRight();
                    }
                    // For RIGHT it is eleC that becomes 128: forward held gives 128/10, back held
                    // gives 128/245.
                    if (mode == MODE_TWO) {
                        if (!leftUp) {
                            xmlPresenter.eleC = 128;
                            xmlPresenter.eleD = 10;
                        } else if (!rightUp) {
                            xmlPresenter.eleC = 128;
                            xmlPresenter.eleD = 245;
                        }
                    }
                    break;
                // Forward-left sends the same command and values as LEFT; only the wheel angle
                // (-30) and the shown forward indicator differ. Forward-right mirrors RIGHT in the
                // same way.
                case DriveSensorManagerHelper.GYROSCOPEVIEW_FORWARD_LEFT://左前
                    LogUtil.Log("==前左");
                    ivFxp.animate().rotation(-30).start();
                    if (mode == MODE_ONE) {
                        ivQjxs.setVisibility(View.VISIBLE);
                        xmlPresenter.slowForwardLeft();
                    }
                    if (mode == MODE_TWO) {
                        if (!leftUp) {
                            xmlPresenter.eleC = 245;
                            xmlPresenter.eleD = 128;
                        } else if (!rightUp) {
                            xmlPresenter.eleC = 10;
                            xmlPresenter.eleD = 128;
                        }
                    }
                    break;
                case DriveSensorManagerHelper.GYROSCOPEVIEW_FORWARD_RIGHT://右前
                    LogUtil.Log("==前右");
                    ivFxp.animate().rotation(30).start();
                    if (mode == MODE_ONE) {
                        ivQjxs.setVisibility(View.VISIBLE);
                        xmlPresenter.slowForwardRight();
                    }
                    if (mode == MODE_TWO) {
                        if (!leftUp) {
                            xmlPresenter.eleC = 128;
                            xmlPresenter.eleD = 10;
                        } else if (!rightUp) {
                            xmlPresenter.eleC = 128;
                            xmlPresenter.eleD = 245;
                        }
                    }
                    break;
                // Back-left and back-right are handled exactly like BACK: straight wheel,
                // normalBackward in MODE_ONE, and the held button's plain pair in MODE_TWO.
                case DriveSensorManagerHelper.GYROSCOPEVIEW_BACK_LEFT://左后
                    LogUtil.Log("==后左");
                    ivFxp.animate().rotation(0).start();
                    if (mode == MODE_ONE) {
                        ivHtxs.setVisibility(View.VISIBLE);
                        xmlPresenter.normalBackward();
                    }
                    if (mode == MODE_TWO) {
                        if (!leftUp) {
                            xmlPresenter.eleC = 245;
                            xmlPresenter.eleD = 10;
                        } else if (!rightUp) {
                            xmlPresenter.eleC = 10;
                            xmlPresenter.eleD = 245;
                        }
                    }
                    break;
                case DriveSensorManagerHelper.GYROSCOPEVIEW_BACK_RIGHT://右后
                    LogUtil.Log("==后右");
                    ivFxp.animate().rotation(0).start();
                    if (mode == MODE_ONE) {
                        ivHtxs.setVisibility(View.VISIBLE);
                        xmlPresenter.normalBackward();
                    }
                    if (mode == MODE_TWO) {
                        if (!leftUp) {
                            xmlPresenter.eleC = 245;
                            xmlPresenter.eleD = 10;
                        } else if (!rightUp) {
                            xmlPresenter.eleC = 10;
                            xmlPresenter.eleD = 245;
                        }
                    }
                    break;
                // Centre position: MODE_ONE sends stopData(0); MODE_TWO restores the held button's
                // plain pair, undoing an earlier LEFT or RIGHT change.
                case DriveSensorManagerHelper.GYROSCOPEVIEW_STOP://中位
                    LogUtil.Log("==中位");
                    ivFxp.animate().rotation(0).start();
                    if (mode == MODE_ONE)
                        xmlPresenter.stopData(0);
                    if (mode == MODE_TWO) {
                        if (!leftUp) {
                            LogUtil.Log("==2前");
                            xmlPresenter.eleC = 245;
                            xmlPresenter.eleD = 10;
                        } else if (!rightUp) {
                            LogUtil.Log("==2后");
                            xmlPresenter.eleC = 10;
                            xmlPresenter.eleD = 245;
                        }
                    }
                    break;
                default:
                    break;
            }

        });
        // Touch rather than click, so that pressing starts sending and releasing stops it.
        ivForward.setOnTouchListener(this);
        ivBackwords.setOnTouchListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released, then broadcasting is stopped unconditionally, whether or not
        // a connection is open.
        if (xmlPresenter !=null)xmlPresenter.onDestroy();
        SendingCodeUtils.getInstance().stopBroadcasting();
    }

    /**
     * Refreshes the Bluetooth icon, since the connection state can change while this screen is
     * paused, then resumes tilt input.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SendingCodeUtils.getInstance().isConnecting()) {
            ivBlue.setSelected(true);
        } else {
            ivBlue.setSelected(false);
        }
        helper.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tilt stops reaching the listener whenever the activity leaves the foreground.
        helper.stop();
    }

    /**
     * This screen takes no action when the presenter reports a finished run.
     */
    @Override
    public void onRunFinish() {

    }

    @OnClick({R.id.iv_back, R.id.iv_blue, R.id.iv_dsms1, R.id.iv_dsms2, R.id.iv_ss1, R.id.iv_ss2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_blue:
                // A tap while connected disconnects at once and clears the icon without waiting
                // for any result.
                if (SendingCodeUtils.getInstance().isConnecting()) {
                    ivBlue.setSelected(false);
                    SendingCodeUtils.getInstance().disConnect(BlueDataUtils.BLUE_VERSION_5);
                } else {
                    // If Bluetooth is off, the tap only asks to turn it on; a second tap is needed
                    // to connect.
                    if (!SendBluetoothManager.getInstance().isOpen()) {
                        SendBluetoothManager.getInstance().OpenBluetooth();
                    } else {
                        showLoading();
                        // The listener is set before connectDevices, so this attempt's outcome
                        // hides the loading view and then either marks the icon connected or shows
                        // the ljsb toast.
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
            case R.id.iv_dsms1:
                // Both buttons open ControlDriveOne2_1Activity; the mode extra is 0 for iv_dsms1
                // and 1 for iv_dsms2.
                startActivity(new Intent(this, ControlDriveOne2_1Activity.class).putExtra("mode", 0));
                break;
            case R.id.iv_dsms2:
                startActivity(new Intent(this, ControlDriveOne2_1Activity.class).putExtra("mode", 1));
                break;
            case R.id.iv_ss1:
                // MODE_ONE hides the gp_mode group and leaves the wheel at its current angle;
                // MODE_TWO below shows the group again and straightens the wheel to 0.
                mode = MODE_ONE;
                ivSs1.setSelected(true);
                ivSs2.setSelected(false);
                gpMode.setVisibility(View.GONE);
                tvTitle.setText(R.string.ssms1);
                break;
            case R.id.iv_ss2:
                mode = MODE_TWO;
                gpMode.setVisibility(View.VISIBLE);
                ivSs1.setSelected(false);
                ivSs2.setSelected(true);
                tvTitle.setText(R.string.ssms2);
                ivFxp.animate().rotation(0).start();
                break;
        }
    }

    /**
     * Both flags start true (released). Pressing one button sets its flag false, and each button's
     * events are ignored while the other's flag is false, so at most one is held. The tilt
     * listener checks leftUp first.
     */
    boolean leftUp = true;//前进键是否松开
    boolean rightUp = true;//后退键是否松开

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.iv_forward://前进
                // With no connection the event is swallowed, and no flag or indicator changes.
                if (!SendingCodeUtils.getInstance().isConnecting()) {
                    return true;
                }
                if (!rightUp) {
                    return true;
                }
                // Press marks forward as held, shows its indicator, sets 245/10 and starts
                // sending; release or cancel undoes all three. Other actions such as MOVE change
                // nothing.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    leftUp = false;
                    ivQjxs.setVisibility(View.VISIBLE);
                    xmlPresenter.eleC = 245;
                    xmlPresenter.eleD = 10;
                    xmlPresenter.sendOtherData();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    leftUp = true;
                    ivQjxs.setVisibility(View.GONE);
                    xmlPresenter.stopOtherData();
                }
                break;
            case R.id.iv_backwords://后退
                if (!SendingCodeUtils.getInstance().isConnecting()) {
                    return true;
                }
                if (!leftUp) {
                    return true;
                }
                // Same as forward with the pair reversed: 10/245 on press.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    rightUp = false;
                    ivHtxs.setVisibility(View.VISIBLE);
                    xmlPresenter.eleC = 10;
                    xmlPresenter.eleD = 245;
                    xmlPresenter.sendOtherData();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    rightUp = true;
                    ivHtxs.setVisibility(View.GONE);
                    xmlPresenter.stopOtherData();
                }
                break;
            default:
                break;
        }
        return true;
    }

}
