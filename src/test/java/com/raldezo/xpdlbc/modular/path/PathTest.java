/*
 * Tests the path-drawing drive screen under Robolectric, in a landscape 800x480 dp setup with
 * legacy graphics so the paths drawn on a canvas can be read back. Strokes are fed in as touch
 * events given in grid cells. The line the view draws is recovered from the shadow canvas, and the
 * route request the test server's DrawLine received last is checked. Pressing start replays timed
 * drive steps, sampled by moving the clock and reading the newest advertised frame. The settings
 * screen's gear bar and test square, and leaving screens mid-sequence, are covered too.
 */
package com.raldezo.xpdlbc.modular.path;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jaygoo.widget.VerticalRangeSeekBar;
import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.TestSupport;
import com.raldezo.xpdlbc.modular.drive.DriveTests;
import com.raldezo.xpdlbc.utils.UserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLegacyPath;
import org.robolectric.shadows.ShadowPath;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import vendorapi.DrawLine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PathTest {
    /**
     * The test server's DrawLine keeps the last request map it received; tests compare it by
     * reference to tell when a new route was asked for.
     */
    private final DrawLine drawLine = TestSupport.server().drawLine;

    @Before
    public void setUp() {
        DriveTests.reset();
        // Cleared so a test can wait for the first request of its own to appear.
        drawLine.lastRequest = null;
        // Both gears start at 10, which gives the 0.58 s turn time asserted below; the settings
        // test then moves the left gear to 15 (0.68 s).
        UserInfoUtils.setGearLeft(10);
        UserInfoUtils.setGearRight(10);
    }

    /** A finger's stroke over grid cells (x, y). */
    private static void draw(PathModeView view, float... cells) {
        // Pixel length of one grid cell, so cell coordinates times u are view pixels;
        // precondition: cells holds an even count of at least two values.
        int u = view.getGridLenth();
        for (int i = 0; i < cells.length; i += 2) {
            // The first pair is the finger going down and every later pair a move; the stroke is
            // closed by an up at the last pair's position.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            DriveTests.touch(view, action, cells[i] * u, cells[i + 1] * u);
        }
        DriveTests.touch(view, MotionEvent.ACTION_UP, cells[cells.length - 2] * u, cells[cells.length - 1] * u);
    }

    /** The line the view draws, as "x,y" in grid cells. */
    private static List<String> drawnLine(PathModeView view) {
        Canvas canvas = new Canvas();
        // The legacy shadow canvas records each path drawn with its paint; the newest is taken as
        // the route line, so the view must have drawn at least one path.
        view.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        ShadowLegacyPath path = Shadow.extract(drawn.getDrawnPath(drawn.getPathPaintHistoryCount() - 1));
        List<String> line = new ArrayList<>();
        for (ShadowPath.Point point : path.getPoints()) {
            // Pixels are divided by the cell length and rounded, so a wobble point at 10.3 cells
            // reads back as "10,8".
            line.add(Math.round(point.getX() / view.getGridLenth()) + "," + Math.round(point.getY() / view.getGridLenth()));
        }
        return line;
    }

    /** The drive values of the newest frame when the clock reaches start + ms. */
    private static void assertDriveAt(long start, long ms, int c, int d) {
        // Moves the clock by just what is left until start + ms, so calls within one test must
        // come with rising ms.
        TestSupport.advance(start + ms - SystemClock.uptimeMillis());
        int[] frame = TestSupport.lastFrame();
        // Indexes 7 and 8 of the frame carry the two drive values checked, e.g. 245,10 while
        // driving straight and 128,128 once stopped.
        assertEquals("at " + ms, c, frame[7]);
        assertEquals("at " + ms, d, frame[8]);
    }

    @Test
    public void aDrawnPathComesBackAsItsLineAndStartReplaysItsTimedSteps() {
        ActivityController<? extends Activity> controller = DriveTests.openPath();
        Activity path = controller.get();
        DriveTests.connect(path);
        PathModeView view = path.findViewById(R.id.pahtview);
        // up 8 cells with a wobble, then right 6: at 0.5 m a cell and 45 cm/s
        draw(view, 10, 12, 10, 10, 10.3f, 8, 10, 6, 10, 4, 12, 4, 14, 4.2f, 16, 4);
        // The wobbly stroke must collapse to its three corners before the line is read.
        TestSupport.waitFor(() -> drawnLine(view).size() == 3);
        assertEquals(List.of("10,12", "10,4", "16,4"), drawnLine(view));
        Map<String, String> sent = drawLine.lastRequest;
        // "u" is the cell length in pixels and "d" the centimetres per cell: 0.5 m a cell is 50.
        assertEquals(String.valueOf(view.getGridLenth()), sent.get("u"));
        assertEquals("50", sent.get("d"));
        // The turn time at gear 10.
        assertEquals("0.58", sent.get("leftTime"));

        DriveTests.click(path, R.id.iv_statr);
        // Start time is read right after the click, so the sample offsets are measured from the
        // press.
        long start = SystemClock.uptimeMillis();
        // straight 8.89 s, right 0.58 s, straight 6.67 s, then the stop
        assertDriveAt(start, 0, 245, 10);
        // The first leg is 8 cells x 50 cm = 400 cm at 45 cm/s = 8.89 s, so 8.8 s is still
        // straight and 9.1 s falls in the turn (8.89 to 9.47 s).
        assertDriveAt(start, 8800, 245, 10);
        assertDriveAt(start, 9100, 128, 10);
        assertDriveAt(start, 9600, 245, 10);
        // The second leg is 6 x 50 = 300 cm, 6.67 s, ending at 9.47 + 6.67 = 16.14 s, so 16.0 s
        // still drives and 16.3 s has stopped.
        assertDriveAt(start, 16000, 245, 10);
        assertDriveAt(start, 16300, 128, 128);

        // the settings: a slower left gear, its test square, kept for the next route
        DriveTests.click(path, R.id.iv_setting);
        // The settings screen is the activity the path screen started.
        Activity settings = DriveTests.next(path);
        VerticalRangeSeekBar left = settings.findViewById(R.id.seekbar_left);
        // the bar holds gears 0 to 20: a touch at a quarter of its height from the top is gear 15
        DriveTests.touch(left, MotionEvent.ACTION_DOWN, left.getWidth() / 2f, left.getHeight() / 4f);
        DriveTests.touch(left, MotionEvent.ACTION_UP, left.getWidth() / 2f, left.getHeight() / 4f);
        // The left gear label, formatted from R.string.dd, must show 15 after the touch.
        assertEquals(settings.getString(R.string.dd, 15), ((TextView) settings.findViewById(R.id.tv_gear_left)).getText().toString());
        DriveTests.click(settings, R.id.iv_left_test);
        // Start of the left test square.
        start = SystemClock.uptimeMillis();
        // a second straight, then the turn of gear 15 (0.68 s), three times, and a last straight
        for (int side = 0; side < 3; side++) {
            // Each side lasts 1680 ms: 1000 ms straight, then the 680 ms turn of gear 15; 500 ms
            // into a side is straight and 1340 ms is mid-turn.
            assertDriveAt(start, side * 1680 + 500, 245, 10);
            assertDriveAt(start, side * 1680 + 1340, 245, 128);
        }
        // After three sides (5040 ms) comes the last straight, ending at 6040 ms, so 6200 ms has
        // stopped.
        assertDriveAt(start, 5540, 245, 10);
        assertDriveAt(start, 6200, 128, 128);
        DriveTests.click(settings, R.id.iv_back);
        // Leaving settings keeps gear 15 in UserInfoUtils.
        assertEquals(15, UserInfoUtils.getGearLeft());

        // The path screen is paused and resumed, as on return from settings, and the next route
        // must then carry gear 15's turn time.
        controller.pause().resume();
        draw(view, 10, 12, 10, 4);
        // Waits for a request map other than the earlier one.
        TestSupport.waitFor(() -> drawLine.lastRequest != sent);
        assertEquals("0.68", drawLine.lastRequest.get("leftTime"));
    }

    @Test
    public void gearTimesKeepTheirPointAndLeavingAScreenEndsItsSteps() {
        Locale locale = Locale.getDefault();
        // German formatting uses a comma as its decimal separator; the request must still carry
        // "0.58" with a point, and the old default is restored in finally.
        Locale.setDefault(Locale.GERMANY);
        try {
            ActivityController<? extends Activity> path = DriveTests.openPath();
            DriveTests.connect(path.get());
            PathModeView view = path.get().findViewById(R.id.pahtview);
            draw(view, 10, 12, 10, 4, 16, 4);
            TestSupport.waitFor(() -> drawnLine(view).size() == 3);
            assertEquals("0.58", drawLine.lastRequest.get("rightTime"));

            DriveTests.click(path.get(), R.id.iv_statr);
            TestSupport.advance(1000);
            DriveTests.click(path.get(), R.id.iv_setting);
            ActivityController<? extends Activity> settings = DriveTests.nextController(path.get());
            DriveTests.click(settings.get(), R.id.iv_left_test);
            TestSupport.advance(500);
            // Both screens are destroyed while their timed steps are still running.
            settings.pause().stop().destroy();
            path.pause().stop().destroy();
            int sent = TestSupport.adverts().size();
            // 20 s of clock must add no advert, so the route and the test square both end with
            // their screens.
            TestSupport.advance(20000);
            assertEquals(sent, TestSupport.adverts().size());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aScaleSetBeforeLayoutIsTheOneTheFieldReports() {
        // Built with no activity, so only the listener reports the field size.
        PathModeView view = new PathModeView(RuntimeEnvironment.getApplication());
        float[] field = new float[2];
        view.setPathListener(new PathModeView.PathListener() {
            @Override
            public void onPathFinish(String pathData) {
            }

            @Override
            public void onBorderReset(float width, float height) {
                field[0] = width;
                field[1] = height;
            }
        });
        view.setMode(PathModeView.Mode.MODE_EDIT);
        // The scale is set before the view has any size; the sizes reported once layout runs must
        // come from it.
        view.setMultiple(10);
        view.layout(0, 0, 800, 480);
        assertEquals(14f, field[0], 0.001f);
        assertEquals(9f, field[1], 0.001f);
    }

    private static String toast() {
        // Precondition: a toast was shown; its custom view's txt_toast text is read.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast)).getText().toString();
    }

    /** The loading dialog of BaseActivity, up while a route is asked for. */
    private static boolean loading(Activity screen) {
        // Runs posted work first so a dialog shown or dismissed from it has settled; "base" is the
        // dialog fragment's tag.
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("base") != null;
    }

    @Test
    public void startNeedsTheBoxAndARouteADotIsNoRouteAndAnEditedFieldTakesOnlyStrokesInside() {
        Activity path = DriveTests.openPath().get();
        PathModeView view = path.findViewById(R.id.pahtview);
        int u = view.getGridLenth();
        DriveTests.click(path, R.id.iv_statr);
        // With no box connected, start only toasts R.string.qxljky.
        assertEquals(path.getString(R.string.qxljky), toast());
        DriveTests.connect(path);
        DriveTests.click(path, R.id.iv_statr);
        // Connected but with no route, start toasts R.string.myljsj.
        assertEquals(path.getString(R.string.myljsj), toast());
        draw(view, 10, 10);
        TestSupport.waitFor(() -> "路径太短".equals(toast()));
        // A single-point stroke gets the too-short toast and raises no loading dialog, so no route
        // is asked for.
        assertFalse(loading(path));

        DriveTests.click(path, R.id.iv_mode);
        TextView field = path.findViewById(R.id.tv_rectf);
        assertEquals(View.VISIBLE, field.getVisibility());
        // The mode button shows the field label, with R.string.pdm at first.
        assertEquals(path.getString(R.string.pdm), field.getText().toString());
        // the scale bar (1 to 10) at its top: 1 m a cell, and the field is 14 x 9 cells at first
        View scale = path.findViewById(R.id.vertical_seekbar);
        DriveTests.touch(scale, MotionEvent.ACTION_DOWN, scale.getWidth() / 2f, 0);
        // After the touch the label is R.string.fgjm formatted with the field's 14 and 9 cells.
        assertEquals(String.format(path.getString(R.string.fgjm), 14f, 9f), field.getText().toString());
        DriveTests.click(path, R.id.iv_statr);
        // Starting in this mode hides the scale bar.
        assertEquals(View.GONE, scale.getVisibility());

        draw(view, 2, 3, 8, 3, 8, 8);
        // This stroke raises no loading dialog, so it is not sent.
        assertFalse(loading(path));
        draw(view, 6, 10, 6, 3, 12, 3);
        TestSupport.waitFor(() -> drawLine.lastRequest != null);
        // This one is sent: at 1 m a cell "d" is 100, and "arr" begins with the stroke's first
        // point in pixels, then "A".
        assertEquals("100", drawLine.lastRequest.get("d"));
        assertTrue(drawLine.lastRequest.get("arr").startsWith(6 * u + "," + 10 * u + "A"));
    }
}
