/*
 * Runs Blockly XML through HandleXmlPresenter against the recording box radio and checks the motor
 * frames it sends and its finish callback. Each test connects BoxRadio, notes BoxRadio.sent() as a
 * start mark and compares BoxRadio.motors(from) with the expected frames, so only frames sent
 * after the mark count. A frame is four comma-separated values; per the comments below, the first
 * two are channels C and D, and 128 is the stop value. dropTheBox resets BoxRadio after every test
 * so that a connection or recorded frames don't carry into the next test.
 */
package com.raldezo.xpdlbc.modular.program;

import android.content.Context;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.TestSupport;
import com.raldezo.xpdlbc.blueutils.BlueDataUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HandleXmlPresenterTest {
    @After
    public void dropTheBox() {
        BoxRadio.reset();
    }

    /**
     * Returns an unclosed block with a TIME field, so the caller must append any <next> and the
     * closing </block> itself; wedo("wedo_back", "") yields a block whose TIME field is empty.
     */
    private static String wedo(String type, String seconds) {
        return "<block type=\"" + type + "\"><field name=\"TIME\">" + seconds + "</field>";
    }

    @Test
    public void wedoProgramSendsEachBlockInTurnThenTheStopFrameAndFinishes() throws Exception {
        // Under the flag hat the program runs motorspeed medium, then forward 0.1, then a repeat
        // of left and right twice, then country_China, then back 0.1. In the expected frames,
        // medium speed gives 208,50 and 50,208 for forward and back, against 245,10 and 10,245 in
        // the other tests, while left and right keep 245,245 and 10,10.
        String xml = "<xml xmlns=\"https://developers.google.com/blockly/xml\">"
                + "<block type=\"event_whenflagclicked\"><next>"
                + "<block type=\"wedo_motorspeed\"><field name=\"SPEED\">medium</field><next>"
                + wedo("wedo_forward", "0.1") + "<next>"
                + "<block type=\"control_repeat\"><value name=\"TIMES\"><shadow type=\"math_whole_number\"><field name=\"NUM\">2</field></shadow></value>"
                + "<statement name=\"SUBSTACK\">" + wedo("wedo_left", "0.1") + "<next>" + wedo("wedo_right", "0.1") + "</block></next></block></statement>"
                + "<next><block type=\"country_China\"><next>" + wedo("wedo_back", "0.1") + "</block></next></block></next></block>"
                + "</next></block></next></block></next></block>"
                // a script under another hat is not this dialect's and does not run
                + "<block type=\"event_whenthisspriteclicked\"><next>" + wedo("wedo_forward", "5") + "</block></next></block></xml>";
        Context app = RuntimeEnvironment.getApplication();
        AnalysisXmlUtilsTest.rawClips(app);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on adds its shadow to the list, so players.get(0) is
        // the first sound the program plays.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        BoxRadio.connect();
        int from = BoxRadio.sent();
        // finished counts calls to the finish callback; these tests expect one call per
        // handlerXmlData, including one for a program that was interrupted.
        AtomicInteger finished = new AtomicInteger();
        HandleXmlPresenter presenter = new HandleXmlPresenter(RuntimeEnvironment.getApplication(),
                finished::incrementAndGet, HandleXmlPresenter.SendVersion.VERSION_5);

        presenter.handlerXmlData(xml);
        // Each poll advances the clock by 50 before checking, which lets the 0.1 s blocks and the
        // sound elapse.
        TestSupport.waitFor(() -> {
            TestSupport.advance(50);
            return finished.get() == 1;
        });

        // channels C,D: medium forward, left, right, left, right, a stop for the sound, medium back, stop
        assertEquals(Arrays.asList("208,50,128,128", "245,245,128,128", "10,10,128,128", "245,245,128,128",
                "10,10,128,128", "128,128,128,128", "50,208,128,128", "128,128,128,128"), BoxRadio.motors(from));
        // the country block's sound, resolved by its lower-cased name
        TestSupport.waitFor(() -> players.get(0).getState() == ShadowMediaPlayer.State.END);
        assertEquals(AnalysisXmlUtilsTest.clip(app, R.raw.country_china), players.get(0).getDataSource());
    }

    @Test
    public void programWithoutItsHatFinishesAtOnceAndSendsNothing() {
        BoxRadio.connect();
        int from = BoxRadio.sent();
        AtomicInteger finished = new AtomicInteger();
        new HandleXmlPresenter(RuntimeEnvironment.getApplication(), finished::incrementAndGet, HandleXmlPresenter.SendVersion.VERSION_5)
                .handlerXmlData("<xml><block type=\"event_whenthisspriteclicked\"><next>" + wedo("wedo_forward", "1") + "</block></next></block></xml>");
        // This is checked straight after handlerXmlData with no wait, so a program without the
        // flag hat must report finished before the call returns.
        assertEquals(1, finished.get());
        // An unchanged sent() count means that not even a stop frame went out.
        assertEquals(from, BoxRadio.sent());
    }

    private static String flag(String blocks) {
        // Wraps the given blocks under event_whenflagclicked, the hat that HandleXmlPresenter
        // runs; the blocks must close their own tags.
        return "<xml><block type=\"event_whenflagclicked\"><next>" + blocks + "</next></block></xml>";
    }

    @Test
    public void aProgramTappedWhileAnotherRunsStopsThatOneAndRunsWhole() {
        BoxRadio.connect();
        int from = BoxRadio.sent();
        AtomicInteger finished = new AtomicInteger();
        HandleXmlPresenter presenter = new HandleXmlPresenter(RuntimeEnvironment.getApplication(),
                finished::incrementAndGet, HandleXmlPresenter.SendVersion.VERSION_5);

        presenter.handlerXmlData(flag(wedo("wedo_forward", "0.5") + "<next>" + wedo("wedo_back", "0.5") + "</block></next></block>"));
        // Waiting for the first frame makes the second call land while the first program is still
        // inside its 0.5 s forward.
        TestSupport.waitFor(() -> BoxRadio.sent() > from);
        presenter.handlerXmlData(flag(wedo("wedo_left", "1") + "<next>" + wedo("wedo_right", "0.2") + "</block></next></block>"));
        // The count reaches 2 only if the interrupted program also reports finished; in the
        // expected list, that program's wedo_back never appears.
        TestSupport.waitFor(() -> finished.get() == 2);

        // the first program stops where it is; the second runs alone to its end
        assertEquals(Arrays.asList("245,10,128,128", "128,128,128,128", "245,245,128,128", "10,10,128,128",
                "128,128,128,128"), BoxRadio.motors(from));
    }

    @Test
    public void anEmptyTimeFieldRunsAsNoTimeAndTheRestOfTheProgramStillRuns() {
        BoxRadio.connect();
        int from = BoxRadio.sent();
        AtomicInteger finished = new AtomicInteger();
        new HandleXmlPresenter(RuntimeEnvironment.getApplication(), finished::incrementAndGet, HandleXmlPresenter.SendVersion.VERSION_5)
                .handlerXmlData(flag(wedo("wedo_forward", "0.1") + "<next>" + wedo("wedo_back", "") + "<next>"
                        + wedo("wedo_left", "0.1") + "</block></next></block></next></block>"));
        TestSupport.waitFor(() -> finished.get() == 1);

        // The empty TIME on wedo_back still sends its 10,245 frame but waits no time, and the left
        // block after it still runs before the final stop.
        assertEquals(Arrays.asList("245,10,128,128", "10,245,128,128", "245,245,128,128", "128,128,128,128"), BoxRadio.motors(from));
    }

    @Test
    public void aDriveLoopStartedAgainRightAfterItsStopKeepsSending() throws Exception {
        BoxRadio.connect();
        HandleXmlPresenter v5 = new HandleXmlPresenter(RuntimeEnvironment.getApplication(), () -> {
        }, HandleXmlPresenter.SendVersion.VERSION_5);
        int from = BoxRadio.sent();
        // eleC and eleD are the two channel values that the VERSION_5 loop sends; 245 and 10 match
        // the forward frame above.
        v5.eleC = 245;
        v5.eleD = 10;
        v5.sendOtherData();
        TestSupport.waitFor(() -> BoxRadio.sent() > from);
        // Stopping writes the all-128 frame, which is the second entry in the expected list.
        v5.stopOtherData();
        v5.eleC = 245;
        v5.eleD = 10;
        // A restart right after stopOtherData must not be cancelled by the stop that is still
        // winding down.
        v5.sendOtherData();
        // The third recorded frame shows that the restarted loop sent again after the stop frame.
        Thread.sleep(300);
        assertEquals(Arrays.asList("245,10,128,128", "128,128,128,128", "245,10,128,128"), BoxRadio.motors(from));
        v5.stopOtherData();
        // Waiting until otherThread is null confirms that the VERSION_5 loop has ended before the
        // VERSION_3 part begins.
        TestSupport.waitFor(() -> v5.otherThread == null);

        HandleXmlPresenter v3 = new HandleXmlPresenter(RuntimeEnvironment.getApplication(), () -> {
        }, HandleXmlPresenter.SendVersion.VERSION_3);
        int before = BoxRadio.sent();
        // VERSION_3 sends a control byte instead of C and D values, and forwardByte is set again
        // before each start.
        v3.forwardByte = BlueDataUtils.Forward_Fast;
        v3.sendControlData();
        TestSupport.waitFor(() -> BoxRadio.sent() > before);
        int[] forward = TestSupport.lastFrame();
        v3.stopControlData();
        v3.forwardByte = BlueDataUtils.Forward_Fast;
        v3.sendControlData();
        Thread.sleep(300);
        // After the quick stop and restart, the latest frame is the forward one again and not a
        // stop.
        assertArrayEquals(forward, TestSupport.lastFrame());
        v3.stopControlData();
        // The final stop must change the latest frame, which shows that the VERSION_3 loop does
        // end.
        TestSupport.waitFor(() -> !Arrays.equals(forward, TestSupport.lastFrame()));
    }
}
