/*
 * Drives the single-box control screens under Robolectric through Radio, comparing the frames
 * heard on the air with strings. Each test opens a drive screen from a product screen and connects
 * a simulated box. It then moves sticks and buttons, reading the frames from the advert count
 * taken just before the gesture, so only that gesture's frames are compared. Settings and motor
 * screens are started for a result, and answer delivers each result by hand, innermost screen
 * first. The link, the scan and the stored preferences live in singletons, so they are cleared
 * around every test.
 */
package com.raldezo.xpdlbc.modular.control;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jaygoo.widget.RangeSeekBar;
import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.TestSupport;
import com.raldezo.xpdlbc.blueutils.SendingCodeUtils;
import com.raldezo.xpdlbc.modular.home.Screens;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static com.raldezo.xpdlbc.modular.control.Control2_1ActivityTest.untilStop;
import static com.raldezo.xpdlbc.modular.control.Radio.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ControlDriveActivityTest {

    /**
     * Clearing after the test as well as before keeps a failed test from leaving a connected box
     * or saved groups behind for the next one.
     */
    @Before
    @After
    public void reset() {
        Radio.reset();
    }

    /** A stick pushed from its centre (dx, dy of -1 to 1) and held, then let go: its frames. */
    private static List<String> stick(RockerView rocker, int dx, int dy) throws InterruptedException {
        // The advert count taken before the touch marks where this gesture's frames begin, and
        // untilStop reads from it.
        int from = Radio.sent();
        // These are the stick's centre in its own coordinates. The push below reaches 80% of half
        // its size: on a stick 200 wide, dx -1 ends at 100 - 0.8 * 100 = 20.
        float x = rocker.getWidth() / 2f, y = rocker.getHeight() / 2f;
        Radio.touch(rocker, MotionEvent.ACTION_DOWN, x, y);
        // The 350 ms hold lets the send loop, which runs every 100 ms, get several frames out
        // before the finger lifts.
        Radio.hold(rocker, x + dx * x * 0.8f, y + dy * y * 0.8f, 350);
        // Each list this returns holds the driving frame and then the stop frame, which is how the
        // assertions below read.
        return untilStop(from);
    }

    /** The screen a button starts. */
    private static <A extends Activity> A open(Activity from, int button, Class<A> type) {
        // click idles the main looper after the tap, so the next tap on another screen is not
        // dropped by the button's debounce.
        click(from, button);
        return Screens.next(from, type).get();
    }

    /** A screen started for its result hands it back once it finishes. */
    private static void answer(Activity caller, Activity called) {
        // The check fails if the back or confirm button did not finish the screen. Only a finished
        // screen's result code and data are final.
        assertTrue(called.isFinishing());
        // The called screen's own intent is passed as the request, so the caller's
        // onActivityResult gets the request code it started with.
        shadowOf(caller).receiveResult(called.getIntent(), shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
    }

    @Test
    public void sticksGearsAndGroupsGiveTheirFramesAndTheSettingsKeepTheGroupsMotors() throws Exception {
        ControlDriveActivity screen = open(Screens.product(0), R.id.btn_drive, ControlDriveActivity.class);
        // The last byte of the box's reply is its type. Type 0 gives the plain frames compared
        // below, while type 2 in the next test gives 14-byte frames.
        Radio.connect(screen, 0);
        RockerView left = screen.findViewById(R.id.rock_left), right = screen.findViewById(R.id.rock_right);

        // group A, gear 1, single mode: the left stick's up and the right stick's down
        assertEquals(Arrays.asList("128,128,245,128", "128,128,128,128"), stick(left, 0, -1));
        // A left push on the same stick changes the fourth value instead, so each axis of a stick
        // feeds its own slot.
        assertEquals(Arrays.asList("128,128,128,245", "128,128,128,128"), stick(left, -1, 0));
        // A downward push sends 10 where an upward push sends 245.
        assertEquals(Arrays.asList("10,128,128,128", "128,128,128,128"), stick(right, 0, 1));

        // group C, set to group mode, then to all
        click(screen, R.id.iv_elec_c);
        // Group C is selected on the drive screen itself before the settings open.
        assertTrue(screen.findViewById(R.id.iv_elec_c).isSelected());
        ControlDriveSetActivity set = open(screen, R.id.iv_set, ControlDriveSetActivity.class);
        click(set, R.id.btn_mode_group);
        click(set, R.id.iv_back);
        // Once the result arrives, frames end in "@2". Radio.frame subtracts 0x80 from the group
        // byte, and counting A as 0, group C is 2.
        answer(screen, set);
        assertEquals(Arrays.asList("128,128,245,128@2", "128,128,128,128@2"), stick(left, 0, -1));
        set = open(screen, R.id.iv_set, ControlDriveSetActivity.class);
        // Reopened settings still show group mode, so the choice was stored and not only passed
        // back.
        assertTrue(set.findViewById(R.id.btn_mode_group).isSelected());
        click(set, R.id.btn_mode_all);
        click(set, R.id.iv_back);
        // Mode all makes later frames end in "*", which Radio.frame writes for the all-boxes byte
        // 0xFF.
        answer(screen, set);

        // gear 3's left-up motor of group C slowed to gear 1 on the motor screen
        set = open(screen, R.id.iv_set, ControlDriveSetActivity.class);
        Screens.item(set.findViewById(R.id.ry_3_a), 0).performClick();
        MotorSelectActivity motor = Screens.next(set, MotorSelectActivity.class).get();
        // The motor's current entry is already selected when the motor screen opens.
        assertTrue(motor.findViewById(R.id.tv_2_1).isSelected());
        click(motor, R.id.iv_setting);
        Dialog gears = ShadowDialog.getLatestDialog();
        // Advancing the clock lets the dialog lay out, so the seek bar has a size before it is
        // touched.
        TestSupport.advance(100);
        RangeSeekBar bar = gears.findViewById(R.id.bar_2_1);
        // A touch at the bar's left end, x 0, sets the lowest gear, and the label then reads 1.
        Radio.touch(bar, MotionEvent.ACTION_DOWN, 0, 5);
        Radio.touch(bar, MotionEvent.ACTION_UP, 0, 5);
        assertEquals(String.format(motor.getString(R.string.dd), 1), ((TextView) gears.findViewById(R.id.tv_2_1)).getText().toString());
        // tv_yes keeps the gear inside the dialog. btn_yes then returns the motor to the settings,
        // and the settings return it to the drive screen.
        gears.findViewById(R.id.tv_yes).performClick();
        click(motor, R.id.btn_yes);
        answer(set, motor);
        click(set, R.id.iv_back);
        answer(screen, set);

        TextView gear = screen.findViewById(R.id.tv_mode);
        // The 1000-pixel upward drag on the gear label raises the gear, ending at 3 here.
        Radio.touch(gear, MotionEvent.ACTION_DOWN, 0, 0);
        Radio.touch(gear, MotionEvent.ACTION_MOVE, 0, -1000);
        Radio.touch(gear, MotionEvent.ACTION_UP, 0, -1000);
        assertEquals("3", gear.getText().toString());
        // At gear 3 the up push sends 170, the slowed value stored for this motor, instead of 245.
        assertEquals(Arrays.asList("128,128,170,128*", "128,128,128,128*"), stick(left, 0, -1));
        // its down is the mirrored speed
        assertEquals(Arrays.asList("128,128,90,128*", "128,128,128,128*"), stick(left, 0, 1));

        // kept: a new screen has the group's mode and motors
        assertEquals(170, UserInfoUtils.getControlData().get(2).gearDatas.get(2).a_up.elec[0]);
        // controlMode 2 is the all mode chosen last.
        assertEquals(2, UserInfoUtils.getControlData().get(2).controlMode);
    }

    @Test
    public void mScreenDrivesAndRunsTheFifthMotorWhileHeld() throws Exception {
        // a product of type 4 has the fifth motor
        ControlDrive5_1Activity screen = open(Screens.product(2), R.id.btn_drive_m, ControlDrive5_1Activity.class);
        Radio.connect(screen, 0);
        // On this screen the right stick's up push fills the first slot, whereas on
        // ControlDriveActivity the left stick's up fills the third.
        assertEquals(Arrays.asList("245,128,128,128", "128,128,128,128"), stick(screen.findViewById(R.id.rock_right), 0, -1));

        // a box with the fifth motor (14-byte frames): one frame on press, the stop frame on release
        click(screen, R.id.iv_blue);
        // The extra tap on the connect button comes before connect, so the screen pairs again,
        // this time with a box of type 2.
        Radio.connect(screen, 2);
        View up = screen.findViewById(R.id.iv_elec5_up);
        // Seeding fixes the random byte, so the adverts from press and release can be rebuilt byte
        // for byte below.
        Radio.seed(5);
        int from = Radio.sent();
        Radio.touch(up, MotionEvent.ACTION_DOWN, 1, 1);
        Radio.touch(up, MotionEvent.ACTION_UP, 1, 1);
        // Press and release give exactly one advert each, not a repeating loop.
        assertEquals(from + 2, Radio.sent());
        Radio.seed(5);
        // With the same seed, these two direct calls, 0xF5 and then 128 in the fifth place, must
        // match the press and release adverts.
        SendingCodeUtils.getInstance().controlSingel(128, 128, 128, 128, 0xF5, 0);
        SendingCodeUtils.getInstance().controlSingel(128, 128, 128, 128, 128, 0);
        assertArrayEquals(Radio.advert(from + 2), Radio.advert(from));
        assertArrayEquals(Radio.advert(from + 3), Radio.advert(from + 1));

        // a product of type 2 has none
        Activity m = open(Screens.product(1), R.id.btn_drive_m, ControlDrive5_1Activity.class);
        // The fifth motor's button is hidden for this product.
        assertEquals(View.GONE, m.findViewById(R.id.iv_elec5_up).getVisibility());
    }

    /** A stick let go and pushed again before its loop's 100 ms sleep is over keeps sending. */
    private static void pressAgain(RockerView rocker, String frame) throws InterruptedException {
        // up is 20% of the height, a point above the centre, so both touches push the stick
        // upward.
        float x = rocker.getWidth() / 2f, y = rocker.getHeight() / 2f, up = y * 0.2f;
        Radio.touch(rocker, MotionEvent.ACTION_DOWN, x, up);
        // 250 ms lets the loop send a few frames before the first release.
        Thread.sleep(250);
        Radio.touch(rocker, MotionEvent.ACTION_UP, x, up);
        // The mark is taken after the release, and the second press lands inside the loop's 100 ms
        // sleep.
        int again = Radio.sent();
        Radio.touch(rocker, MotionEvent.ACTION_DOWN, x, up);
        Thread.sleep(450);
        // At least three matching frames in 450 ms show the loop kept sending through the release.
        // On failure the message lists the frames.
        assertTrue(Radio.frames(again).toString(), Radio.count(again, frame) >= 3);
        Radio.touch(rocker, MotionEvent.ACTION_UP, x, up);
        assertEquals(Arrays.asList(frame, "128,128,128,128"), untilStop(again));
    }

    @Test
    public void aStickPushedAgainRightAfterReleaseKeepsDriving() throws Exception {
        ControlDriveActivity drive = open(Screens.product(0), R.id.btn_drive, ControlDriveActivity.class);
        Radio.connect(drive, 0);
        // The second screen makes no connect call, so it drives over the link the first screen
        // made.
        pressAgain(drive.findViewById(R.id.rock_left), "128,128,245,128");
        // the box stays connected for the next screen
        ControlDrive5_1Activity m = open(Screens.product(2), R.id.btn_drive_m, ControlDrive5_1Activity.class);
        pressAgain(m.findViewById(R.id.rock_right), "245,128,128,128");
    }
}
