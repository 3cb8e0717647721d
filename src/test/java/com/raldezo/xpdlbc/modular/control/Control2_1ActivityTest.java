package com.raldezo.xpdlbc.modular.control;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.TestSupport;
import com.raldezo.xpdlbc.blueutils.SendingCodeUtils;
import com.raldezo.xpdlbc.modular.home.Screens;
import com.raldezo.xpdlbc.modular.program.SelectProgramListActivity;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import vendorapi.ProgramApi;
import vendorapi.VendorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Control2_1ActivityTest {
    /**
     * Frame text that ends every drive; untilStop waits until the newest frame begins with it.
     */
    static final String STOP = "128,128,128,128";
    private final ProgramApi programs = TestSupport.server().programs;

    /**
     * Runs both before and after each test, so Radio starts every test from its reset state.
     */
    @Before
    @After
    public void reset() {
        Radio.reset();
    }

    /** The frames from `from` on, once the last one is the stop frame. */
    static List<String> untilStop(int from) {
        // Polls the main looper through waitFor, which fails after ten seconds if no stop frame
        // arrives.
        TestSupport.waitFor(() -> {
            List<String> frames = Radio.frames(from);
            return !frames.isEmpty() && frames.get(frames.size() - 1).startsWith(STOP);
        });
        return Radio.frames(from);
    }

    /** Opens the program list, takes a program from the picker and runs it on the box. */
    static void addAndRun(Activity screen) {
        // Opens the action list; clicking items 0 and 1 is expected to start the picker, which is
        // asserted next.
        screen.findViewById(R.id.iv_menu).performClick();
        RecyclerView actions = screen.findViewById(R.id.ry_action);
        Screens.item(actions, 0).performClick();
        Screens.item(actions, 1).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectProgramListActivity.class.getName(), pick.getComponent().getClassName());
        // Robolectric does not launch started activities, so the picker is built from the recorded
        // intent and its first row clicked.
        Activity picker = Robolectric.buildActivity(SelectProgramListActivity.class, pick).setup().get();
        Screens.item(picker.findViewById(R.id.recyclerView), 0).performClick();
        // Hands the picker's result back to the screen, as the system would once the picker
        // finishes.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Moves the looper clock 1 s on, so work the screen schedules after adding the program
        // runs.
        TestSupport.advance(1000);
        // The same two clicks again, now with a program in the list, start the run.
        Screens.item(actions, 0).performClick();
        Screens.item(actions, 1).performClick();
    }

    @Test
    public void wheelScreenDrivesBothWheelsFromItsSliders() throws Exception {
        // On the wheel screen the third and fourth values trade places when the direction is
        // switched: 245,10 becomes 10,245.
        drive(R.id.btn_control, "128,128,245,10", "128,128,10,245");
    }

    @Test
    public void rockerScreenDrivesThrottleAndSteeringFromItsSliders() throws Exception {
        // On the rocker screen only the fourth value changes, from 10 to 245.
        drive(R.id.btn_rocker, "128,128,128,10", "128,128,128,245");
    }

    private void drive(int button, String forward, String reversed) throws Exception {
        Activity detail = Screens.product(0);
        detail.findViewById(button).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        Activity screen = controller.get();
        Radio.connect(screen, 0);

        // the left slider pushed up: its frame every 100 ms, the stop frame on release
        View left = screen.findViewById(R.id.contrl_left);
        int from = Radio.sent();
        Radio.hold(left, 30, 10, 450);
        assertEquals(Arrays.asList(forward, STOP), untilStop(from));
        // A 450 ms hold at one frame per 100 ms leaves room for four; asking for at least three
        // allows for timing slack.
        assertTrue(Radio.count(from, forward) >= 3);

        // the direction switch reverses forward and back
        screen.findViewById(R.id.iv_set).performClick();
        SwitchDirectionActivity directions = Screens.next(screen, SwitchDirectionActivity.class).get();
        directions.findViewById(R.id.tv_forward_back).performClick();
        // Cycles the screen through pause and resume before driving again, so the switch made on
        // the other screen is in effect.
        controller.pause().resume();
        int again = Radio.sent();
        Radio.hold(left, 30, 10, 250);
        assertEquals(Arrays.asList(reversed, STOP), untilStop(again));

        // a program from the picker goes into the list and runs: forward 0.1 s, then stop
        programs.add(UserInfoUtils.getUid(), "Forward", "1", "<xml><block type=\"event_whenflagclicked\"><next>"
                + "<block type=\"wedo_forward\"><field name=\"TIME\">0.1</field></block></next></block></xml>");
        int run = Radio.sent();
        addAndRun(screen);
        // Both drive tests expect the wheel forward frame here, the rocker one included.
        assertEquals(Arrays.asList("128,128,245,10", STOP), untilStop(run));
    }

    /** A slider screen of the first product, opened from its button, the box connected. */
    private static ActivityController<? extends Activity> open(int button) throws Exception {
        Activity detail = Screens.product(0);
        detail.findViewById(button).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        // Connects only when no connection is under way, since the loops below open a second
        // screen while the box stays connected from the first.
        if (!SendingCodeUtils.getInstance().isConnecting()) Radio.connect(controller.get(), 0);
        return controller;
    }

    @Test
    public void aSliderPressedAgainRightAfterReleaseKeepsDrivingAndACancelledTouchStopsIt() throws Exception {
        for (int button : new int[]{R.id.btn_control, R.id.btn_rocker}) {
            Activity screen = open(button).get();
            View left = screen.findViewById(R.id.contrl_left);
            Radio.hold(left, 30, 10, 250);
            // pressed again before the old loop's 100 ms sleep is over: the new press is sent
            int again = Radio.sent();
            Radio.touch(left, MotionEvent.ACTION_DOWN, 30, 10);
            Radio.touch(left, MotionEvent.ACTION_MOVE, 30, 10);
            // Real time, not looper time, since the slider's frames come from a loop that sleeps
            // between sends.
            Thread.sleep(450);
            List<String> held = Radio.frames(again);
            // The first frame after the new press must repeat at least three times and must not be
            // the stop frame.
            assertTrue(held.toString(), !held.isEmpty() && Radio.count(again, held.get(0)) >= 3 && !held.get(0).equals(STOP));
            // the system takes the gesture away: the slider stops as on a release
            Radio.touch(left, MotionEvent.ACTION_CANCEL, 30, 10);
            assertEquals(Arrays.asList(held.get(0), STOP), untilStop(again));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void closingASliderScreenStopsTheSliderAndDropsTheProgramAsked() throws Exception {
        Field field = VendorServer.class.getDeclaredField("endpoints");
        field.setAccessible(true);
        Map<String, VendorServer.Endpoint> endpoints = (Map<String, VendorServer.Endpoint>) field.get(TestSupport.server());
        VendorServer.Endpoint info = endpoints.get("/api/Product/DiyCommandInfo");
        // A fresh latch is assigned each round; the finally block counts down whichever one is
        // current, so a handler still waiting is let go.
        CountDownLatch closed = new CountDownLatch(1);
        try {
            for (int button : new int[]{R.id.btn_control, R.id.btn_rocker}) {
                Radio.reset(); // the action list the other screen kept
                ActivityController<? extends Activity> controller = open(button);
                Activity screen = controller.get();
                programs.add(UserInfoUtils.getUid(), "Forward", "1", "<xml><block type=\"event_whenflagclicked\"><next>"
                        + "<block type=\"wedo_forward\"><field name=\"TIME\">0.1</field></block></next></block></xml>");
                // the program's answer is held back until the screen is closed
                closed = new CountDownLatch(1);
                // A final copy for the lambda, since closed is reassigned and cannot be captured.
                CountDownLatch answer = closed;
                // The wrapped handler blocks its request until the latch opens, then answers as
                // the original endpoint would.
                endpoints.put("/api/Product/DiyCommandInfo", params -> {
                    try {
                        answer.await();
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                    return info.handle(params);
                });
                int from = Radio.sent();
                // The slider is pressed and kept down, so the slider and the program request are
                // both in flight when the screen closes.
                Radio.touch(screen.findViewById(R.id.contrl_left), MotionEvent.ACTION_DOWN, 30, 10);
                Radio.touch(screen.findViewById(R.id.contrl_left), MotionEvent.ACTION_MOVE, 30, 10);
                addAndRun(screen);
                Thread.sleep(250);
                // Closes the screen through its whole lifecycle while the detail answer is still
                // held back.
                controller.pause().stop().destroy();
                List<String> frames = untilStop(from);
                assertEquals(STOP, frames.get(frames.size() - 1));
                int after = Radio.sent();
                closed.countDown();
                // Real sleeps let the released answer arrive, and each 1 s advance runs whatever
                // it posted; any frame sent in this window fails the test.
                Thread.sleep(500);
                TestSupport.advance(1000);
                Thread.sleep(300);
                TestSupport.advance(1000);
                if (!Radio.frames(after).isEmpty()) fail("sent after the screen closed: " + Radio.frames(after));
            }
        } finally {
            // Restores the original handler even if an assertion failed, so later tests get normal
            // answers.
            endpoints.put("/api/Product/DiyCommandInfo", info);
            closed.countDown();
        }
    }
}
