package com.raldezo.xpdlbc;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The radio's side of advertising, which Robolectric's advertiser shadow leaves out: a started
 * advert reports onStartSuccess on the main thread, a stopped one goes off the air, and each
 * advert's bytes are kept as they were when it started (a real stack copies them then; the app
 * reuses its payload buffers).
 */
@Implements(BluetoothLeAdvertiser.class)
public class RadioAdvertiser extends ShadowBluetoothLeAdvertiser {
    private final Map<AdvertiseCallback, AdvertiseData> onAir = new LinkedHashMap<>();
    /** The manufacturer data of every advert started, in order. */
    public final List<byte[]> history = Collections.synchronizedList(new ArrayList<>());

    @Implementation
    @Override
    protected void startAdvertising(AdvertiseSettings settings, AdvertiseData data, AdvertiseCallback callback) {
        // super first so the shadow's own bookkeeping still happens.
        super.startAdvertising(settings, data, callback);
        onAir.put(callback, data);
        // Only the first manufacturer entry is kept, cloned so later reuse of the app's buffer
        // leaves history unchanged.
        history.add(data.getManufacturerSpecificData().valueAt(0).clone());
        // Posted rather than called, so success arrives when the test runs the main looper, as
        // after a real radio.
        new Handler(Looper.getMainLooper()).post(() -> callback.onStartSuccess(settings));
    }

    @Implementation
    protected void stopAdvertising(AdvertiseCallback callback) {
        // Only onAir changes; history still holds stopped adverts.
        onAir.remove(callback);
    }

    public List<AdvertiseData> onAir() {
        // A copy, so callers can't change what is on air.
        return new ArrayList<>(onAir.values());
    }
}
