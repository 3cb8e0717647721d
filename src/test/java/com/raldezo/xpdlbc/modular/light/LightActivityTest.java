/*
 * Tests the light-scene command screen: it lists a scene's commands from the server, runs and
 * stops one over the light link, saves commands to board slots in offline mode, deletes one in
 * edit mode, and has its runner and saver threads replace a job still in progress. Commands are
 * block XML programs. Expected frames are built by LightFrames from the live link after fixIndex,
 * and Lights.sent reports whether such a frame went out. setUp logs in through Lights and switches
 * the radio on for every test.
 */
package com.raldezo.xpdlbc.modular.light;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.TestSupport;
import com.raldezo.xpdlbc.blueutils.BlueDataUtils;
import com.raldezo.xpdlbc.blueutils.LightFrames;
import com.raldezo.xpdlbc.blueutils.SendingCodeUtils;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import vendorapi.LightApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LightActivityTest {
    /** All on for a second, then a long wait: still running when stopped. */
    private static final String ALL_ON = "<xml><block type=\"looks_all_bright\"><next><block type=\"control_wait\">"
            + "<value name=\"DURATION\"><shadow type=\"math_number\"><field name=\"NUM\">10</field></shadow></value>"
            + "</block></next></block></xml>";
    /**
     * A single total_destruction block. Saving it produces the OFF values.
     */
    private static final String ALL_OFF = "<xml><block type=\"looks_total_destruction\"></block></xml>";
    /** A short wait, then all on. */
    private static final String WAIT_THEN_ON = "<xml><block type=\"control_wait\">"
            + "<value name=\"DURATION\"><shadow type=\"math_number\"><field name=\"NUM\">0.3</field></shadow></value>"
            + "<next><block type=\"looks_all_bright\"></block></next></block></xml>";
    /**
     * Three all-bright blocks in a row. Saved to slot 2, they produce the same ON save frame as
     * ALL_ON does.
     */
    private static final String THREE_ON = "<xml><block type=\"looks_all_bright\"><next><block type=\"looks_all_bright\">"
            + "<next><block type=\"looks_all_bright\"></block></next></block></next></block></xml>";
    /**
     * The six values expected in a save frame for an all-bright program (ON) and a
     * total_destruction program (OFF).
     */
    private static final int[] ON = {0x22, 0x22, 0x22, 0x22, 0x22, 0x22};
    private static final int[] OFF = {0x11, 0x11, 0x11, 0x11, 0x11, 0x11};

    private String eid;

    @Before
    public void setUp() {
        eid = Lights.login();
        Lights.radioOn();
    }

    @Test
    public void listsPlaysAndStopsOneSavesEachToItsChosenSlotAndDeletesOne() {
        LightApi.Product scene = Lights.product(eid, 1, "客厅");
        Lights.command(eid, scene.pid, "全亮", 1, ALL_ON);
        Lights.command(eid, scene.pid, "全灭", 2, ALL_OFF);
        LightActivity screen = Lights.openCommands("客厅");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> "全灭".equals(Lights.title(list, 1)));
        assertEquals("全亮", Lights.title(list, 0));

        // Running a command before any link exists only shows the qxljky toast.
        Lights.click(Lights.item(list, 0).findViewById(R.id.v_run));
        assertEquals(screen.getString(R.string.qxljky), Lights.toast());
        Lights.click(screen.findViewById(R.id.iv_blue));
        Lights.board("00:11:22:33:44:77", 0x31, 0x32, 1);
        assertTrue(screen.findViewById(R.id.iv_blue).isSelected());
        BlueDataUtils link = SendingCodeUtils.getInstance().dataUtils;
        LightFrames.fixIndex(link);

        // The first tap starts the command: the row shows l_bg_on and the all-on light frame goes
        // out. A second tap stops it and puts l_bg_off back.
        Lights.click(Lights.item(list, 0).findViewById(R.id.v_run));
        assertEquals("l_bg_on", Lights.image(Lights.item(list, 0).findViewById(R.id.iv_bg)));
        TestSupport.waitFor(() -> Lights.sent(LightFrames.light(link, 0x22, 0x22, 0x22, 0x22, 0x22, 0x22, 0)));
        Lights.click(Lights.item(list, 0).findViewById(R.id.v_run));
        TestSupport.waitFor(() -> "l_bg_off".equals(Lights.image(Lights.item(list, 0).findViewById(R.id.iv_bg))));

        // In offline mode a row tap opens the slot dialog instead of running the command. Row 0
        // saved to slot 2 sends ON with slot 2, and row 1 saved to slot 4 sends OFF with slot 4.
        Lights.click(screen.findViewById(R.id.iv_off_line));
        saveTo(screen, list, 0, 2);
        TestSupport.waitFor(() -> Lights.sent(LightFrames.save(link, 50, ON, 0, 2)));
        saveTo(screen, list, 1, 4);
        TestSupport.waitFor(() -> Lights.sent(LightFrames.save(link, 50, OFF, 0, 4)));

        // Offline mode is switched off again and edit mode on, so a row tap asks to delete. The
        // server must then hold a single command.
        Lights.click(screen.findViewById(R.id.iv_off_line));
        Lights.click(screen.findViewById(R.id.iv_edit));
        Lights.click(Lights.item(list, 0).findViewById(R.id.v_run));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1 && "全灭".equals(Lights.title(list, 0)));
        assertEquals(1, Lights.commands(eid, scene.pid, 1).size());
    }

    @Test
    public void theLightLinkSkipsAShortAdvertAndKeepsTheBoxTypeTheBoardAnswers() throws Exception {
        Lights.product(eid, 1, "客厅");
        LightActivity screen = Lights.openCommands("客厅");
        // disConnect(4) drops any link left by an earlier test. A short reply from another address
        // comes first, and the board at the 77 address must still connect, with box_type read by
        // reflection equal to 2.
        SendingCodeUtils.getInstance().disConnect(4);
        Lights.click(screen.findViewById(R.id.iv_blue));
        TestSupport.reply("00:11:22:33:44:78", 0xFFF0, (byte) 1, (byte) 2, (byte) 3);
        Lights.board("00:11:22:33:44:77", 0x31, 0x32, 1);
        assertTrue(screen.findViewById(R.id.iv_blue).isSelected());
        Field boxType = BlueDataUtils.class.getDeclaredField("box_type");
        boxType.setAccessible(true);
        assertEquals(2, boxType.getInt(SendingCodeUtils.getInstance().dataUtils));
    }

    @Test
    public void runTappedWhileTheListReloadsPlaysTheItemShown() {
        LightApi.Product scene = Lights.product(eid, 1, "客厅");
        Lights.command(eid, scene.pid, "全亮", 1, ALL_ON);
        ActivityController<LightActivity> controller =
                Robolectric.buildActivity(LightActivity.class, Lights.openCommands("客厅").getIntent()).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> "全亮".equals(Lights.title(list, 0)));
        BlueDataUtils link = connect(controller.get());
        // The run view is captured before the pause and resume, so the tap lands while the list
        // reloads. The command shown must still play and then return to l_bg_off.
        View run = Lights.item(list, 0).findViewById(R.id.v_run);

        controller.pause().resume();
        run.performClick();
        TestSupport.waitFor(() -> Lights.sent(LightFrames.light(link, 0x22, 0x22, 0x22, 0x22, 0x22, 0x22, 0)));
        TestSupport.waitFor(() -> "l_bg_off".equals(Lights.image(Lights.item(list, 0).findViewById(R.id.iv_bg))));
    }

    @Test
    public void withoutAProductOrAListEditAndOfflineStillSwitch() {
        // Signed out, with no product loaded, offline mode and edit mode still toggle, and tv_edit
        // shows the wc string.
        UserInfoUtils.signOut();
        LightActivity screen = Robolectric.buildActivity(LightActivity.class).setup().get();
        Lights.click(screen.findViewById(R.id.iv_off_line));
        Lights.click(screen.findViewById(R.id.iv_edit));
        assertTrue(screen.findViewById(R.id.iv_off_line).isSelected());
        assertEquals(screen.getString(R.string.wc), ((TextView) screen.findViewById(R.id.tv_edit)).getText().toString());
    }

    @Test
    public void aRunOrASaveStartedAgainReplacesTheOneStillGoing() {
        Lights.product(eid, 1, "客厅");
        BlueDataUtils link = connect(Lights.openCommands("客厅"));

        // The runner is given an empty callback. ALL_OFF starts before WAIT_THEN_ON's 0.3 s wait
        // ends and replaces it, so the all-on frame never goes out.
        SendLightDataUtil runner = new SendLightDataUtil(() -> { });
        runner.startRunThread(WAIT_THEN_ON);
        runner.startRunThread(ALL_OFF);
        TestSupport.waitFor(() -> !runner.isRunning());
        assertFalse(Lights.sent(LightFrames.light(link, 0x22, 0x22, 0x22, 0x22, 0x22, 0x22, 0)));

        AtomicInteger saves = new AtomicInteger();
        // The saver counts its callbacks. The second save starts once the first save's frame has
        // been seen, and the run ends only when both callbacks have fired, with OFF sent to slot
        // 4.
        SaveLightDataUtil saver = new SaveLightDataUtil(saves::incrementAndGet);
        saver.startSave(THREE_ON, 2);
        TestSupport.waitFor(() -> Lights.sent(LightFrames.save(link, 50, ON, 0, 2)));
        saver.startSave(ALL_OFF, 4);
        TestSupport.waitFor(() -> saves.get() == 2);
        assertTrue(Lights.sent(LightFrames.save(link, 50, OFF, 0, 4)));
    }

    /** The light link up, through the screen's Bluetooth button. */
    private static BlueDataUtils connect(LightActivity screen) {
        Lights.click(screen.findViewById(R.id.iv_blue));
        Lights.board("00:11:22:33:44:77", 0x31, 0x32, 1);
        assertTrue(screen.findViewById(R.id.iv_blue).isSelected());
        BlueDataUtils link = SendingCodeUtils.getInstance().dataUtils;
        // Calls LightFrames.fixIndex on the link before returning it, so the frames the tests
        // build through LightFrames can be matched against what Lights.sent reports.
        LightFrames.fixIndex(link);
        return link;
    }

    /** Saving one command to a slot of the board: the slot grid's dialog, then saved. */
    private static void saveTo(LightActivity screen, RecyclerView list, int position, int slot) {
        // The toast is reset so the wait below matches this save's bcwc toast, not one left by an
        // earlier save.
        ShadowToast.reset();
        Lights.click(Lights.item(list, position).findViewById(R.id.v_run));
        Dialog save = ShadowDialog.getLatestDialog();
        // The slot number is used as the grid position in the dialog's list.
        Lights.click(Lights.item(save.findViewById(R.id.recy), slot));
        Lights.click(save.findViewById(R.id.iv_yes));
        TestSupport.waitFor(() -> screen.getString(R.string.bcwc).equals(Lights.toast()));
    }
}
