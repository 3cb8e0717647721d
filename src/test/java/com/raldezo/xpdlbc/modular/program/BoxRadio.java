package com.raldezo.xpdlbc.modular.program;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;

import com.clj.fastble.BleManager;
import com.raldezo.xpdlbc.RadioAdvertiser;
import com.raldezo.xpdlbc.TestSupport;
import com.raldezo.xpdlbc.blueutils.SendBluetoothManager;
import com.raldezo.xpdlbc.blueutils.SendingCodeUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The robot box on the air for the program tests: pairing, and the motor frames the app sends it. */
final class BoxRadio {
    static final String BOX = "C0:FF:EE:00:00:05";
    private static final List<byte[]> heard = Collections.synchronizedList(new ArrayList<>());

    private BoxRadio() {
    }

    /**
     * The radio as the box hears it: each advert's bytes as they were when it started (the app
     * reuses one payload buffer, which a real stack copies when advertising starts).
     */
    @Implements(BluetoothLeAdvertiser.class)
    public static class Recorder extends RadioAdvertiser {
        @Implementation
        @Override
        protected void startAdvertising(AdvertiseSettings settings, AdvertiseData data, AdvertiseCallback callback) {
            heard.add(data.getManufacturerSpecificData().valueAt(0).clone());
            super.startAdvertising(settings, data, callback);
        }
    }

    /** The 5.0 box's answer to the pairing code, under 0xFFF0: bid 0x12 0x34, box type 0 (plain frames). */
    static void answerPairing() {
        TestSupport.reply(BOX, 0xFFF0, new byte[]{0x12, 0x34, 0, 0, 0, 0, 0, 0});
    }

    /** Pairs the way the control screens' connect button does and answers as the box. */
    static void connect() {
        SendBluetoothManager.getInstance().OpenBluetooth();
        SendingCodeUtils.getInstance().connectDevices(4);
        answerPairing();
        TestSupport.waitFor(() -> SendingCodeUtils.getInstance().isConnecting());
        TestSupport.advance(200);
    }

    /** The singletons outlive a test: drop the link and any scan. */
    static void reset() {
        SendingCodeUtils.getInstance().disConnect(4);
        SendBluetoothManager.getInstance().stopDataScan();
        BleManager.getInstance().cancelScan();
        heard.clear();
    }

    /** How many adverts were started so far. */
    static int sent() {
        return heard.size();
    }

    /**
     * The motors of each frame sent from advert number `from` on, repeats merged: ports "A,B,C,D"
     * (the 3rd, 4th, 1st and 2nd channel) and "@group" when the frame goes to a group.
     */
    static List<String> motors(int from) {
        List<String> motors = new ArrayList<>();
        synchronized (heard) {
            for (byte[] advert : heard.subList(from, heard.size())) {
                byte[] f = TestSupport.frame(advert);
                String m = (f[7] & 0xFF) + "," + (f[8] & 0xFF) + "," + (f[4] & 0xFF) + "," + (f[5] & 0xFF)
                        + (f[6] == 0 ? "" : "@" + ((f[6] & 0xFF) - 0x80));
                if (motors.isEmpty() || !motors.get(motors.size() - 1).equals(m)) motors.add(m);
            }
        }
        return motors;
    }
}
