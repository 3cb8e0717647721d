/*
 * Checks that SelectProgramListActivity, opened with an empty intent as a control screen's add
 * button does, lists the user's programs. On a tap it must finish with RESULT_OK and a
 * CommandModel extra describing the chosen row.
 */
package com.raldezo.xpdlbc.modular.program;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.raldezo.xpdlbc.TestSupport;
import com.raldezo.xpdlbc.utils.StringUtils;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import vendorapi.Accounts;
import vendorapi.ProgramApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectProgramListActivityTest {
    private final ProgramApi programs = TestSupport.server().programs;
    /**
     * A user is bound under StringUtils.getID() as each test instance is created.
     */
    private final Accounts.User user = TestSupport.server().accounts.bind(StringUtils.getID());

    @After
    public void cleanUp() throws Exception {
        for (Map<String, Object> program : programs.list(user.eid)) programs.delete(user.eid, (String) program.get("id"));
    }

    @Test
    public void returnsThePickedProgramToTheScreenThatAsked() throws Exception {
        programs.add(user.eid, "Forward", "1", ProgramListActivityTest.FORWARD);
        // The id returned by add is kept to compare with the picked model.
        String back = programs.add(user.eid, "Back", "3", ProgramListActivityTest.FORWARD);
        // logged in as Home does it
        Robolectric.buildActivity(com.raldezo.xpdlbc.modular.home.HomeActivity.class).setup();
        TestSupport.waitFor(() -> UserInfoUtils.getUserInfo() != null);

        // a control screen's add button: startActivityForResult with no extras
        Activity picker = Robolectric.buildActivity(SelectProgramListActivity.class, new Intent()).setup().get();
        RecyclerView list = ProgramListActivityTest.list(picker, 2);
        ProgramListActivityTest.item(list, 1).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        CommandModel picked = (CommandModel) shadowOf(picker).getResultIntent().getSerializableExtra("CommandModel");
        assertEquals(back, picked.getId());
        assertEquals("Back", picked.getCommandTitle());
        assertEquals(3, picked.getIconId());
        // The icon URL is the server base URL, then files/command_icon/, then the icon id, then
        // .png, so icon id 3 gives files/command_icon/3.png.
        assertEquals(TestSupport.server().baseUrl() + "files/command_icon/3.png", picked.getCommandIcon());
    }
}
