/*
 * Stand-in for FastBle (com.clj.fastble), a BLE scanning library that no registry serves here.
 * Only the members this app calls, working through Android's BluetoothAdapter and BluetoothLeScanner.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.List;

public class BleManager {
    private static final BleManager INSTANCE = new BleManager();
    private BluetoothAdapter bluetoothAdapter;
    private BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().build();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BleScanCallback scanCallback;
    private ScanCallback leCallback;
    private List<BleDevice> found;
    private final Runnable timeout = this::cancelScan;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public boolean isBlueEnable() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void enableBluetooth() {
        if (bluetoothAdapter != null) bluetoothAdapter.enable();
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRuleConfig = config;
    }

    /**
     * Reports every advert to onLeScan and each newly seen device to onScanning, until the rule's
     * time-out (none when it is -1) or cancelScan, which both end with onScanFinished.
     * A scan that is already running refuses a second one with onScanStarted(false).
     */
    public void scan(final BleScanCallback callback) {
        BluetoothLeScanner scanner = isBlueEnable() ? bluetoothAdapter.getBluetoothLeScanner() : null;
        if (scanner == null || scanCallback != null) {
            callback.onScanStarted(false);
            return;
        }
        scanCallback = callback;
        found = new ArrayList<>();
        leCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                handler.post(() -> onAdvert(callback, result));
            }
        };
        // This stub scans with no filters and reads only the time-out from the rule, whereas
        // FastBle also filters results by the rule's device names, MAC and service UUIDs.
        scanner.startScan(null, new ScanSettings.Builder().build(), leCallback);
        callback.onScanStarted(true);
        if (scanRuleConfig.getScanTimeOut() > 0) {
            handler.postDelayed(timeout, scanRuleConfig.getScanTimeOut());
        }
    }

    private void onAdvert(BleScanCallback callback, ScanResult result) {
        if (callback != scanCallback) return;
        BleDevice device = new BleDevice(result.getDevice().getAddress(),
                result.getScanRecord() == null ? new byte[0] : result.getScanRecord().getBytes());
        callback.onLeScan(device);
        for (BleDevice seen : found) {
            if (seen.getMac().equals(device.getMac())) return;
        }
        found.add(device);
        callback.onScanning(device);
    }

    public void cancelScan() {
        BleScanCallback callback = scanCallback;
        if (callback == null) return;
        handler.removeCallbacks(timeout);
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) scanner.stopScan(leCallback);
        scanCallback = null;
        leCallback = null;
        callback.onScanFinished(found);
    }
}
