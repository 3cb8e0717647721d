/* Stand-in for FastBle's BleScanCallback (see com.clj.fastble.BleManager). */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    /** Every advert, repeats from one device included. */
    public void onLeScan(BleDevice bleDevice) {
    }

    /** Each device the first time it is seen. */
    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
