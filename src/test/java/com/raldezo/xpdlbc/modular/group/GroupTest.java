/*
 * Robolectric tests that drive the group screens end to end: a group is picked for the module in a
 * dialog and sent, and then the two sticks on the group-test screen are steered while the tests
 * check the Bluetooth frames that TestSupport records. setUp clears the DriveTests state and the
 * SendBluetoothManager singleton's adapter, then disables the adapter, so each test has to turn
 * Bluetooth on through a screen. Frame bytes are read by index with TestSupport.lastFrame.
 * DriveTests.waitForFrame takes its arguments as pairs of an index followed by the value expected
 * there.
 */
package com.raldezo.xpdlbc.modular.group;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.TestSupport;
import com.raldezo.xpdlbc.blueutils.SendBluetoothManager;
import com.raldezo.xpdlbc.modular.drive.DriveTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GroupTest {
    /** As a new app process has it: the group screens are the first to use Bluetooth. */
    @Before
    public void setUp() throws Exception {
        DriveTests.reset();
        // The singleton lives for the whole process, so it would otherwise keep the adapter from
        // an earlier test. Setting the private field to null by reflection puts it back the way a
        // fresh process has it.
        Field adapter = SendBluetoothManager.class.getDeclaredField("mBluetoothAdapter");
        adapter.setAccessible(true);
        adapter.set(SendBluetoothManager.getInstance(), null);
        // With the adapter disabled, the first tap on the scan button has to switch Bluetooth on
        // instead of scanning, and the isOpen check below depends on that.
        TestSupport.adapter().disable();
    }

    @Test
    public void groupSetGivesTheModuleAGroupAndGroupTestDrivesItWithTwoSticks() {
        Activity set = DriveTests.openGroupSet();
        // the first tap turns Bluetooth on, the second scans
        DriveTests.click(set, R.id.iv_kssm);
        assertTrue(SendBluetoothManager.getInstance().isOpen());
        DriveTests.click(set, R.id.iv_kssm);
        // The latest dialog is only looked at after DriveTests.boxAnswers has run, and by then it
        // must be the group picker with ten rows.
        DriveTests.boxAnswers();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView groups = dialog.findViewById(R.id.recy);
        assertEquals(10, groups.getAdapter().getItemCount());
        // Adapter positions count from 0, so position 3 is the fourth row, and its title must be
        // the dgroup string.
        View groupD = groups.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(set.getString(R.string.dgroup), ((TextView) groupD.findViewById(R.id.tv_title)).getText().toString());
        groupD.performClick();
        // The 50 ms advance lets the click's selection update run. The check on row 0 confirms
        // that choosing D leaves the first row unselected.
        TestSupport.advance(50);
        assertTrue(groups.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_img).isSelected());
        assertFalse(groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_img).isSelected());

        // Tapping iv_set sends the chosen group, and the frame is read 100 ms later. The success
        // toast and the dialog closing come only after the second boxAnswers, once the module has
        // answered.
        dialog.findViewById(R.id.iv_set).performClick();
        TestSupport.advance(100);
        // the group frame goes out while the module is asked for its answer: 0xfd 0xfd, group D = 0x83
        int[] frame = TestSupport.lastFrame();
        assertEquals(0xfd, frame[4]);
        assertEquals(0x83, frame[6]);
        DriveTests.boxAnswers();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast);
        assertEquals(set.getString(R.string.szcg), toast.getText().toString());
        assertFalse(dialog.isShowing());

        // iv_djcs starts the group-test screen. It arrives with its Bluetooth button selected
        // because the link made on the set screen is still up.
        DriveTests.click(set, R.id.iv_djcs);
        Activity test = DriveTests.next(set);
        assertTrue(test instanceof GroupTestActivity);
        assertTrue(test.findViewById(R.id.iv_blue).isSelected());
        // Choosing D on the test screen leaves A unselected.
        DriveTests.click(test, R.id.iv_elec_d);
        assertTrue(test.findViewById(R.id.iv_elec_d).isSelected());
        assertFalse(test.findViewById(R.id.iv_elec_a).isSelected());

        View left = test.findViewById(R.id.rock_left);
        View right = test.findViewById(R.id.rock_right);
        // The left stick moves to half its width at y 0, which is the top middle, and the right
        // stick moves to its full width at half height, which is the right edge. Worked values:
        // frame[7] is 245 and frame[8] is 128 for the left stick, frame[4] is 128 and frame[5] is
        // 10 for the right stick, and frame[6] is 0x83.
        DriveTests.touch(left, MotionEvent.ACTION_DOWN);
        DriveTests.touch(left, MotionEvent.ACTION_MOVE, left.getWidth() / 2f, 0);
        DriveTests.touch(right, MotionEvent.ACTION_DOWN);
        DriveTests.touch(right, MotionEvent.ACTION_MOVE, right.getWidth(), right.getHeight() / 2f);
        // controlGroup(right pair, left pair, group): left up 245/128, right right 128/10, group D
        DriveTests.waitForFrame(4, 128, 5, 10, 6, 0x83, 7, 245, 8, 128);
        // A release returns only that stick's pair to 128/128. After the left release, index 5
        // still holds 10. After the right release, all four stick bytes are 128.
        DriveTests.touch(left, MotionEvent.ACTION_UP);
        DriveTests.waitForFrame(4, 128, 5, 10, 6, 0x83, 7, 128, 8, 128);
        DriveTests.touch(right, MotionEvent.ACTION_UP);
        DriveTests.waitForFrame(4, 128, 5, 128, 6, 0x83, 7, 128, 8, 128);
        test.finish();
    }

    @Test
    public void aStickPressedAgainAtOnceKeepsDrivingAndClosingTheScreenStopsIt() {
        Activity set = DriveTests.openGroupSet();
        DriveTests.click(set, R.id.iv_djcs);
        ActivityController<? extends Activity> controller = DriveTests.nextController(set);
        Activity test = controller.get();
        // This test never scanned on the set screen, so Bluetooth is switched on and connected
        // from the test screen itself.
        DriveTests.click(test, R.id.iv_blue);
        DriveTests.connect(test);
        View left = test.findViewById(R.id.rock_left);
        DriveTests.touch(left, MotionEvent.ACTION_DOWN);
        DriveTests.touch(left, MotionEvent.ACTION_MOVE, left.getWidth() / 2f, 0);
        DriveTests.waitForFrame(7, 245, 8, 128);
        // released and held again before the send thread's next tick
        DriveTests.touch(left, MotionEvent.ACTION_UP);
        DriveTests.touch(left, MotionEvent.ACTION_DOWN);
        DriveTests.touch(left, MotionEvent.ACTION_MOVE, left.getWidth() / 2f, 0);
        // The wait runs on the real clock rather than a Robolectric advance because the sending
        // happens on its own thread. After 300 ms the last frame must still show the stick pushed
        // up at 245.
        long later = System.currentTimeMillis() + 300;
        TestSupport.waitFor(() -> System.currentTimeMillis() > later);
        assertEquals(245, TestSupport.lastFrame()[7]);
        // the screen closes with the stick still held
        controller.pause().stop().destroy();
        DriveTests.waitForFrame(7, 128, 8, 128);
    }

    @Test
    public void groupTestTurnsBluetoothOnThenConnects() {
        Activity set = DriveTests.openGroupSet();
        DriveTests.click(set, R.id.iv_djcs);
        Activity test = DriveTests.next(set);
        DriveTests.click(test, R.id.iv_blue);
        // Bluetooth being on and being connected are separate states: isOpen is already true, but
        // the button is selected only after DriveTests.connect.
        assertTrue(SendBluetoothManager.getInstance().isOpen());
        assertFalse(test.findViewById(R.id.iv_blue).isSelected());
        DriveTests.connect(test);
        assertTrue(test.findViewById(R.id.iv_blue).isSelected());
        test.finish();
    }
}
