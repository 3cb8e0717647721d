/*
 * Tests the single-hand drive screen and its settings, driven through DriveTests with a simulated
 * box and orientation sensor. waitForFrame polls the newest frame for bytes at given indexes: 7
 * and 8 hold the two drive values, 6 the group byte, and 4 also moves with the knob in group mode.
 * tilt feeds heading, pitch and roll to the screen's sensor listener. In mode 0 steering follows
 * roll, and in mode 1 it follows the heading change since the knob was touched. Settings and motor
 * choices are started for a result, and their results are delivered by hand in order, innermost
 * first.
 */
package com.raldezo.xpdlbc.modular.drive;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.TestSupport;
import com.raldezo.xpdlbc.modular.control.MotorSelectActivity;
import com.raldezo.xpdlbc.utils.ControlDataUtil;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DriveOneTest {
    @Before
    public void setUp() {
        DriveTests.reset();
    }

    /** ControlDriveOne2_1Activity as the two-hand screen opens it, in mode 0 (tilt) or 1 (turn). */
    private static Activity driveOne(int id) {
        Activity two = DriveTests.openDriveTwo();
        DriveTests.connect(two);
        DriveTests.click(two, id);
        Activity one = DriveTests.next(two);
        assertTrue(one instanceof ControlDriveOne2_1Activity);
        assertTrue(one.findViewById(R.id.iv_blue).isSelected());
        return one;
    }

    /**
     * press waits for c and d at indexes 7 and 8 while the button is held, then for the neutral
     * 128 at both after release.
     */
    private static void press(Activity screen, int id, int c, int d) {
        View button = screen.findViewById(id);
        DriveTests.touch(button, MotionEvent.ACTION_DOWN);
        DriveTests.waitForFrame(7, c, 8, d);
        DriveTests.touch(button, MotionEvent.ACTION_UP);
        DriveTests.waitForFrame(7, 128, 8, 128);
    }

    @Test
    public void buttonsAndTheKnobWithRollSteeringInModeZero() {
        Activity one = driveOne(R.id.iv_dsms1);
        press(one, R.id.iv_s_left, 245, 128);
        // The right button lowers index 8 to 10 while index 7 stays at 128.
        press(one, R.id.iv_s_right, 128, 10);
        View back = one.findViewById(R.id.iv_backword);
        DriveTests.touch(back, MotionEvent.ACTION_DOWN);
        // The backward button shows as selected only while it is held.
        assertTrue(back.isSelected());
        DriveTests.waitForFrame(7, 10, 8, 245);
        DriveTests.touch(back, MotionEvent.ACTION_UP);
        assertFalse(back.isSelected());
        DriveTests.waitForFrame(7, 128, 8, 128);

        View knob = one.findViewById(R.id.iv_drive);
        DriveTests.touch(knob, MotionEvent.ACTION_DOWN);
        DriveTests.tilt(0, 0, 0);
        // Held with roll 0, the knob drives 245 and 10. A roll of 30 returns index 8 to 128, and
        // -30 returns index 7 to 128.
        DriveTests.waitForFrame(7, 245, 8, 10);
        DriveTests.tilt(0, 0, 30);
        DriveTests.waitForFrame(7, 245, 8, 128);
        DriveTests.tilt(0, 0, -30);
        DriveTests.waitForFrame(7, 128, 8, 10);
        DriveTests.touch(knob, MotionEvent.ACTION_UP);
        DriveTests.waitForFrame(7, 128, 8, 128);
    }

    @Test
    public void theKnobSteersByTheTurnFromTheHeadingAtTouchInModeOne() {
        Activity one = driveOne(R.id.iv_dsms2);
        // This heading, read before the touch, becomes the reference when the knob is pressed.
        DriveTests.tilt(350, 0, 0);
        View knob = one.findViewById(R.id.iv_drive);
        DriveTests.touch(knob, MotionEvent.ACTION_DOWN);
        // In mode 1 roll does not steer, and heading 355 is only 5 degrees from 350, so the car
        // goes straight.
        DriveTests.tilt(355, 0, 40);
        DriveTests.waitForFrame(7, 245, 8, 10);
        // across north: 350 to 15 is 25 degrees to the right, 350 to 320 is 30 to the left
        DriveTests.tilt(15, 0, 0);
        // The turn wraps past north: 15 - 350 + 360 = 25 degrees right, so index 7 returns to 128.
        DriveTests.waitForFrame(7, 128, 8, 10);
        DriveTests.tilt(320, 0, 0);
        // 320 - 350 = -30, a left turn, so index 8 returns to 128.
        DriveTests.waitForFrame(7, 245, 8, 128);
        DriveTests.touch(knob, MotionEvent.ACTION_UP);
        DriveTests.waitForFrame(7, 128, 8, 128);
    }

    @Test
    public void aKnobPressedBeforeAnyHeadingDrivesAndACancelledTouchStops() {
        // mode 1 of both screens, pressed before the first orientation reading: no turn is taken
        Activity one = driveOne(R.id.iv_dsms2);
        View knob = one.findViewById(R.id.iv_drive);
        DriveTests.touch(knob, MotionEvent.ACTION_DOWN);
        // No heading was read before the touch, and the first reading after it, 90, still drives
        // straight.
        DriveTests.tilt(90, 0, 0);
        DriveTests.waitForFrame(7, 245, 8, 10);
        // A cancelled touch stops the frames just as a lift does.
        DriveTests.touch(knob, MotionEvent.ACTION_CANCEL);
        DriveTests.waitForFrame(7, 128, 8, 128);

        // The stored single-hand data is replaced with a new one from creatDrOneData, so settings
        // from earlier tests do not carry over.
        UserInfoUtils.setDrOneData(ControlDataUtil.creatDrOneData());
        Activity drive = DriveTests.openDriveOne(R.id.btn_drive_one_turn);
        knob = drive.findViewById(R.id.iv_drive);
        DriveTests.touch(knob, MotionEvent.ACTION_DOWN);
        // On this screen the touch alone, before any reading, already drives 245 at index 7.
        DriveTests.waitForFrame(7, 245, 8, 128);
        DriveTests.touch(knob, MotionEvent.ACTION_CANCEL);
        DriveTests.waitForFrame(7, 128, 8, 128);
    }

    @Test
    public void theSettingsChooseTheControlModeAndTheMotorsWhichAreKeptAndDriveTheFrames() {
        UserInfoUtils.setDrOneData(ControlDataUtil.creatDrOneData());
        Activity drive = DriveTests.openDriveOne(R.id.btn_drive_one_tilt);
        assertEquals(drive.getString(R.string.dsms1), ((TextView) drive.findViewById(R.id.tv_title)).getText().toString());
        DriveTests.connect(drive);
        DriveTests.click(drive, R.id.iv_set);
        ShadowActivity.IntentForResult request = shadowOf(drive).getNextStartedActivityForResult();
        // The settings screen is built from the recorded request intent, since the click only
        // records the start.
        Activity settings = Robolectric.buildActivity(ControlDriveOneSettingActivity.class, request.intent).setup().get();
        // Single mode is selected when the settings open on the new data.
        assertTrue(settings.findViewById(R.id.btn_mode_singel).isSelected());
        DriveTests.click(settings, R.id.btn_mode_group);
        assertFalse(settings.findViewById(R.id.btn_mode_singel).isSelected());
        // the knob's motor (row E) is turned from channel 1 forward to channel 1 backward
        RecyclerView knobMotor = settings.findViewById(R.id.ry_1_e);
        // Advancing the clock lets the RecyclerView lay out its rows before a view holder is
        // looked up.
        TestSupport.advance(50);
        knobMotor.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        // The motor picker for row E is started with request code 4.
        assertEquals(4, pick.requestCode);
        Activity motor = Robolectric.buildActivity(MotorSelectActivity.class, pick.intent).setup().get();
        DriveTests.click(motor, R.id.tv_2_1_back);
        DriveTests.click(motor, R.id.btn_yes);
        // The motor's result goes to the settings before the settings return their own result to
        // the drive screen.
        shadowOf(settings).receiveResult(pick.intent, shadowOf(motor).getResultCode(), shadowOf(motor).getResultIntent());
        DriveTests.click(settings, R.id.iv_back);
        shadowOf(drive).receiveResult(request.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        // Group mode is stored as controlMode 1.
        assertEquals(1, UserInfoUtils.getDrOneData().controlMode);

        DriveTests.click(drive, R.id.iv_group);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView groups = dialog.findViewById(R.id.recy);
        TestSupport.advance(50);
        // The third row is group C, and the dialog's iv_set confirms it.
        groups.findViewHolderForAdapterPosition(2).itemView.performClick();
        dialog.findViewById(R.id.iv_set).performClick();
        // controlGroup(channels 3 and 4, channels 1 and 2, group C = 0x82): channel 1 backward at gear 10 is 11
        View knob = drive.findViewById(R.id.iv_drive);
        DriveTests.touch(knob, MotionEvent.ACTION_DOWN);
        // Right after the touch, index 4 is still 128 while index 7 carries the backward value.
        DriveTests.waitForFrame(4, 128, 6, 0x82, 7, 11, 8, 128);
        DriveTests.tilt(0, 0, 30);
        // A roll of 30 raises index 4 to 245, and index 7 keeps 11.
        DriveTests.waitForFrame(4, 245, 6, 0x82, 7, 11, 8, 128);
        DriveTests.touch(knob, MotionEvent.ACTION_UP);
        // Release brings indexes 4 and 7 back to 128, but the frame keeps the group byte.
        DriveTests.waitForFrame(4, 128, 6, 0x82, 7, 128, 8, 128);

        // kept: the other mode's screen drives the group mode too (button A: channel 2 forward; group A)
        drive = DriveTests.openDriveOne(R.id.btn_drive_one_turn);
        assertEquals(drive.getString(R.string.dsms2), ((TextView) drive.findViewById(R.id.tv_title)).getText().toString());
        DriveTests.touch(drive.findViewById(R.id.iv_s_left), MotionEvent.ACTION_DOWN);
        // The turn screen reads the stored group mode, so its frames carry 0x80, group A.
        DriveTests.waitForFrame(6, 0x80, 7, 128, 8, 245);
        DriveTests.touch(drive.findViewById(R.id.iv_s_left), MotionEvent.ACTION_UP);
        DriveTests.waitForFrame(6, 0x80, 8, 128);
    }
}
