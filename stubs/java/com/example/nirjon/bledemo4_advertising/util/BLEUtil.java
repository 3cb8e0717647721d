/*
 * Stand-in for the vendor's BLEUtil, the RF packet builder that no registry serves here.
 * Written from its callers: out (payloadLen + 10 bytes) gets the lengths, the address, the frame and
 * a CRC-16/CCITT and an XOR over address and frame, so the same input always gives the same packet.
 */
package com.example.nirjon.bledemo4_advertising.util;

public class BLEUtil {

    public static void get_rf_payload(byte[] address, int addressLen, byte[] payload, int payloadLen, byte[] out) {
        int i = 0;
        out[i++] = (byte) addressLen;
        out[i++] = (byte) payloadLen;
        int crc = 0xFFFF;
        int xor = 0;
        for (int k = 0; k < addressLen + payloadLen; k++) {
            byte b = k < addressLen ? address[k] : payload[k - addressLen];
            out[i++] = b;
            xor ^= b;
            crc ^= (b & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        out[i++] = (byte) (crc >> 8);
        out[i++] = (byte) crc;
        out[i] = (byte) xor;
    }
}
