/*
 * Tests the help screen against the local server: its list of instructions, a video cover whose
 * height follows each video's aspect ratio, full-screen playback in landscape, and a list request
 * that is held back and then comes back empty. The second test swaps the server's handler by
 * reflection on its private endpoints map and puts the old one back in finally, so later tests in
 * the same process see the original.
 */
package com.raldezo.xpdlbc.modular.help;

import android.content.pm.ActivityInfo;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.TestSupport;

import org.junit.Test;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Semaphore;
import vendorapi.VendorServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jzvd.Jzvd;

import static com.raldezo.xpdlbc.modular.home.Screens.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    /**
     * The URL of the video that is played is expected to sit under this base URL.
     */
    private final String baseUrl = TestSupport.server().baseUrl();

    /**
     * Advances 20 ms so pending layout runs, then requires a laid-out width and a height equal to
     * that width times height/width, cut to an int. For example, a width of 720 with 720/1280
     * needs 405, and with 960/1280 it needs 540.
     */
    private static boolean coverFits(ImageView cover, float height, float width) {
        TestSupport.advance(20);
        return cover.getWidth() > 0 && cover.getLayoutParams().height == (int) (cover.getWidth() * (height / width));
    }

    @Test
    public void listsTheInstructionsShowsTheCoverAndPlaysTheVideoFullScreen() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        RecyclerView list = help.findViewById(R.id.rcy_explan);
        Button first = (Button) item(list, 0), second = (Button) item(list, 1);
        assertNotEquals(first.getText().toString(), second.getText().toString());
        assertEquals(R.mipmap.bg_item_explan, shadowOf(first.getBackground()).getCreatedFromResId());

        // the stand-in's covers are 1280 x 720 and 1280 x 960
        ImageView cover = help.findViewById(R.id.iv_video_img);
        // Waits for the first video's height ratio and also for a loaded cover image.
        TestSupport.waitFor(() -> coverFits(cover, 720, 1280) && cover.getDrawable() != null);
        TestSupport.advance(1000);
        second.performClick();
        // Selecting the second row changes the cover to the second video's ratio. The row keeps
        // the bg_item_explan background, so selection does not swap that drawable.
        TestSupport.waitFor(() -> coverFits(cover, 960, 1280));
        assertEquals(R.mipmap.bg_item_explan, shadowOf(((Button) item(list, 1)).getBackground()).getCreatedFromResId());

        TestSupport.advance(1000);
        // Tapping the cover starts Jzvd full screen on files/help/1.mp4 and asks for landscape.
        // backPress returns true because a full-screen player was there to leave.
        cover.performClick();
        Jzvd player = Jzvd.CURRENT_JZVD;
        assertEquals(Jzvd.SCREEN_FULLSCREEN, player.screen);
        assertEquals(baseUrl + "files/help/1.mp4", player.jzDataSource.getCurrentUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, help.getRequestedOrientation());
        assertTrue(Jzvd.backPress());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theCoverWaitsForTheListAndAnEmptyListShowsNothing() throws Exception {
        java.lang.reflect.Field field = VendorServer.class.getDeclaredField("endpoints");
        field.setAccessible(true);
        Map<String, VendorServer.Endpoint> endpoints = (Map<String, VendorServer.Endpoint>) field.get(TestSupport.server());
        Semaphore answer = new Semaphore(0);
        // Map.put returns the previous handler, which is kept so finally can restore it. The new
        // handler blocks on the semaphore, which holds the list request open until it is released.
        VendorServer.Endpoint instructions = endpoints.put("/api/Product/ProductInstructions", params -> {
            answer.acquireUninterruptibly();
            return new ArrayList<>();
        });
        try {
            HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
            // The cover is tapped while the list request is still waiting, and only afterwards is
            // the empty answer let through.
            help.findViewById(R.id.iv_video_img).performClick();
            TestSupport.advance(1000);
            answer.release();
            TestSupport.waitFor(() -> help.getSupportFragmentManager().findFragmentByTag("base") == null);
            TestSupport.advance(100);
            // With an empty list, tapping the cover plays nothing, and the orientation never turns
            // landscape.
            help.findViewById(R.id.iv_video_img).performClick();
            TestSupport.advance(1000);
            assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, help.getRequestedOrientation());
        } finally {
            endpoints.put("/api/Product/ProductInstructions", instructions);
        }
    }
}
