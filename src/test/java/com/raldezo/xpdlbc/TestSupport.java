package com.raldezo.xpdlbc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import vendorapi.VendorServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the API stand-in, the main looper, and the radio. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The vendor API stand-in that xpdlbc.host points the app at. */
    public static VendorServer server() {
        // The IOException becomes an AssertionError so callers need not declare it.
        try {
            return VendorServer.shared();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (HTTP answers come from other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 s of real time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the looper before each check, so a condition already met returns after one
            // pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // A short real sleep lets answers from other threads arrive before the next pass.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void advance(long millis) {
        // Only the looper's clock moves; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static BluetoothAdapter adapter() {
        return ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public static RadioAdvertiser advertiser() {
        // Enabled first: getBluetoothLeAdvertiser returns null while the adapter is off.
        adapter().enable();
        return Shadow.extract(adapter().getBluetoothLeAdvertiser());
    }

    /** The manufacturer data of every advert started so far, in order. */
    public static List<byte[]> adverts() {
        RadioAdvertiser advertiser = advertiser();
        // Copied under the list's lock, since iterating a synchronized list needs it.
        synchronized (advertiser.history) {
            return new ArrayList<>(advertiser.history);
        }
    }

    /** The frame inside an advert: BLEUtil puts two length bytes and the 5-byte address first. */
    public static byte[] frame(byte[] advert) {
        // advert[1] is read unsigned as the frame length: with advert[1] = 12 the frame is bytes 7
        // to 18.
        return Arrays.copyOfRange(advert, 7, 7 + (advert[1] & 0xFF));
    }

    /** The frame of the newest advert. */
    public static int[] lastFrame() {
        List<byte[]> adverts = adverts();
        // Throws if no advert has started yet.
        byte[] frame = frame(adverts.get(adverts.size() - 1));
        int[] unsigned = new int[frame.length];
        // Unsigned, so the byte -1 reads as 255.
        for (int i = 0; i < frame.length; i++) unsigned[i] = frame[i] & 0xFF;
        return unsigned;
    }

    /** A device's advert, heard by every running scan: manufacturer data under the company id. */
    public static void reply(String address, int companyId, byte... payload) {
        byte[] record = new byte[payload.length + 4];
        // The length counts the type byte and two id bytes: a 3-byte payload gives 6.
        record[0] = (byte) (payload.length + 3);
        // 0xFF is the manufacturer-specific data type.
        record[1] = (byte) 0xFF;
        // Company id low byte first: 0x1234 gives 0x34 then 0x12.
        record[2] = (byte) companyId;
        record[3] = (byte) (companyId >> 8);
        System.arraycopy(payload, 0, record, 4, payload.length);
        // Signal strength -50 and timestamp 0 for every reply.
        ScanResult result = new ScanResult(adapter().getRemoteDevice(address), ScanRecord.parseFromBytes(record), -50, 0);
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter().getBluetoothLeScanner());
        // Iterates a copy so a callback that stops its scan doesn't disturb the loop.
        for (ScanCallback callback : new ArrayList<>(scanner.getScanCallbacks())) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }
}
