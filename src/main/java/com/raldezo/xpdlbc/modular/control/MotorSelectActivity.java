/*
 * Lets the user set the direction and speed of four motors held in one GroupDataModel.Motor, test
 * them over Bluetooth, and return the edited object as the activity result. The object arrives
 * under the "ElecData" extra. Each motor has a pulse value in elec and a gear in gears. A pulse of
 * 128 means stopped, above 128 means the plain button and below 128 means the back button, and
 * getSpeedByGear turns a gear into that pulse. Direction buttons and the settings dialog's sliders
 * both write into elec and gears, and the dialog is synced from them each time it opens. sendData
 * and stopSend push either the four stored pulses or four 128s through the SendingCodeUtils
 * singleton, only while it reports a connection.
 */
package com.raldezo.xpdlbc.modular.control;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.base.BaseActivity;
import com.raldezo.xpdlbc.blueutils.BlueDataUtils;
import com.raldezo.xpdlbc.blueutils.ConnectListener;
import com.raldezo.xpdlbc.blueutils.SendingCodeUtils;

// ------控制电机----------------------------------------
public class MotorSelectActivity extends BaseActivity {
    @BindView(R.id.iv_blue)
    ImageView ivBlue;
    @BindView(R.id.tv_1_1)
    TextView tv11;
    @BindView(R.id.tv_1_1_back)
    TextView tv11Back;
    @BindView(R.id.tv_1_2)
    TextView tv12;
    @BindView(R.id.tv_1_2_back)
    TextView tv12Back;
    @BindView(R.id.tv_2_1)
    TextView tv21;
    @BindView(R.id.tv_2_1_back)
    TextView tv21Back;
    @BindView(R.id.tv_2_2)
    TextView tv22;
    @BindView(R.id.tv_2_2_back)
    TextView tv22Back;
    @BindView(R.id.iv_run)
    ImageView ivRun;
    /**
     * Edited in place by every button and slider handler. elec and gears share their indexing:
     * indices 2 and 3 sit behind the first button row, and 0 and 1 behind the second.
     */
    private GroupDataModel.Motor elecData;
    boolean isFromM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFromM = getIntent().getBooleanExtra("isFromM",false);
        setContentView(R.layout.activity_motor_select);
        ButterKnife.bind(this);
        // The caller must supply "ElecData"; without it this is null and the elec reads below
        // fail.
        elecData = (GroupDataModel.Motor)getIntent().getSerializableExtra("ElecData");
        // Restores each button pair from its stored pulse. Above 128 selects the plain button and
        // below 128 selects its back button. Exactly 128 leaves both unselected, which is how a
        // stopped motor is shown.
        if (elecData.elec[2] > 128) {
            tv11.setSelected(true);
            tv11.setTextColor(getResources().getColor(R.color.white));
        } else if (elecData.elec[2] < 128) {
            tv11Back.setSelected(true);
            tv11Back.setTextColor(getResources().getColor(R.color.white));
        }
        if (elecData.elec[3] > 128) {
            tv12.setSelected(true);
            tv12.setTextColor(getResources().getColor(R.color.white));
        } else if (elecData.elec[3] < 128) {
            tv12Back.setSelected(true);
            tv12Back.setTextColor(getResources().getColor(R.color.white));
        }
        // The second row maps to elec[0] and elec[1], so button position and array index do not
        // run in the same order.
        if (elecData.elec[0] > 128) {
            tv21.setSelected(true);
            tv21.setTextColor(getResources().getColor(R.color.white));
        } else if (elecData.elec[0] < 128) {
            tv21Back.setSelected(true);
            tv21Back.setTextColor(getResources().getColor(R.color.white));
        }
        if (elecData.elec[1] > 128) {
            tv22.setSelected(true);
            tv22.setTextColor(getResources().getColor(R.color.white));
        } else if (elecData.elec[1] < 128) {
            tv22Back.setSelected(true);
            tv22Back.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Handles every clickable view. Each direction case flips its button pair and rewrites the
     * matching elec entry, but nothing reaches the device until iv_run or the dialog's test button
     * is used.
     */
    @OnClick({R.id.iv_blue, R.id.iv_back, R.id.btn_yes, R.id.iv_run, R.id.iv_setting, R.id.tv_1_1, R.id.tv_1_1_back, R.id.tv_1_2, R.id.tv_1_2_back, R.id.tv_2_1, R.id.tv_2_1_back, R.id.tv_2_2, R.id.tv_2_2_back, R.id.btn_cancle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Finishing without setResult gives the caller RESULT_CANCELED, so edits are not
            // handed back.
            case R.id.btn_cancle:
            case R.id.iv_back: {
                finish();
                break;
            }
            // Returns the edited motor object, which the caller reads under the same "ElecData"
            // key.
            case R.id.btn_yes: {
                Intent intent = new Intent();
                intent.putExtra("ElecData",elecData);
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
            case R.id.iv_blue: {
                // A tap toggles the link: if connected it disconnects, otherwise it starts a
                // connection.
                if (SendingCodeUtils.getInstance().isConnecting()) {
                    ivBlue.setSelected(false);
                    SendingCodeUtils.getInstance().disConnect(BlueDataUtils.BLUE_VERSION_5);
                } else {
                    showLoading();
                    // The listener is registered before connectDevices, so a quick success or
                    // failure callback still reaches this screen and hides the loading view.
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
            }
            // The run icon's selected state is the on/off switch. Turning it on sends the current
            // pulses once, and turning it off sends the all-128 stop frame.
            case R.id.iv_run: {
                if (ivRun.isSelected()) {
                    ivRun.setSelected(false);
                    stopSend();
                } else {
                    ivRun.setSelected(true);
                    sendData();
                }
                break;
            }
            case R.id.iv_setting: {
                showSelectDialog();
                break;
            }
            // Each direction button toggles within its pair. Tapping a selected button stops that
            // motor with 128. Tapping an unselected one selects it, clears its partner and
            // computes the pulse from the current gear: with gear 1, a plain tap stores 170 and a
            // back tap stores 90.
            case R.id.tv_1_1: {
                if (tv11.isSelected()) {
                    tv11.setSelected(false);
                    tv11.setTextColor(getResources().getColor(R.color.orange_text_program));
                    elecData.elec[2] = 128;
                } else {
                    tv11.setSelected(true);
                    tv11.setTextColor(getResources().getColor(R.color.white));
                    tv11Back.setSelected(false);
                    tv11Back.setTextColor(getResources().getColor(R.color.orange_text_program));
                    elecData.elec[2] = getSpeedByGear(elecData.gears[2], false);
                }
                break;
            }
            case R.id.tv_1_1_back: {
                if (tv11Back.isSelected()) {
                    tv11Back.setSelected(false);
                    tv11Back.setTextColor(getResources().getColor(R.color.orange_text_program));
                    elecData.elec[2] = 128;
                } else {
                    tv11Back.setSelected(true);
                    tv11Back.setTextColor(getResources().getColor(R.color.white));
                    tv11.setSelected(false);
                    tv11.setTextColor(getResources().getColor(R.color.orange_text_program));
                    // isReverse true yields at most 90 for any gear of 1 or more, keeping the back
                    // side below 128.
                    elecData.elec[2] = getSpeedByGear(elecData.gears[2], true);
                }
                break;
            }
            // Same toggle for elec[3]. Here the partner is cleared before this button is selected,
            // which ends in the same state.
            case R.id.tv_1_2: {
                if (tv12.isSelected()) {
                    tv12.setSelected(false);
                    tv12.setTextColor(getResources().getColor(R.color.orange_text_program));
                    elecData.elec[3] = 128;
                } else {
                    tv12Back.setSelected(false);
                    tv12Back.setTextColor(getResources().getColor(R.color.orange_text_program));
                    tv12.setSelected(true);
                    tv12.setTextColor(getResources().getColor(R.color.white));
                    elecData.elec[3] = getSpeedByGear(elecData.gears[3], false);
                }
                break;
            }
            case R.id.tv_1_2_back: {
                if (tv12Back.isSelected()) {
                    tv12Back.setSelected(false);
                    tv12Back.setTextColor(getResources().getColor(R.color.orange_text_program));
                    elecData.elec[3] = 128;
                } else {
                    tv12Back.setSelected(true);
                    tv12Back.setTextColor(getResources().getColor(R.color.white));
                    tv12.setSelected(false);
                    tv12.setTextColor(getResources().getColor(R.color.orange_text_program));
                    elecData.elec[3] = getSpeedByGear(elecData.gears[3], true);
                }
                break;
            }
            // Second row: tv21 and its back button drive elec[0], and tv22 and its back button
            // drive elec[1].
            case R.id.tv_2_1: {
                if (tv21.isSelected()) {
                    tv21.setSelected(false);
                    tv21.setTextColor(getResources().getColor(R.color.orange_text_program));
                    elecData.elec[0] = 128;
                } else {
                    tv21.setSelected(true);
                    tv21.setTextColor(getResources().getColor(R.color.white));
                    tv21Back.setSelected(false);
                    tv21Back.setTextColor(getResources().getColor(R.color.orange_text_program));
                    elecData.elec[0] = getSpeedByGear(elecData.gears[0], false);
                }
                break;
            }
            case R.id.tv_2_1_back: {
                if (tv21Back.isSelected()) {
                    tv21Back.setSelected(false);
                    tv21Back.setTextColor(getResources().getColor(R.color.orange_text_program));
                    elecData.elec[0] = 128;
                } else {
                    tv21.setSelected(false);
                    tv21.setTextColor(getResources().getColor(R.color.orange_text_program));
                    tv21Back.setSelected(true);
                    tv21Back.setTextColor(getResources().getColor(R.color.white));
                    elecData.elec[0] = getSpeedByGear(elecData.gears[0], true);
                }
                break;
            }
            case R.id.tv_2_2: {
                if (tv22.isSelected()) {
                    tv22.setSelected(false);
                    tv22.setTextColor(getResources().getColor(R.color.orange_text_program));
                    elecData.elec[1] = 128;
                } else {
                    tv22Back.setSelected(false);
                    tv22Back.setTextColor(getResources().getColor(R.color.orange_text_program));
                    tv22.setSelected(true);
                    tv22.setTextColor(getResources().getColor(R.color.white));
                    elecData.elec[1] = getSpeedByGear(elecData.gears[1], false);
                }
                break;
            }
            case R.id.tv_2_2_back: {
                if (tv22Back.isSelected()) {
                    tv22Back.setSelected(false);
                    tv22Back.setTextColor(getResources().getColor(R.color.orange_text_program));
                    elecData.elec[1] = 128;
                } else {
                    tv22Back.setSelected(true);
                    tv22Back.setTextColor(getResources().getColor(R.color.white));
                    tv22.setSelected(false);
                    tv22.setTextColor(getResources().getColor(R.color.orange_text_program));
                    elecData.elec[1] = getSpeedByGear(elecData.gears[1], true);
                }
                break;
            }
            default:
        }
    }

    /**
     * Sends the stop frame whenever the screen leaves the foreground, so the last command sent
     * from here sets all four motors to 128.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopSend();
    }

    /**
     * The connection can change while the screen is away, so the Bluetooth icon is re-read from
     * SendingCodeUtils on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SendingCodeUtils.getInstance().isConnecting()) {
            ivBlue.setSelected(true);
        } else {
            ivBlue.setSelected(false);
        }
    }

    /**
     * Created on the first showSelectDialog call and reused afterwards. The widget fields below
     * stay null until then.
     */
    Dialog dialog;
    RangeSeekBar bar_1_1, bar_1_2, bar_2_1, bar_2_2;
    /**
     * These are labels inside the dialog. They are distinct from the activity's tv11 to tv22
     * buttons, even though the ids share names.
     */
    TextView tv_1_1, tv_1_2, tv_2_1, tv_2_2;
    ImageView tv_test, tv_yes;

    /**
     * Builds the dialog and its listeners only once. Every call then refreshes the sliders from
     * elecData before showing the dialog.
     */
    private void showSelectDialog() {
        if (dialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_elec_set, null);
            dialog = new AlertDialog.Builder(this, R.style.NobackDialog).setView(view).create();
            // Not cancelable, so only the close and confirm icons dismiss it. Both just dismiss,
            // because the sliders already wrote into elecData as they moved.
            dialog.setCancelable(false);
            view.findViewById(R.id.iv_close).setOnClickListener(view1 -> {
                dialog.dismiss();
            });
            view.findViewById(R.id.tv_yes).setOnClickListener(view1 -> {
                dialog.dismiss();
            });
            bar_1_1 = view.findViewById(R.id.bar_1_1);
            bar_1_2 = view.findViewById(R.id.bar_1_2);
            bar_2_1 = view.findViewById(R.id.bar_2_1);
            bar_2_2 = view.findViewById(R.id.bar_2_2);
            tv_1_1 = view.findViewById(R.id.tv_1_1);
            tv_1_2 = view.findViewById(R.id.tv_1_2);
            tv_2_1 = view.findViewById(R.id.tv_2_1);
            tv_2_2 = view.findViewById(R.id.tv_2_2);
            // hold to run the motors, release to stop
            view.findViewById(R.id.tv_test).setOnTouchListener((view1, motionEvent) -> {
                // A cancelled gesture stops the motors as a release does.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        sendData();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        stopSend();
                        break;
                    }
                    default:
                }
                // Consuming the touch keeps the test button receiving the up or cancel event that
                // ends the hold.
                return true;
            });
            onRangerListener();
        }
        // Runs on every show, after the first-time setup. It needs the bar and label fields, and
        // it must reflect direction taps made since the dialog last closed.
        checkRangerStatus();
        dialog.show();
    }

    /**
     * Wires each slider to one motor, using the same index mapping as the buttons. Each drag
     * stores the gear, recomputes the pulse and updates the slider's label.
     */
    private void onRangerListener() {
        bar_1_1.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Ignores changes not flagged as coming from the user, such as setProgress in
                // checkRangerStatus, so syncing a slider does not overwrite the stored gear or
                // pulse.
                if (!isFromUser) return;
                elecData.gears[2] = (int)leftValue;
                // The formula follows the back button's current state: selected uses the reverse
                // formula, and anything else uses the forward one.
                elecData.elec[2] = getSpeedByGear(elecData.gears[2],tv11Back.isSelected());
                tv_1_1.setText(String.format(getString(R.string.dd), elecData.gears[2]));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        bar_1_2.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                if (!isFromUser) return;
                // Index 3 matches the tv12 button pair in the first row.
                elecData.gears[3] = (int)leftValue;
                elecData.elec[3] = getSpeedByGear(elecData.gears[3],tv12Back.isSelected());
                tv_1_2.setText(String.format(getString(R.string.dd), elecData.gears[3]));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        bar_2_1.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                if (!isFromUser) return;
                // The second row's sliders write indices 0 and 1, like tv21 and tv22.
                elecData.gears[0] = (int)leftValue;
                elecData.elec[0] = getSpeedByGear(elecData.gears[0],tv21Back.isSelected());
                tv_2_1.setText(String.format(getString(R.string.dd), elecData.gears[0]));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        bar_2_2.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                if (!isFromUser) return;
                elecData.gears[1] = (int)leftValue;
                elecData.elec[1] = getSpeedByGear(elecData.gears[1],tv22Back.isSelected());
                tv_2_2.setText(String.format(getString(R.string.dd), elecData.gears[1]));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
    }

    /**
     * A pulse of 128 disables and dims a motor's slider, parks it at 1 and shows 0. Any other
     * pulse enables the slider at the stored gear and shows that gear.
     */
    private void checkRangerStatus() {
        if (elecData.elec[2] == 128) {
            bar_1_1.setEnabled(false);
            bar_1_1.setAlpha(0.5f);
            // Progress 1 is the gear the formulas map to their base pulse: 170 forward or 90 back.
            bar_1_1.setProgress(1);
            tv_1_1.setText(String.format(getString(R.string.dd), 0));
        } else {
            bar_1_1.setEnabled(true);
            bar_1_1.setAlpha(1f);
            bar_1_1.setProgress(elecData.gears[2]);
            tv_1_1.setText(String.format(getString(R.string.dd), elecData.gears[2]));
        }

        if (elecData.elec[3] == 128) {
            bar_1_2.setEnabled(false);
            bar_1_2.setAlpha(0.5f);
            bar_1_2.setProgress(1);
            tv_1_2.setText(String.format(getString(R.string.dd), 0));
        } else {
            bar_1_2.setEnabled(true);
            bar_1_2.setAlpha(1f);
            bar_1_2.setProgress(elecData.gears[3]);
            tv_1_2.setText(String.format(getString(R.string.dd), elecData.gears[3]));
        }
        if (elecData.elec[0] == 128) {
            bar_2_1.setEnabled(false);
            bar_2_1.setAlpha(0.5f);
            bar_2_1.setProgress(1);
            tv_2_1.setText(String.format(getString(R.string.dd), 0));
        } else {
            bar_2_1.setEnabled(true);
            bar_2_1.setAlpha(1f);
            bar_2_1.setProgress(elecData.gears[0]);
            tv_2_1.setText(String.format(getString(R.string.dd), elecData.gears[0]));
        }
        if (elecData.elec[1] == 128) {
            bar_2_2.setEnabled(false);
            bar_2_2.setAlpha(0.5f);
            bar_2_2.setProgress(1);
            tv_2_2.setText(String.format(getString(R.string.dd), 0));
        } else {
            bar_2_2.setEnabled(true);
            bar_2_2.setAlpha(1f);
            bar_2_2.setProgress(elecData.gears[1]);
            tv_2_2.setText(String.format(getString(R.string.dd), elecData.gears[1]));
        }
    }

    /**
     * Sends one frame with the four stored pulses in array order 0 to 3. Without a connection it
     * returns without sending.
     */
    private void sendData() {
        if (!SendingCodeUtils.getInstance().isConnecting()) {
            return;
        } else {
            SendingCodeUtils.getInstance().controlSingel(elecData.elec[0],elecData.elec[1],elecData.elec[2],elecData.elec[3]);
        }
    }

    private void stopSend() {
        if (!SendingCodeUtils.getInstance().isConnecting()) {
            return;
        } else {
            // 128 on all four channels is the same value the direction buttons store for a stopped
            // motor.
            SendingCodeUtils.getInstance().controlSingel(128,128,128,128);
        }
    }

    /**
     * 转为电机 脉冲数据
     */
    private int getSpeedByGear(int speedGear, boolean isReverse) {
        // Back: each gear above 1 lowers the pulse by about 8.9, truncated toward zero. Gear 10
        // gives 90 - (int)(8.888 * 9) = 90 - 79 = 11.
        if (isReverse) {
            return 90 - (int) (8.888f * (speedGear - 1));
        } else {
            // Forward: starts at 170 and rises by about 8.3 per gear, truncated toward zero. Gear
            // 10 gives (int)(8.333 * 9) + 170 = 74 + 170 = 244.
            return (int) (8.333f * (speedGear - 1)) + 170;
        }
    }
}
