/*
 * Robolectric tests for the scene screen. They cover listing scenes by type from the server,
 * adding one with a camera or gallery photo and deleting one in edit mode, and checking that
 * overlapping loads do not duplicate or overwrite a list. They also cover the buttons that pair a
 * board, set its group and switch all its lamps. Scenes are seeded and read back on the server
 * through Lights under the user that setUp logs in. Network answers are awaited with
 * TestSupport.waitFor, and timed radio steps are driven with TestSupport.advance.
 */
package com.raldezo.xpdlbc.modular.light;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.TestSupport;
import com.raldezo.xpdlbc.blueutils.BlueDataUtils;
import com.raldezo.xpdlbc.blueutils.LightFrames;
import com.raldezo.xpdlbc.blueutils.LightsSendingCodeUtils;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Semaphore;

import okhttp3.OkHttpClient;

import vendorapi.LightApi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LightProductActivityTest {
    /**
     * Id of the user logged in by setUp, used to seed and read back that user's scenes.
     */
    private String eid;

    @Before
    public void setUp() {
        eid = Lights.login();
        Lights.radioOn();
    }

    /**
     * Downloads a stored image so its bytes can be compared with the photo that was uploaded, and
     * try-with-resources closes the stream.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void listsByTypeAddsOneWithACameraPhotoAndDeletesOneInEditMode() throws Exception {
        // One scene of each type, so a tab switch shows a different first title.
        Lights.product(eid, 1, "客厅");
        Lights.product(eid, 2, "花园");
        LightProductActivity screen = Robolectric.buildActivity(LightProductActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> "客厅".equals(Lights.title(grid, 0)));
        // The type 2 tab replaces the list and moves the marker from iv_tpye_1 to iv_tpye_2.
        Lights.click(screen.findViewById(R.id.v_type_2));
        TestSupport.waitFor(() -> "花园".equals(Lights.title(grid, 0)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_tpye_2).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_tpye_1).getVisibility());

        Lights.click(screen.findViewById(R.id.iv_add));
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_title)).setText("书房");
        // The camera is not run. The test writes the photo where the intent's EXTRA_OUTPUT points
        // under external storage, then returns RESULT_OK with no data, so the screen has to read
        // the file it asked the camera to fill.
        Lights.click(add.findViewById(R.id.iv_camera));
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        byte[] photo = "a photo".getBytes();
        // where the provider's paths (res/xml/file_paths) put the camera's output
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(Environment.getExternalStorageDirectory(), output.getPath()).toPath(), photo);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        Lights.click(add.findViewById(R.id.iv_yes));
        TestSupport.waitFor(() -> "书房".equals(Lights.title(grid, 1)));
        assertEquals("添加成功", Lights.toast());
        // The new scene is second in the type 2 list, and its stored image holds exactly the
        // written bytes.
        LightApi.Product added = Lights.products(eid, 2).get(1);
        assertArrayEquals(photo, fetch(added.productImage));

        // Edit mode changes the label to R.string.wc, and tapping a scene then asks for
        // confirmation before deleting it.
        Lights.click(screen.findViewById(R.id.iv_edit));
        assertEquals(screen.getString(R.string.wc), ((TextView) screen.findViewById(R.id.tv_edit)).getText().toString());
        Lights.click(Lights.item(grid, 0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until only the added scene is left, both on screen and on the server.
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 1 && "书房".equals(Lights.title(grid, 0)));
        assertEquals("删除成功", Lights.toast());
        assertEquals(1, Lights.products(eid, 2).size());
    }

    @Test
    public void theAddDialogWantsATitleAndAPhotoAndTakesOneFromTheGallery() throws Exception {
        // With an empty title, the dialog refuses with R.string.input_sence before it looks at the
        // photo.
        LightProductActivity screen = Robolectric.buildActivity(LightProductActivity.class).setup().get();
        Lights.click(screen.findViewById(R.id.iv_add));
        Dialog add = ShadowDialog.getLatestDialog();
        Lights.click(add.findViewById(R.id.iv_yes));
        assertEquals(screen.getString(R.string.input_sence), Lights.toast());

        // The same dialog is shown again, so the title typed into it is kept for the next checks.
        Lights.click(screen.findViewById(R.id.iv_add));
        ((EditText) add.findViewById(R.id.et_title)).setText("阳台");
        Lights.click(add.findViewById(R.id.iv_yes));
        // A title without a photo is refused with R.string.input_photo.
        assertEquals(screen.getString(R.string.input_photo), Lights.toast());

        Lights.click(screen.findViewById(R.id.iv_add));
        // The gallery is asked with ACTION_PICK and answers with a file URI in the result data,
        // whose bytes must reach the server.
        Lights.click(add.findViewById(R.id.iv_photo));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = File.createTempFile("picked", ".jpg");
        Files.write(picked.toPath(), "a picked photo".getBytes());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Lights.click(add.findViewById(R.id.iv_yes));
        TestSupport.waitFor(() -> Lights.products(eid, 1).size() == 1);
        assertEquals("阳台", Lights.products(eid, 1).get(0).productName);
        assertArrayEquals("a picked photo".getBytes(), fetch(Lights.products(eid, 1).get(0).productImage));
    }

    @Test
    public void tabsAndEditWorkBeforeAListCameAndOverlappingLoadsShowEachSceneOnce() {
        // While signed out no list can load, yet the tabs and edit mode still respond.
        UserInfoUtils.signOut();
        LightProductActivity screen = Robolectric.buildActivity(LightProductActivity.class).setup().get();
        Lights.click(screen.findViewById(R.id.v_type_2));
        Lights.click(screen.findViewById(R.id.iv_edit));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_tpye_2).getVisibility());
        assertEquals(screen.getString(R.string.wc), ((TextView) screen.findViewById(R.id.tv_edit)).getText().toString());

        String user = Lights.login();
        Lights.product(user, 2, "花园");
        View tab = screen.findViewById(R.id.v_type_2);
        // Two taps in a row start overlapping loads of type 2, and the screen still shows the
        // scene only once.
        screen.onViewClicked(tab);
        screen.onViewClicked(tab);
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // The test waits until no calls are running, so that the second answer has also been
        // applied before the count is checked.
        TestSupport.waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                && "花园".equals(Lights.title(grid, 0)));
        assertNull(Lights.title(grid, 1));
        assertEquals(1, grid.getAdapter().getItemCount());

        // type 2 tapped, then type 1 at once: type 2's answer comes last
        Lights.product(user, 1, "客厅");
        // The interceptor keeps each type 2 answer waiting until the semaphore is released, so
        // type 1's answer arrives first.
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        Semaphore answer = new Semaphore(0);
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            okhttp3.Response response = chain.proceed(chain.request());
            if ("2".equals(chain.request().url().queryParameter("type"))) answer.acquireUninterruptibly();
            return response;
        }).build());
        // The finally block puts the original client back even if a wait fails, so later requests
        // are not held.
        try {
            screen.onViewClicked(tab);
            screen.onViewClicked(screen.findViewById(R.id.v_type_1));
            TestSupport.waitFor(() -> "客厅".equals(Lights.title(grid, 0)));
            answer.release();
            TestSupport.waitFor(() -> client.dispatcher().runningCallsCount() == 0);
            TestSupport.advance(100);
        } finally {
            OkGo.getInstance().setOkHttpClient(client);
        }
        // The late type 2 answer does not replace the list or the tab of the type chosen last.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_tpye_1).getVisibility());
        assertEquals("客厅", Lights.title(grid, 0));
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void groupButtonPairsABoardFirstThenSetsItsGroupAndAllOnOffGoToIt() {
        LightProductActivity screen = Robolectric.buildActivity(LightProductActivity.class).setup().get();
        // The group button first advertises the pairing frame.
        Lights.click(screen.findViewById(R.id.iv_group));
        TestSupport.advance(100);
        assertArrayEquals(LightFrames.pairing(), TestSupport.lastFrame());
        // A board answering with number 5 selects the blue button without a toast and opens the
        // group dialog prefilled with 5.
        Lights.board("00:11:22:33:44:55", 0x12, 0x34, 5);
        assertTrue(screen.findViewById(R.id.iv_blue).isSelected());
        assertNull(Lights.toast());
        Dialog group = ShadowDialog.getLatestDialog();
        EditText number = group.findViewById(R.id.et_group);
        assertEquals("5", number.getText().toString());

        BlueDataUtils board = LightFrames.boards().get(0);
        LightFrames.fixIndex(board);
        // The list position counts from 0, so item 6 puts 7 in the field.
        Lights.click(Lights.item(group.findViewById(R.id.recy), 6));
        assertEquals("7", number.getText().toString());
        // The group frame starts with the two values the board answered with, 0x12 and 0x34.
        Lights.click(group.findViewById(R.id.iv_yes));
        int[] frame = TestSupport.lastFrame();
        assertArrayEquals(LightFrames.group(board, 7), frame);
        assertEquals(0x12, frame[0]);
        assertEquals(0x34, frame[1]);
        // The board answering again with the new number 7 brings the R.string.sefzcg toast.
        Lights.board("00:11:22:33:44:55", 0x12, 0x34, 7);
        assertEquals(screen.getString(R.string.sefzcg), Lights.toast());

        // Each tap on iv_all switches state: the first sends every argument as 0x22 under
        // R.string.ql, the second every argument as 0x11 under R.string.qm, both with a final 0.
        Lights.click(screen.findViewById(R.id.iv_all));
        assertEquals(screen.getString(R.string.ql), ((TextView) screen.findViewById(R.id.tv_all)).getText().toString());
        assertArrayEquals(LightFrames.light(board, 0x22, 0x22, 0x22, 0x22, 0x22, 0x22, 0), TestSupport.lastFrame());
        Lights.click(screen.findViewById(R.id.iv_all));
        assertEquals(screen.getString(R.string.qm), ((TextView) screen.findViewById(R.id.tv_all)).getText().toString());
        assertArrayEquals(LightFrames.light(board, 0x11, 0x11, 0x11, 0x11, 0x11, 0x11, 0), TestSupport.lastFrame());
    }

    @Test
    public void blueButtonSaysConnectFailedWhenNoBoardAnswersAndDisconnectsOnASecondTap() {
        LightProductActivity screen = Robolectric.buildActivity(LightProductActivity.class).setup().get();
        View blue = screen.findViewById(R.id.iv_blue);
        Lights.click(blue);
        // If no board answers within 5 s, the R.string.ljsb toast appears and the button is
        // unselected.
        TestSupport.advance(5000);
        assertEquals(screen.getString(R.string.ljsb), Lights.toast());
        assertFalse(blue.isSelected());

        // Clearing toasts makes the later assertNull check only this attempt.
        ShadowToast.reset();
        Lights.click(blue);
        Lights.board("00:11:22:33:44:66", 0x21, 0x43, 3);
        TestSupport.advance(5000);
        assertTrue(blue.isSelected());
        assertNull(Lights.toast());
        // A tap while connected disconnects, and the utility stops reporting that it is
        // connecting.
        Lights.click(blue);
        assertFalse(blue.isSelected());
        assertFalse(LightsSendingCodeUtils.getInstance().isConnecting());
    }
}
