package com.raldezo.xpdlbc.modular.control;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.clj.fastble.BleManager;
import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.TestSupport;
import com.raldezo.xpdlbc.blueutils.BlueDataUtils;
import com.raldezo.xpdlbc.blueutils.SendBluetoothManager;
import com.raldezo.xpdlbc.blueutils.SendingCodeUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The 5.0 box on the air for the control tests, and the user's fingers on the screens. */
final class Radio {
    private Radio() {
    }

    /** The singletons and the stored data outlive a test: drop the link, the scan and the store. */
    static void reset() {
        SendingCodeUtils.getInstance().disConnect(4);
        BleManager.getInstance().cancelScan();
        // Clears the stored preferences so the control data starts from its defaults.
        SPUtils.getInstance().clear();
    }

    /** Connects as the user does: Bluetooth on, the screen's connect button, and the box answers. */
    static void connect(Activity screen, int boxType) {
        SendBluetoothManager.getInstance().OpenBluetooth();
        screen.findViewById(R.id.iv_blue).performClick();
        TestSupport.advance(200);
        // The last byte of the reply is the box type the test asks for.
        TestSupport.reply("C0:FF:EE:00:00:04", 0xFFF0, new byte[]{0x12, 0x34, 0, 0, 0, 0, 0, (byte) boxType});
        // The connect button turns selected only once the box is linked.
        TestSupport.waitFor(() -> screen.findViewById(R.id.iv_blue).isSelected());
        TestSupport.advance(1000);
    }

    static int sent() {
        return TestSupport.adverts().size();
    }

    /**
     * The plain frames sent from advert number `from` on, repeats merged: the four values in the
     * order the app passes them, then "@g" for group g, "*" for all boxes. Stop frames sent before
     * the first move (a loop starts on touch, before the finger's direction is known) are left out.
     */
    static List<String> frames(int from) {
        List<String> frames = new ArrayList<>();
        List<byte[]> heard = TestSupport.adverts();
        for (byte[] advert : heard.subList(from, heard.size())) {
            String f = frame(TestSupport.frame(advert));
            // Stop frames are dropped only until the first other frame. A stop after a move is
            // kept.
            if (frames.isEmpty() && f.startsWith("128,128,128,128")) continue;
            // Only back-to-back repeats are merged, so a frame that comes back after a different
            // one is listed again.
            if (frames.isEmpty() || !frames.get(frames.size() - 1).equals(f)) frames.add(f);
        }
        return frames;
    }

    /** How many adverts from `from` on carried this frame. */
    static int count(int from, String frame) {
        int n = 0;
        List<byte[]> heard = TestSupport.adverts();
        for (byte[] advert : heard.subList(from, heard.size())) {
            if (frame(TestSupport.frame(advert)).equals(frame)) n++;
        }
        return n;
    }

    private static String frame(byte[] f) {
        // Byte 6 is the target: 0 for single, 0xFF for all, 0x80 + g for group g (0x82 gives
        // "@2"). It is left out of the four values.
        int to = f[6] & 0xFF;
        return (f[4] & 0xFF) + "," + (f[5] & 0xFF) + "," + (f[7] & 0xFF) + "," + (f[8] & 0xFF)
                + (to == 0 ? "" : to == 0xFF ? "*" : "@" + (to - 0x80));
    }

    /** The advert number `index`, as sent. */
    static byte[] advert(int index) {
        return TestSupport.adverts().get(index);
    }

    /** Draws the random byte of the next 14-byte frames from this seed (to compare two sends). */
    static void seed(long seed) throws Exception {
        // The field is private, so it is set by reflection on the shared instance's data helper.
        Field random = BlueDataUtils.class.getDeclaredField("random");
        random.setAccessible(true);
        random.set(SendingCodeUtils.getInstance().dataUtils, new Random(seed));
    }

    /** A tap on a button, and the main looper idled (buttons ignore a second tap until then). */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // An idle with no time advanced still runs the tasks that are due on the main looper.
        TestSupport.advance(0);
    }

    /** A finger on a view, at a point of it. */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Holds a view for a while (the send loops run every 100 ms), then lets go. */
    static void hold(View view, float x, float y, long millis) throws InterruptedException {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // The move after the down gives the stick a direction. Without it the loop sends only stop
        // frames.
        touch(view, MotionEvent.ACTION_MOVE, x, y);
        Thread.sleep(millis);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }
}
