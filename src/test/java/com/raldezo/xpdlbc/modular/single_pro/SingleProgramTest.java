/*
 * Tests SingleProgramActivity, which runs a stored program for each pose while its drive knob is
 * held and the phone is tilted. setUp resets DriveTests, binds a user, stores user info holding
 * just that eid and clears the stored poses. Programs added to the server are recorded in programs
 * and deleted after each test. The DriveTests helpers connect the box, touch the knob, feed tilt
 * readings and wait for frames, where waitForFrame takes pairs of a frame position and the value
 * expected there. The second test assigns programs to poses through SingleProSettingActivity and
 * SelectProgramListActivity, then reopens the screen to check that the poses were kept.
 */
package com.raldezo.xpdlbc.modular.single_pro;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.TestSupport;
import com.raldezo.xpdlbc.base.UserModel;
import com.raldezo.xpdlbc.modular.drive.DriveTests;
import com.raldezo.xpdlbc.modular.program.SelectProgramListActivity;
import com.raldezo.xpdlbc.utils.ControlDataUtil;
import com.raldezo.xpdlbc.utils.StringUtils;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import vendorapi.Accounts;
import vendorapi.VendorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SingleProgramTest {
    /** A port/sensor program that runs one port forward for a second. */
    private static final String PORT = "<xml><block type=\"event_whenthisspriteclicked\"><next><block type=\"motion_port%s\">"
            + "<value name=\"STEERING_ENGINE\"><shadow type=\"steering_menu\"><field name=\"STEERING_ENGINE\">1</field></shadow></value>"
            + "<value name=\"ANGLE\"><shadow type=\"math_number\"><field name=\"NUM\">1</field></shadow></value>"
            + "<value name=\"DELAY\"><shadow type=\"math_number\"><field name=\"NUM\">0</field></shadow></value>"
            + "</block></next></block></xml>";

    private String eid;
    private final List<String> programs = new ArrayList<>();

    @Before
    public void setUp() {
        DriveTests.reset();
        VendorServer server = TestSupport.server();
        Accounts.User user = server.accounts.bind(StringUtils.getID());
        eid = user.eid;
        // The user info is parsed from JSON holding only the eid, which is enough for the screens
        // to know the user without opening Home first.
        UserInfoUtils.setUserInfo(new Gson().fromJson("{\"eid\":\"" + eid + "\"}", UserModel.class));
        UserInfoUtils.setSingelProData(new ArrayList<>());
    }

    @After
    public void removePrograms() throws Exception {
        for (String id : programs) TestSupport.server().programs.delete(eid, id);
    }

    /** On the settings screen the user gives a pose the program picked from the list. */
    private static void choose(Activity settings, int pose, int program) {
        ListView poses = settings.findViewById(R.id.lv_pose);
        // Clicking a pose row starts the picker for a result, using the pose index as the request
        // code.
        poses.performItemClick(null, pose, pose);
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(pose, request.requestCode);
        Activity picker = Robolectric.buildActivity(SelectProgramListActivity.class, request.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // Waits until the picker holds the wanted row, then advances 100 so the row is laid out
        // before the click.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > program);
        TestSupport.advance(100);
        list.findViewHolderForAdapterPosition(program).itemView.performClick();
        // Robolectric doesn't deliver the picker's result by itself, so it is handed to the
        // settings screen here.
        shadowOf(settings).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // A pose row ends with the dr_no_program text until a program is set, so this waits for
        // the new title.
        TestSupport.waitFor(() -> !poses.getAdapter().getItem(pose).toString().endsWith(settings.getString(R.string.dr_no_program)));
    }

    @Test
    public void aHandlePressedBeforeAnyHeadingPlaysByPitchAndThePausedScreenLetsTheSensorGo() {
        List<SingleHandModel> poses = ControlDataUtil.creatSingleHandDefault();
        // Only the first default pose gets a program, the one that drives port A.
        poses.get(0).xml = String.format(PORT, "a");
        UserInfoUtils.setSingelProData(poses);
        ActivityController<SingleProgramActivity> controller = Robolectric.buildActivity(SingleProgramActivity.class).setup();
        Activity single = controller.get();
        DriveTests.connect(single);
        View knob = single.findViewById(R.id.iv_drive);
        DriveTests.touch(knob, MotionEvent.ACTION_DOWN);
        // A pitch of -40 with no earlier heading reading must still select pose 0 and drive port A
        // at 245.
        DriveTests.tilt(100, -40, 0);
        DriveTests.waitForFrame(7, 245, 8, 128);
        // Releasing the knob sends 128, a stop, on port A.
        DriveTests.touch(knob, MotionEvent.ACTION_UP);
        DriveTests.waitForFrame(7, 128, 8, 128);

        SensorManager sensors = (SensorManager) single.getSystemService(Context.SENSOR_SERVICE);
        // The activity itself is the sensor listener, so pausing must unregister it and resuming
        // must register it again.
        controller.pause();
        assertFalse(shadowOf(sensors).hasListener((SingleProgramActivity) single));
        controller.resume();
        assertTrue(shadowOf(sensors).hasListener((SingleProgramActivity) single));
    }

    @Test
    public void theSettingsGiveEachPoseItsProgramAndEachPosePlaysItsOwn() throws Exception {
        programs.add(TestSupport.server().programs.add(eid, "Port A", "1", String.format(PORT, "a")));
        programs.add(TestSupport.server().programs.add(eid, "Port B", "2", String.format(PORT, "b")));
        Activity single = DriveTests.openSingleProgram();
        DriveTests.click(single, R.id.iv_setting);
        ShadowActivity.IntentForResult request = shadowOf(single).getNextStartedActivityForResult();
        Activity settings = Robolectric.buildActivity(SingleProSettingActivity.class, request.intent).setup().get();
        choose(settings, 0, 0);
        choose(settings, 1, 1);
        ListView poses = settings.findViewById(R.id.lv_pose);
        assertTrue(poses.getAdapter().getItem(1).toString().endsWith("Port B"));
        DriveTests.click(settings, R.id.iv_back);
        // The result the settings screen sets on its back button is passed back to the
        // single-program screen by hand.
        shadowOf(single).receiveResult(request.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertEquals("Port A", UserInfoUtils.getSingelProData().get(0).title);
        // Finishing and reopening shows that the pose choices were stored and not just held by the
        // old screen.
        single.finish();

        // the poses are kept: a new screen parses each stored program for its own pose
        single = DriveTests.openSingleProgram();
        DriveTests.connect(single);
        // Unlike in the first test, a level reading arrives before the knob is pressed.
        DriveTests.tilt(100, 0, 0);
        View knob = single.findViewById(R.id.iv_drive);
        DriveTests.touch(knob, MotionEvent.ACTION_DOWN);
        DriveTests.tilt(100, -40, 0);
        // port A is the third value of the frame, port B the fourth
        DriveTests.waitForFrame(7, 245, 8, 128);
        // A pitch of 20 selects pose 1, so port A returns to 128 and port B goes to 245.
        DriveTests.tilt(100, 20, 0);
        DriveTests.waitForFrame(7, 128, 8, 245);
        DriveTests.touch(knob, MotionEvent.ACTION_UP);
        DriveTests.waitForFrame(7, 128, 8, 128);
    }
}
