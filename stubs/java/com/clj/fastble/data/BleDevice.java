/* Stand-in for FastBle's BleDevice (see com.clj.fastble.BleManager): one advert's sender and raw record. */
package com.clj.fastble.data;

/**
 * Unlike FastBle's, this holds no name, RSSI or BluetoothDevice.
 */
public class BleDevice {
    private final String mac;
    private final byte[] scanRecord;

    public BleDevice(String mac, byte[] scanRecord) {
        this.mac = mac;
        this.scanRecord = scanRecord;
    }

    public String getMac() {
        return mac;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }
}
