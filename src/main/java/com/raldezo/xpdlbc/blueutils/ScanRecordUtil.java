/*
 * Walks a BLE advertising packet as length-type-data structures and keeps each
 * manufacturer-specific payload, keyed by its 16-bit company id; null input yields an empty
 * record.
 */
package com.raldezo.xpdlbc.blueutils;

import android.util.SparseArray;

import java.util.Arrays;

/**
 * 解析广播包: 各个 AD 结构中的厂商数据, 以16位厂商编号为键
 */
public class ScanRecordUtil {
    private static final int DATA_TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;
    private final SparseArray<byte[]> manufacturerSpecificData = new SparseArray<>();

    public static ScanRecordUtil parseFromBytes(byte[] scanRecord) {
        ScanRecordUtil record = new ScanRecordUtil();
        int i = 0;
        while (scanRecord != null && i < scanRecord.length) {
            int length = scanRecord[i++] & 0xFF;
            // The length byte counts the type byte plus data; a zero length or a structure running
            // past the array stops parsing, so trailing partial data is dropped.
            if (length == 0 || i + length > scanRecord.length) {
                break;
            }
            int type = scanRecord[i] & 0xFF;
            if (type == DATA_TYPE_MANUFACTURER_SPECIFIC_DATA && length >= 3) {
                // The id is little-endian: bytes 0x34, 0x12 give 0x1234; a repeated id replaces
                // the earlier payload.
                int id = ((scanRecord[i + 2] & 0xFF) << 8) | (scanRecord[i + 1] & 0xFF);
                record.manufacturerSpecificData.put(id, Arrays.copyOfRange(scanRecord, i + 3, i + length));
            }
            i += length;
        }
        return record;
    }

    public SparseArray<byte[]> getManufacturerSpecificData() {
        return manufacturerSpecificData;
    }
}
