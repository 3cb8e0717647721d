/*
 * Tests the two-hand drive screen, opened from the two-wheel product's screen and connected to a
 * type-0 box. Only indexes 7 and 8 of the newest frame are checked, where 128 means stopped. In
 * the default mode the title is ssms2, the hold buttons drive and the second tilt value steers.
 * After iv_ss1 the title is ssms1 and the tilt alone drives and steers.
 */
package com.raldezo.xpdlbc.modular.drive;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DriveTwoTest {
    @Before
    public void setUp() {
        DriveTests.reset();
    }

    /**
     * assertDrive reads the newest frame at once, without waitFor, so each tilt must send its
     * frame before tilt returns.
     */
    private static void assertDrive(int c, int d) {
        int[] frame = TestSupport.lastFrame();
        assertEquals(c, frame[7]);
        assertEquals(d, frame[8]);
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void holdButtonsDriveAndTiltSteersInModeTwo() {
        Activity drive = DriveTests.openDriveTwo();
        DriveTests.connect(drive);
        assertEquals(drive.getString(R.string.ssms2), title(drive));
        View forward = drive.findViewById(R.id.iv_forward);
        DriveTests.touch(forward, MotionEvent.ACTION_DOWN);
        // The iv_qjxs image shows as soon as forward is held.
        assertEquals(View.VISIBLE, drive.findViewById(R.id.iv_qjxs).getVisibility());
        DriveTests.waitForFrame(7, 245, 8, 10);
        // tilt(0, 30, 0) returns index 8 to 128, and tilt(0, 0, 0) restores both drive values.
        DriveTests.tilt(0, 30, 0);
        DriveTests.waitForFrame(7, 245, 8, 128);
        DriveTests.tilt(0, 0, 0);
        DriveTests.waitForFrame(7, 245, 8, 10);
        DriveTests.touch(forward, MotionEvent.ACTION_UP);
        DriveTests.waitForFrame(7, 128, 8, 128);

        View back = drive.findViewById(R.id.iv_backwords);
        DriveTests.touch(back, MotionEvent.ACTION_DOWN);
        DriveTests.waitForFrame(7, 10, 8, 245);
        // Going backward, tilt(0, -30, 0) returns index 7 to 128.
        DriveTests.tilt(0, -30, 0);
        DriveTests.waitForFrame(7, 128, 8, 245);
        DriveTests.touch(back, MotionEvent.ACTION_UP);
        DriveTests.waitForFrame(7, 128, 8, 128);
        // After release the iv_htxs image is hidden.
        assertEquals(View.GONE, drive.findViewById(R.id.iv_htxs).getVisibility());
    }

    @Test
    public void tiltAloneDrivesEachDirectionInModeOne() {
        Activity drive = DriveTests.openDriveTwo();
        DriveTests.connect(drive);
        DriveTests.click(drive, R.id.iv_ss1);
        assertEquals(drive.getString(R.string.ssms1), title(drive));
        assertTrue(drive.findViewById(R.id.iv_ss1).isSelected());
        // In this mode the forward button is hidden, since tilt alone drives.
        assertEquals(View.GONE, drive.findViewById(R.id.iv_forward).getVisibility());

        // the helper reads roll from values[1] and pitch from values[2]
        DriveTests.tilt(0, 0, -30);
        // tilt(0, 0, -30) alone drives 245 and 10. Adding 20 or -20 as the second value returns
        // one side to 128.
        assertDrive(245, 10);
        assertEquals(View.VISIBLE, drive.findViewById(R.id.iv_qjxs).getVisibility());
        DriveTests.tilt(0, 20, -30);
        assertDrive(245, 128);
        DriveTests.tilt(0, -20, -30);
        assertDrive(128, 10);
        DriveTests.tilt(0, 30, 0);
        // With the third value at 0, a second value of 30 gives 245 and 128.
        assertDrive(245, 128);
        DriveTests.tilt(0, 20, 30);
        // A third value of 30 reverses to 10 and 245 and swaps the images.
        assertDrive(10, 245);
        assertEquals(View.VISIBLE, drive.findViewById(R.id.iv_htxs).getVisibility());
        assertEquals(View.GONE, drive.findViewById(R.id.iv_qjxs).getVisibility());
        DriveTests.tilt(0, 0, 0);
        // A level phone sends the neutral 128 at both indexes.
        assertDrive(128, 128);
        DriveTests.tilt(0, -20, 30);
        assertDrive(10, 245);
        DriveTests.tilt(0, -30, 0);
        // A second value of -30 with the third at 0 gives 128 and 10, the mirror of 30.
        assertDrive(128, 10);
        DriveTests.tilt(0, 0, 30);
        assertDrive(10, 245);
    }
}
