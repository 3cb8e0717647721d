/*
 * Robolectric tests for the matrix group screen and for pairing lists of boards through
 * LightsSendingCodeUtils, each run with a logged-in user and the radio on. The first test goes
 * from the product screen into the matrix screen and grows the board list with a scan. It then
 * touches lamp cells on two boards and checks the light frame sent to each, removes a board
 * through the device list dialog and checks what is advertised afterwards. The second test pairs
 * lists of models and checks the connect listener's calls and how many adverts are on air.
 */
package com.raldezo.xpdlbc.modular.light;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.TestSupport;
import com.raldezo.xpdlbc.blueutils.BlueDataUtils;
import com.raldezo.xpdlbc.blueutils.ConnectListener;
import com.raldezo.xpdlbc.blueutils.LightFrames;
import com.raldezo.xpdlbc.blueutils.LightsSendBluetoothManager;
import com.raldezo.xpdlbc.blueutils.LightsSendingCodeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fixed 900dp by 500dp screen gives the boards' touch views the same size on every run, and
 * touch() turns that size into coordinates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w900dp-h500dp")
public class LightMatrixGroupActivityTest {

    @Before
    public void setUp() {
        Lights.login();
        Lights.radioOn();
    }

    /**
     * Cells are counted row by row over 4 columns and 3 rows, and the event lands at the centre of
     * the cell: cell 0 is at (w/8, h/6) and cell 11, column 3 and row 2, is at (3.5w/4, 2.5h/3).
     */
    private static void touch(View view, int action, int cell) {
        float x = (cell % 4 + 0.5f) * view.getWidth() / 4, y = (cell / 4 + 0.5f) * view.getHeight() / 3;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Reads the number shown in the numbers list at that position.
     */
    private static String number(RecyclerView numbers, int position) {
        return ((TextView) Lights.item(numbers, position).findViewById(R.id.tv_num)).getText().toString();
    }

    @Test
    public void boardsFoundByScansAreShownAndTouchedLampsGoToTheChosenBoards() {
        LightProductActivity products = Robolectric.buildActivity(LightProductActivity.class).setup().get();
        // The blue button starts a connection, and the board that answers is the one already
        // listed when the matrix screen opens.
        Lights.click(products.findViewById(R.id.iv_blue));
        Lights.board("00:11:22:33:44:01", 0x51, 0x52, 1);
        Lights.click(products.findViewById(R.id.v_matrix));
        // The matrix screen is built from the intent that the product screen started, so it gets
        // whatever extras that screen passed.
        LightMatrixGroupActivity matrix = Robolectric.buildActivity(LightMatrixGroupActivity.class,
                shadowOf(products).getNextStartedActivity()).setup().get();
        RecyclerView boards = matrix.findViewById(R.id.recy);
        RecyclerView numbers = matrix.findViewById(R.id.recy_num);
        assertEquals(1, boards.getAdapter().getItemCount());

        // A scan from the matrix screen finds a second board, and after 100 ms both boards and
        // their numbers 1 and 2 are shown, with the newest number selected.
        Lights.click(matrix.findViewById(R.id.iv_search));
        Lights.board("00:11:22:33:44:02", 0x61, 0x62, 2);
        TestSupport.advance(100);
        assertEquals(2, boards.getAdapter().getItemCount());
        assertEquals("1", number(numbers, 0));
        assertEquals("2", number(numbers, 1));
        assertTrue(Lights.item(numbers, 1).findViewById(R.id.tv_num).isSelected());
        BlueDataUtils one = LightFrames.boards().get(0), two = LightFrames.boards().get(1);
        LightFrames.fixIndex(one);
        LightFrames.fixIndex(two);

        View first = Lights.item(boards, 0).findViewById(R.id.mv_touch);
        // Down on cell 0 and then a move onto cell 1 of the first board, then a separate down on
        // cell 11 of the second board.
        touch(first, MotionEvent.ACTION_DOWN, 0);
        touch(first, MotionEvent.ACTION_MOVE, 1);
        touch(Lights.item(boards, 1).findViewById(R.id.mv_touch), MotionEvent.ACTION_DOWN, 11);
        // The 400 ms lets the queued frames go out.
        TestSupport.advance(400);
        // Against the all-0x11 frame, cells 0 and 1 turn the first board's first argument into
        // 0x22, and cell 11 turns the second board's last argument into 0x12. The final arguments
        // 1 and 2 are the numbers the boards answered with.
        assertTrue(Lights.sent(LightFrames.light(one, 0x22, 0x11, 0x11, 0x11, 0x11, 0x11, 1)));
        assertTrue(Lights.sent(LightFrames.light(two, 0x11, 0x11, 0x11, 0x11, 0x11, 0x12, 2)));

        // Item 1 of the device list dialog takes the second board off the screen and unselects its
        // number.
        Lights.click(matrix.findViewById(R.id.iv_device_list));
        Dialog menu = ShadowDialog.getLatestDialog();
        Lights.click(Lights.item(menu.findViewById(R.id.recy), 1));
        TestSupport.advance(100);
        assertEquals(1, boards.getAdapter().getItemCount());
        assertFalse(Lights.item(numbers, 1).findViewById(R.id.tv_num).isSelected());
        // After the removal, every new advert over the next second starts with 0x51, the first
        // value given for the remaining board.
        int before = TestSupport.adverts().size();
        TestSupport.advance(1000);
        List<byte[]> adverts = TestSupport.adverts();
        assertTrue(adverts.size() > before);
        for (byte[] advert : adverts.subList(before, adverts.size())) {
            assertEquals(0x51, TestSupport.frame(advert)[0] & 0xFF);
        }
        // the first board, shown again after the list changed, keeps the lamps turned on
        assertArrayEquals(LightFrames.light(one, 0x22, 0x11, 0x11, 0x11, 0x11, 0x11, 1), TestSupport.lastFrame());
    }

    /** Boards to pair by LightsSendingCodeUtils' list form, each with its number and own app id. */
    private static List<LightMatrixGroupModel> boards(String... numbers) {
        // Each model has only its device number set, and the list that connectLightsDevice returns
        // is what gets paired.
        List<LightMatrixGroupModel> boards = new ArrayList<>();
        for (String number : numbers) {
            LightMatrixGroupModel board = new LightMatrixGroupModel();
            board.setDeviceNum(number);
            boards.add(board);
        }
        return LightsSendBluetoothManager.getInstance().connectLightsDevice(boards);
    }

    @Test
    public void pairingAListAdvertisesEveryNewBoardFailsWhenNoneAnswersAndAdvertisesABoardAgainAfterADisconnect() {
        // Listener calls are recorded in order, so a late or repeated callback shows up in the
        // list.
        List<String> results = new ArrayList<>();
        LightsSendingCodeUtils.getInstance().setConnectListener(new ConnectListener() {
            @Override
            public void connectSuccess() {
                results.add("success");
            }

            @Override
            public void connectFail() {
                results.add("fail");
            }
        });
        // Pairing two new boards puts two adverts on air, and one board answering is enough for a
        // single success.
        LightsSendingCodeUtils.getInstance().connectLightsDevices(boards("1", "2"));
        TestSupport.advance(100);
        assertEquals(2, TestSupport.advertiser().onAir().size());
        Lights.board("00:11:22:33:44:01", 0x51, 0x52, 1);
        assertEquals(Arrays.asList("success"), results);

        // A list whose board never answers ends in fail within 5 s, and the earlier success stays
        // first.
        LightsSendingCodeUtils.getInstance().connectLightsDevices(boards("3"));
        TestSupport.advance(5000);
        assertEquals(Arrays.asList("success", "fail"), results);

        // Disconnecting takes every advert off the air, so pairing board 1 again advertises it
        // again.
        LightsSendingCodeUtils.getInstance().disConnect();
        assertEquals(0, TestSupport.advertiser().onAir().size());
        LightsSendingCodeUtils.getInstance().connectLightsDevices(boards("1"));
        TestSupport.advance(100);
        assertEquals(1, TestSupport.advertiser().onAir().size());
    }
}
