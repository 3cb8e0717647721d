package com.raldezo.xpdlbc.blueutils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

/**
 * The light frames a board's BlueDataUtils builds, for comparing with what went on air. Frames
 * carry a random table index; fixIndex makes a board use a known one, so the frame it sends and the
 * one built here match byte for byte.
 */
public final class LightFrames {
    private LightFrames() {
    }

    /** The boards LightsSendingCodeUtils has paired, in order. */
    @SuppressWarnings("unchecked")
    public static List<BlueDataUtils> boards() {
        try {
            // Read by field name; renaming the field fails every caller with an AssertionError at
            // run time.
            Field list = LightsSendingCodeUtils.class.getDeclaredField("dataUtilsList");
            list.setAccessible(true);
            return (List<BlueDataUtils>) list.get(LightsSendingCodeUtils.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Every nextInt on this board returns 0x5A whatever the bound.
     */
    public static void fixIndex(BlueDataUtils board) {
        try {
            Field random = BlueDataUtils.class.getDeclaredField("random");
            random.setAccessible(true);
            // Must be set before the frames being compared are built; frames built earlier used a
            // random index.
            random.set(board, new Random() {
                @Override
                public int nextInt(int bound) {
                    return 0x5A;
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A live frame: six rows and the group. */
    public static int[] light(BlueDataUtils board, int r1, int r2, int r3, int r4, int r5, int r6, int group) {
        return unsigned(board.getDataLight(r1, r2, r3, r4, r5, r6, group));
    }

    /** A frame saved on the board: duration (20 ms units), six rows, page and slot. */
    public static int[] save(BlueDataUtils board, int duration, int[] rows, int page, int slot) {
        // rows must hold at least six values; only the first six are read.
        return unsigned(board.getDataLightSave(duration, rows[0], rows[1], rows[2], rows[3], rows[4], rows[5], page, slot));
    }

    public static int[] group(BlueDataUtils board, int group) {
        return unsigned(board.getLightGroup(group));
    }

    /** The pairing frame of this app (its app id from the signed-in user). */
    public static int[] pairing() {
        // A fresh instance, so the pairing frame depends on no paired board.
        BlueDataUtils app = new BlueDataUtils();
        app.setAppID();
        return unsigned(app.matchLightCode());
    }

    public static int[] unsigned(byte[] frame) {
        int[] unsigned = new int[frame.length];
        // Unsigned, so the byte -1 reads as 255.
        for (int i = 0; i < frame.length; i++) unsigned[i] = frame[i] & 0xFF;
        return unsigned;
    }
}
