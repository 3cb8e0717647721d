package com.raldezo.xpdlbc.modular.drive;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.raldezo.xpdlbc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        press(one, R.id.iv_s_right, 128, 10);
        View back = one.findViewById(R.id.iv_backword);
        DriveTests.touch(back, MotionEvent.ACTION_DOWN);
        assertTrue(back.isSelected());
        DriveTests.waitForFrame(7, 10, 8, 245);
        DriveTests.touch(back, MotionEvent.ACTION_UP);
        assertFalse(back.isSelected());
        DriveTests.waitForFrame(7, 128, 8, 128);

        View knob = one.findViewById(R.id.iv_drive);
        DriveTests.touch(knob, MotionEvent.ACTION_DOWN);
        DriveTests.tilt(0, 0, 0);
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
        DriveTests.tilt(350, 0, 0);
        View knob = one.findViewById(R.id.iv_drive);
        DriveTests.touch(knob, MotionEvent.ACTION_DOWN);
        DriveTests.tilt(355, 0, 40);
        DriveTests.waitForFrame(7, 245, 8, 10);
        // across north: 350 to 15 is 25 degrees to the right, 350 to 320 is 30 to the left
        DriveTests.tilt(15, 0, 0);
        DriveTests.waitForFrame(7, 128, 8, 10);
        DriveTests.tilt(320, 0, 0);
        DriveTests.waitForFrame(7, 245, 8, 128);
        DriveTests.touch(knob, MotionEvent.ACTION_UP);
        DriveTests.waitForFrame(7, 128, 8, 128);
    }
}
