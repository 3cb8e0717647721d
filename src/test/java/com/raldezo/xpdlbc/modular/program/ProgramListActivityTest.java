/*
 * Drives ProgramListActivity end to end against the fake vendor server from TestSupport. Before
 * each test a user is bound, a product is activated and two programs, Forward and Back, are
 * stored, with the Bluetooth adapter turned off. After each test the programs are deleted,
 * box_status is put back to 0 and BoxRadio is reset. openFromHome starts the launcher activity,
 * waits until it has loaded the bound user and then taps the coding tile; the static helpers list
 * and item are shared with SelectProgramListActivityTest. The tests tap items before and after
 * connecting, run a program, delete one and handle a program that was removed from the server.
 */
package com.raldezo.xpdlbc.modular.program;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.TestSupport;
import com.raldezo.xpdlbc.utils.StringUtils;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import vendorapi.Accounts;
import vendorapi.ProgramApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProgramListActivityTest {
    /**
     * A single motion_porta block under the sprite-clicked hat, with port field 1, ANGLE 0.1 and
     * DELAY 0. Back reuses it with the port changed to 2 by replacing ">1<", which occurs only
     * once in this string.
     */
    static final String FORWARD = "<xml><block type=\"event_whenthisspriteclicked\"><next><block type=\"motion_porta\">"
            + "<value name=\"STEERING_ENGINE\"><shadow type=\"m\"><field name=\"S\">1</field></shadow></value>"
            + "<value name=\"ANGLE\"><shadow type=\"math_number\"><field name=\"NUM\">0.1</field></shadow></value>"
            + "<value name=\"DELAY\"><shadow type=\"math_number\"><field name=\"NUM\">0</field></shadow></value>"
            + "</block></next></block></xml>";
    private final ProgramApi programs = TestSupport.server().programs;
    private Accounts.User user;

    /** The user as Home logs in: a box is bound (status 1), and the editor stored two programs. */
    @Before
    public void loggedInWithPrograms() throws Exception {
        BoxRadio.reset();
        user = TestSupport.server().accounts.bind(StringUtils.getID());
        TestSupport.server().products.activate(user.eid, "2", "0");
        programs.add(user.eid, "Forward", "1", FORWARD);
        programs.add(user.eid, "Back", "2", FORWARD.replace(">1<", ">2<"));
        // With the adapter off, the first tap on iv_blue below turns Bluetooth on, and only the
        // second tap starts pairing.
        TestSupport.adapter().disable();
    }

    @After
    public void cleanUp() throws Exception {
        for (Map<String, Object> program : programs.list(user.eid)) programs.delete(user.eid, (String) program.get("id"));
        // The server's User object outlives the test, so its bound status is cleared here for the
        // next test.
        user.box_status = 0;
        BoxRadio.reset();
    }

    /** Home's coding tile, as the user reaches the list. */
    static Activity openFromHome(Class<?> screen) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Home is found by resolving the launcher intent for this package rather than by naming
        // its class.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        Activity home = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        TestSupport.waitFor(() -> UserInfoUtils.getUserInfo() != null && UserInfoUtils.getUserInfo().getBoxStatus() == 1);
        home.findViewById(R.id.iv_coding).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen.asSubclass(Activity.class), next).setup().get();
    }

    static RecyclerView list(Activity activity, int items) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Both counts must match, because the adapter count alone doesn't mean the rows are laid
        // out, and item() needs a laid-out view holder.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == items && list.getChildCount() == items);
        return list;
    }

    static View item(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String toast() {
        // Toasts use a custom view, so the text is read from its txt_toast view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast)).getText().toString();
    }

    private static boolean loading(Activity activity) {
        // The loading dialog is the fragment tagged "base", which stays added while a program is
        // fetched and run.
        Fragment dialog = ((ProgramListActivity) activity).getSupportFragmentManager().findFragmentByTag("base");
        return dialog != null && dialog.isAdded();
    }

    @Test
    public void listsTheStoredProgramsRunsOneOnTheConnectedBoxAndDeletesOne() throws Exception {
        Activity screen = openFromHome(ProgramListActivity.class);
        RecyclerView list = list(screen, 2);
        assertEquals("Forward", ((TextView) item(list, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Back", ((TextView) item(list, 1).findViewById(R.id.tv_title)).getText().toString());

        item(list, 0).performClick();
        // Before a box is connected, a tap only shows the R.string.qxljky toast.
        assertEquals(screen.getString(R.string.qxljky), toast());

        // the connect button: Bluetooth on, then pairing with the box
        View blue = screen.findViewById(R.id.iv_blue);
        blue.performClick();
        TestSupport.advance(100);
        blue.performClick();
        BoxRadio.answerPairing();
        TestSupport.waitFor(blue::isSelected);

        int from = BoxRadio.sent();
        item(list, 0).performClick();
        // Waiting for the dialog to appear and then go means the run has ended before the frames
        // are compared.
        TestSupport.waitFor(() -> loading(screen));
        TestSupport.waitFor(() -> !loading(screen));
        // The port-1 program sends one frame with 245 in its first value and then the all-128
        // stop.
        assertEquals(Arrays.asList("245,128,128,128", "128,128,128,128"), BoxRadio.motors(from));

        // In edit mode, a tap on a row asks to delete it instead of running it, and the dialog's
        // positive button confirms.
        screen.findViewById(R.id.iv_edit).performClick();
        TestSupport.waitFor(() -> item(list, 1).findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE);
        item(list, 1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        list(screen, 1);
        assertEquals(1, programs.list(user.eid).size());
        assertEquals("Forward", programs.list(user.eid).get(0).get("commandTitle"));
    }

    @Test
    public void aProgramGoneFromTheServerIsNotRunAndItsErrorShows() throws Exception {
        Activity screen = openFromHome(ProgramListActivity.class);
        RecyclerView list = list(screen, 2);
        BoxRadio.connect();
        // The program is deleted on the server after the list has loaded, so its row is still
        // shown and tapping it fetches a program that no longer exists.
        programs.delete(user.eid, (String) programs.list(user.eid).get(0).get("id"));
        int from = BoxRadio.sent();

        item(list, 0).performClick();
        TestSupport.waitFor(() -> !loading(screen));
        // The server's error message is shown as the toast, and nothing is sent to the box.
        assertEquals("指令不存在", toast());
        assertEquals(from, BoxRadio.sent());
        assertFalse(((ProgramListActivity) screen).isFinishing());
    }
}
