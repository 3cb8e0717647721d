/*
 * Builds the byte frames sent to lights and remotes, and formats bytes as hex text. The 14-byte
 * frames follow one path. Bytes 0-1 hold a target id and bytes 2-3 the app id. Each payload byte
 * then gets an offset added from three lookup tables, picked by one random value that is stored in
 * byte 10. Last, an additive checksum is written into byte 9. Some 10-byte frames carry a plain
 * sum in byte 9, and the 8-byte frames carry an XOR in byte 6. setAppID must run before any
 * builder, or the app id bytes stay zero.
 */
package com.raldezo.xpdlbc.blueutils;

import com.raldezo.xpdlbc.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.Random;

public class BlueDataUtils implements Serializable {

	private static final String HEX = "0123456789abcdef";
	private byte appid1, appid2;// appid
	/**
	 * Target id written into bytes 0-1 of the addressed frames; it stays zero until setBid1 and
	 * setBid2 are called.
	 */
	private byte bid1 = 0x00, bid2 = 0x00;// bid
	/**
	 * Shared source of the per-frame index: nextInt(256) gives 0 to 255, the byte cast turns that
	 * into -128 to 127, and every mask below keeps the derived index non-negative.
	 */
	private Random random = new Random();
	final byte[] ADDRESS_3 = { (byte) 0xC1, (byte) 0xC2, (byte) 0xC3,
			(byte) 0xC4, (byte) 0xC5 };

	byte[] calculatedPayload5_0 = new byte[20];
	byte[] calculatedPayload2_0 = new byte[18];
	byte[] calculatedPayload5_14 = new byte[24];

	public static final int BLUE_VERSION_2 = 1;
	public static final int BLUE_VERSION_5 = 4;

    /**
     * Mutable and static: it is the constant added into the checksum of light frames, so changing
     * it changes the checksum of every later light frame from every instance.
     */
    public static int LIGHT_TYPE = 0x66;
	public static byte STOP_CONTENT = (byte) 0x80;
	public static final int STOP = 0x80;  //停止128
	//后退
	public static final int BACK_DATA = 10; //十
	public static  final int BACK_DATA_MID = 0x32; //五十
	public static  final int BACK_DATA_SLOW = 0x5a; //九十
	//前进
	public static final int UP_DATA = 245;
	public static final int UP_DATA_MID = 208;
	public static final int UP_DATA_SLOW = 170;
	//蓝光
	public static final int BLUE_LIGHTING  = 9;
	//其他
	public static byte Forward_Fast = (byte) 0x01;//快前进
	public static byte Forward_Middle = (byte) 0x38;//中前进
	public static byte Forward_Slow = (byte) 0x44;//慢前进

	public static byte Back_Fast = (byte) 0xff;//快后退
	public static byte Back_Middle = (byte) 0xdb;//中后退
	public static byte Back_Slow = (byte) 0xbd;//慢后退

	public static byte Left_Fast = (byte) 0x01;//快左转
	public static byte Left_Middle = (byte) 0x38;//中左转
	public static byte Left_Slow = (byte) 0x44;//慢左转

	public static byte Right_Fast = (byte) 0xff;//快右转
	public static byte Right_Middle = (byte) 0xdb;//中右转
	public static byte Right_Slow = (byte) 0xbd;//慢右转

	public byte getAppid1() {
		return appid1;
	}

	public byte getAppid2() {
		return appid2;
	}

	byte getBid1() {
		return bid1;
	}

	void setBid1(byte bid1) {
		this.bid1 = bid1;
	}

	byte getBid2() {
		return bid2;
	}

	void setBid2(byte bid2) {
		this.bid2 = bid2;
	}

	// 协议
	int box_type;

	/**
	 * Builds a 10-byte frame with no offsets and no checksum, so byte 9 stays zero and byte 6 is
	 * fixed at 0xff.
	 */
	byte[] getDefault(int byte4, int byte5, int byte7, int byte8) { // 3线遥控器透传
		byte[] s = new byte[10];
		s[0] = 0x00;
		s[1] = 0x00;
		s[2] = appid1;
		s[3] = appid2;
		s[4] = (byte) byte4;
		s[5] = (byte) byte5;
		s[6] = (byte) 0xff;
		s[7] = (byte) byte7;
		s[8] = (byte) byte8;
		return s;
	}

	/**
	 * The parameters come in a different order from the bytes they fill (byte7 first), so callers
	 * must match by name, not position; the target bytes are zero and byte 6 is 0xff plus its
	 * offset.
	 */
	byte[] getDefaultAll(int byte7, int byte8, int byte4, int byte5,
			int byte12, int byte11) {

		byte[] s = new byte[14];
		// One random value picks all offsets: bits 0-4 index bytes 4-5, bits 3-7 bytes 6-8, and
		// bits 1-5 bytes 11-13; for 0x25, bytes 4-5 use indices 5 and 6, bytes 6-8 use 4, 4 and 5,
		// and bytes 11-13 use 18, 19 and 21.
		byte lightNo_at_index = (byte) random.nextInt(256);

		s[0] = 0x00;
		s[1] = 0x00;
		s[2] = appid1;
		s[3] = appid2;
		// The addition wraps modulo 256 through the byte cast, e.g. payload 0x80 with offset 0x90
		// gives 0x10.
		s[4] = (byte) (byte4 + channel_37_index_tab[lightNo_at_index & 0x1f]);
		s[5] = (byte) (byte5 + channel_37_index_tab[(lightNo_at_index & 0x1f) + 1]);
		s[6] = (byte) (channel_38_index_tab[(lightNo_at_index & 0xf8) / 8] + 0xff);
		s[7] = (byte) (byte7 + channel_39_index_tab[(lightNo_at_index & 0xf8) / 8]);
		s[8] = (byte) (byte8 + channel_39_index_tab[(lightNo_at_index & 0xf8) / 8 + 1]);
		// Byte 10 keeps the random value itself, while byte 9 stays zero until the checksum fills
		// it.
		s[10] = lightNo_at_index;
		s[11] = (byte) (byte11 + channel_38_index_tab[(lightNo_at_index & 0x3e) / 2]);
		s[12] = (byte) (byte12 + channel_38_index_tab[(lightNo_at_index & 0x3e) / 2 + 1]);
		s[13] = (byte) (channel_38_index_tab[(lightNo_at_index & 0x3e) / 2 + 3]);

		// Must run last, after every other byte is final, since the checksum covers bytes 0-8 and
		// 10-13.
		sumAndencry(s);
		return s;
	}

	/**
	 * Same layout as getDefaultAll but addressed to bid1/bid2, with byte 6 holding only its offset
	 * (a zero payload).
	 */
	byte[] getDataSingel(int byte7, int byte8, int byte4, int byte5,
			int byte12, int byte11) {

		byte[] s = new byte[14];
		byte lightNo_at_index = (byte) random.nextInt(256);

		s[0] = bid1;
		s[1] = bid2;
		s[2] = appid1;
		s[3] = appid2;
		s[4] = (byte) (byte4 + channel_37_index_tab[lightNo_at_index & 0x1f]);
		s[5] = (byte) (byte5 + channel_37_index_tab[(lightNo_at_index & 0x1f) + 1]);
		s[6] = (byte) (channel_38_index_tab[(lightNo_at_index & 0xf8) / 8]);
		s[7] = (byte) (byte7 + channel_39_index_tab[(lightNo_at_index & 0xf8) / 8]);
		s[8] = (byte) (byte8 + channel_39_index_tab[(lightNo_at_index & 0xf8) / 8 + 1]);
		s[10] = lightNo_at_index;
		s[11] = (byte) (byte11 + channel_38_index_tab[(lightNo_at_index & 0x3e) / 2]);
		s[12] = (byte) (byte12 + channel_38_index_tab[(lightNo_at_index & 0x3e) / 2 + 1]);
		s[13] = (byte) (channel_38_index_tab[(lightNo_at_index & 0x3e) / 2 + 3]);

		sumAndencry(s);
		return s;
	}

	/**
	 * Target bytes are zero, and the group number goes into byte 6 on top of its offset.
	 */
	byte[] getDataGroup(int byte7, int byte8, int byte4, int byte5,
			int byte12, int byte11, byte group) {

        byte[] s = new byte[14];
		byte lightNo_at_index = (byte) random.nextInt(256);

		s[0] = 0x00;
		s[1] = 0x00;
		s[2] = appid1;
		s[3] = appid2;
		s[4] = (byte) (byte4 + channel_37_index_tab[lightNo_at_index & 0x1f]);
		s[5] = (byte) (byte5 + channel_37_index_tab[(lightNo_at_index & 0x1f) + 1]);
		s[6] = (byte) (group + channel_38_index_tab[(lightNo_at_index & 0xf8) / 8]);
		s[7] = (byte) (byte7 + channel_39_index_tab[(lightNo_at_index & 0xf8) / 8]);
		s[8] = (byte) (byte8 + channel_39_index_tab[(lightNo_at_index & 0xf8) / 8 + 1]);
		s[10] = lightNo_at_index;
		s[11] = (byte) (byte11 + channel_38_index_tab[(lightNo_at_index & 0x3e) / 2]);
		s[12] = (byte) (byte12 + channel_38_index_tab[(lightNo_at_index & 0x3e) / 2 + 1]);
		s[13] = (byte) (channel_38_index_tab[(lightNo_at_index & 0x3e) / 2 + 3]);

		sumAndencry(s);
		return s;
	}

	/**
	 * Addressed to bid1/bid2, with payload 0xff under every offset, byte 13 included.
	 */
	byte[] getResetData() {
		byte[] s = new byte[14];
		byte lightNo_at_index = (byte) random.nextInt(256);

		s[0] = bid1;
		s[1] = bid2;
		s[2] = appid1;
		s[3] = appid2;
		s[4] = (byte) (0xff + channel_37_index_tab[lightNo_at_index & 0x1f]);
		s[5] = (byte) (0xff + channel_37_index_tab[(lightNo_at_index & 0x1f) + 1]);
		s[6] = (byte) (0xff + channel_38_index_tab[(lightNo_at_index & 0xf8) / 8]);
		s[7] = (byte) (0xff + channel_39_index_tab[(lightNo_at_index & 0xf8) / 8]);
		s[8] = (byte) (0xff + channel_39_index_tab[(lightNo_at_index & 0xf8) / 8 + 1]);
		s[10] = lightNo_at_index;
		s[11] = (byte) (0xff + channel_38_index_tab[(lightNo_at_index & 0x3e) / 2]);
		s[12] = (byte) (0xff + channel_38_index_tab[(lightNo_at_index & 0x3e) / 2 + 1]);
		s[13] = (byte) (0xff + channel_38_index_tab[(lightNo_at_index & 0x3e) / 2 + 3]);

		sumAndencry(s);
		return s;
	}

	/**
	 * Checksum for 10-byte frames is the sum of bytes 0-8 plus 0x42, cut to a byte; verifyCode
	 * with a zero app id gives 0xfe + 0xff + 0x42 = 0x23f, stored as 0x3f.
	 */
	void sumByte(byte[] buf) {
		buf[9] = (byte) (buf[0] + buf[1] + buf[2] + buf[3] + buf[4] + buf[5]
				+ buf[6] + buf[7] + buf[8] + 0x42);
	}

	/**
	 * Same as sumByte but adds the low byte of LIGHT_TYPE instead of 0x42.
	 */
	void sumByte_Light(byte[] buf) {
		buf[9] = (byte) (buf[0] + buf[1] + buf[2] + buf[3] + buf[4] + buf[5]
				+ buf[6] + buf[7] + buf[8] + (byte) LIGHT_TYPE);
	}

	/**
	 * Byte 9 is left out of the sum because it receives the result.
	 */
	private void sumAndencry(byte[] buf) {
		buf[9] = (byte) (buf[0] + buf[1] + buf[2] + buf[3] + buf[4] + buf[5]
				+ buf[6] + buf[7] + buf[8] + buf[10]+ buf[11] + buf[12] + buf[13] + 0x42);
	}

	/**
	 * Light-frame variant; the added constant is read from LIGHT_TYPE at call time.
	 */
	private void sumAndencry_light(byte[] buf) {
		buf[9] = (byte) (buf[0] + buf[1] + buf[2] + buf[3] + buf[4] + buf[5]
				+ buf[6] + buf[7] + buf[8] + buf[10]+ buf[11] + buf[12] + buf[13] + (byte) LIGHT_TYPE);
	}

	// 核对码
	byte[] verifyCode() {
		// Fixed 0xfe 0xff command with zero target and zero payload, checked with sumByte.
		byte[] attention = new byte[10];
		attention[0] = 0x00;
		attention[1] = 0x00;
		attention[2] = appid1;
		attention[3] = appid2;
		attention[4] = (byte) 0xfe;
		attention[5] = (byte) 0xff;
		attention[6] = 0x00;
		attention[7] = 0x00;
		attention[8] = 0x00;
		sumByte(attention);
		return attention;
	}

	// 核对码
	byte[] matchLightCode() {
		// Same bytes as verifyCode; only the checksum differs, using LIGHT_TYPE.
		byte[] attention = new byte[10];
		attention[0] = 0x00;
		attention[1] = 0x00;
		attention[2] = appid1;
		attention[3] = appid2;
		attention[4] = (byte) 0xfe;
		attention[5] = (byte) 0xff;
		attention[6] = 0x00;
		attention[7] = 0x00;
		attention[8] = 0x00;
		sumByte_Light(attention);
		return attention;
	}

	void setAppID() {
		// Integer.parseInt throws NumberFormatException when the uid is not a decimal integer.
		int appid = Integer.parseInt(UserInfoUtils.getUid());
		// Splits the uid by 255: uid 1000 gives 3 and 235 (0xeb); a quotient above 255 wraps in
		// the byte cast.
		appid1 = (byte) (appid / 255);
		appid2 = (byte) (appid % 255);
	}

	// 广播地址
	final byte[] groupId = { (byte) 0x80, (byte) 0x81, (byte) 0x82,
			(byte) 0x83, (byte) 0x84, (byte) 0x85, (byte) 0x86, (byte) 0x87,
			(byte) 0x88, (byte) 0x89 };

	/**
	 * 10-byte frame with command 0xfd 0xfd addressed to bid1/bid2, returned without a checksum, so
	 * byte 9 is zero.
	 */
	byte[] getGroupData() {
		byte[] attention = new byte[10];
		attention[0] = bid1;
		attention[1] = bid2;
		attention[2] = appid1;
		attention[3] = appid2;
		attention[4] = (byte) 0xfd;
		attention[5] = (byte) 0xfd;
		attention[6] = 0x00;
		attention[7] = 0x00;
		attention[8] = 0x00;
		return attention;
	}

	/**
	 * 14-byte form of the group frame: 0xfd goes in bytes 4-5 and the group in byte 6, each on top
	 * of its offset, and the other payloads are zero.
	 */
	byte[] getGroupData(byte group) {
		byte[] s = new byte[14];
		byte lightNo_at_index = (byte) random.nextInt(256);

		s[0] = bid1;
		s[1] = bid2;
		s[2] = appid1;
		s[3] = appid2;
		s[4] = (byte) (0xfd + channel_37_index_tab[lightNo_at_index & 0x1f]);
		s[5] = (byte) (0xfd + channel_37_index_tab[(lightNo_at_index & 0x1f) + 1]);
		s[6] = (byte) (group + channel_38_index_tab[(lightNo_at_index & 0xf8) / 8]);
		s[7] = (byte) (channel_39_index_tab[(lightNo_at_index & 0xf8) / 8]);
		s[8] = (byte) (channel_39_index_tab[(lightNo_at_index & 0xf8) / 8 + 1]);
		s[10] = lightNo_at_index;
		s[11] = (byte) (channel_38_index_tab[(lightNo_at_index & 0x3e) / 2]);
		s[12] = (byte) (channel_38_index_tab[(lightNo_at_index & 0x3e) / 2 + 1]);
		s[13] = (byte) (channel_38_index_tab[(lightNo_at_index & 0x3e) / 2 + 3]);

		sumAndencry(s);
		return s;

	}

	/**
	 * Lower-case hex with two digits and a trailing space per byte, so {0x0a, 0xff} gives "0a ff "
	 * and an empty array gives ""; the & 0x0F after the shift drops the sign bits of negative
	 * bytes.
	 */
	static String bytesToStr(byte[] bytes) {
		StringBuilder sb = new StringBuilder("");
		for (int i = 0; i != bytes.length; ++i) {
			if ((bytes[i] & 0xF0) == 0) {
				sb.append("0");
				sb.append(HEX.charAt(bytes[i] & 0x0F));
			} else {
				sb.append(HEX.charAt((bytes[i] >> 4) & 0x0F));
				sb.append(HEX.charAt(bytes[i] & 0x0F));
			}
			sb.append(" ");
		}
		return sb.toString();
	}

	/**
	 * Two lower-case hex digits for one byte, with no separator.
	 */
	static String byteToStr(byte bByte) {
		StringBuilder sb = new StringBuilder("");

		if ((bByte & 0xF0) == 0) {
			sb.append("0");
			sb.append(HEX.charAt(bByte & 0x0F));
		} else {
			sb.append(HEX.charAt((bByte >> 4) & 0x0F));
			sb.append(HEX.charAt(bByte & 0x0F));
		}
		return sb.toString();
	}

	// 2.0
	byte[] verifyCode2_0() {
		// 8-byte frame bounded by 0xaa and 0x55; with a zero app id the XOR check is 0xaa, since
		// the two 0x80 bytes cancel.
		byte[] a = new byte[8];
		a[0] = (byte) 0xaa;
		a[1] = appid1;
		a[2] = appid2;
		a[3] = (byte) 0x80;
		a[4] = (byte) 0x80;
		a[5] = (byte) 0x00;
		a[7] = (byte) 0x55;
		sumByte2_0(a);
		return a;

	}

	/**
	 * XOR of bytes 0-5 into byte 6; byte 7 is set before the call but lies outside the check.
	 */
	private void sumByte2_0(byte[] buf) {
		buf[6] = (byte) ((buf[0] ^ buf[1] ^ buf[2] ^ buf[3] ^ buf[4] ^ (buf[5] & 255)) & 255);
	}

	/**
	 * Frame bounded by 0x66 and 0x99, with the two caller bytes in positions 3-4, checked with
	 * sumByte2_0.
	 */
	byte[] getDefault(byte byte3, byte byte4) { // 1线遥控器透传
		byte[] s = new byte[8];
		s[0] = (byte) 0x66;
		s[1] = appid1;
		s[2] = appid2;
		s[3] = byte3;
		s[4] = byte4;
		s[5] = 0x00;
		s[7] = (byte) 0x99;
		sumByte2_0(s);
		return s;
	}

	/**
	 * Light frame to bid1/bid2 with caller payloads in bytes 4-8 and 11-12, a fixed 0xff in byte
	 * 13, and the light checksum.
	 */
	byte[] getDataLight(int byte4, int byte5,int byte6,int byte7, int byte8,
			int byte11, int byte12) {

		byte[] s = new byte[14];
		byte lightNo_at_index = (byte) random.nextInt(256);

		s[0] = bid1;
		s[1] = bid2;
		s[2] = appid1;
		s[3] = appid2;
		s[4] = (byte) (byte4 + channel_37_index_tab[lightNo_at_index & 0x1f]);
		s[5] = (byte) (byte5 + channel_37_index_tab[(lightNo_at_index & 0x1f) + 1]);
		s[6] = (byte) (byte6 + channel_38_index_tab[(lightNo_at_index & 0xf8) / 8]);
		s[7] = (byte) (byte7 + channel_39_index_tab[(lightNo_at_index & 0xf8) / 8]);
		s[8] = (byte) (byte8 + channel_39_index_tab[(lightNo_at_index & 0xf8) / 8 + 1]);
		s[10] = lightNo_at_index;
		s[11] = (byte) (byte11 + channel_38_index_tab[(lightNo_at_index & 0x3e) / 2]);
		s[12] = (byte) (byte12 + channel_38_index_tab[(lightNo_at_index & 0x3e) / 2 + 1]);
		s[13] = (byte) ( 0xff+ channel_38_index_tab[(lightNo_at_index & 0x3e) / 2 + 3]);

		sumAndencry_light(s);
		return s;
	}

	/**
	 * Byte 0 carries type instead of a target id and byte 1 is zero; every payload byte, byte 13
	 * included, comes from the caller.
	 */
	byte[] getDataLightSave(int type,int byte4, int byte5,int byte6 ,int byte7,int byte8,
			int byte11, int byte12,int byte13) {

		byte[] s = new byte[14];
		byte lightNo_at_index = (byte) random.nextInt(256);

		s[0] = (byte) type;
		s[1] = 0x00;
		s[2] = appid1;
		s[3] = appid2;
		s[4] = (byte) ( channel_37_index_tab[lightNo_at_index & 0x1f] +byte4);
		s[5] = (byte)  (channel_37_index_tab[(lightNo_at_index & 0x1f) + 1] + byte5);
		s[6] = (byte) (byte6+ channel_38_index_tab[(lightNo_at_index & 0xf8) / 8]);
		s[7] = (byte) (byte7  + channel_39_index_tab[(lightNo_at_index & 0xf8) / 8]);
		s[8] = (byte) (byte8 + channel_39_index_tab[(lightNo_at_index & 0xf8) / 8 + 1]);
		s[10] = lightNo_at_index;
		s[11] = (byte)( byte11 + channel_38_index_tab[(lightNo_at_index & 0x3e) / 2]);
		s[12] = (byte)( byte12 +channel_38_index_tab[(lightNo_at_index & 0x3e) / 2 + 1]);
		s[13] = (byte) (byte13 + channel_38_index_tab[(lightNo_at_index & 0x3e) / 2 + 3]);

		sumAndencry_light(s);
		return s;
	}

	/**
	 * Only byte 4 comes from the caller; bytes 12 and 13 carry 252 and the rest have a zero
	 * payload.
	 */
	byte[] getLightGroup(int byte4) {
		byte[] s = new byte[14];
		byte lightNo_at_index = (byte) random.nextInt(256);

		s[0] = bid1;
		s[1] = bid2;
		s[2] = appid1;
		s[3] = appid2;
		s[4] = (byte) (byte4 + channel_37_index_tab[lightNo_at_index & 0x1f]);
		s[5] = (byte) ( channel_37_index_tab[(lightNo_at_index & 0x1f) + 1]);
		s[6] = (byte) ( channel_38_index_tab[(lightNo_at_index & 0xf8) / 8]);
		s[7] = (byte) ( channel_39_index_tab[(lightNo_at_index & 0xf8) / 8]);
		s[8] = (byte) (channel_39_index_tab[(lightNo_at_index & 0xf8) / 8 + 1]);
		s[10] = lightNo_at_index;
		s[11] = (byte) (channel_38_index_tab[(lightNo_at_index & 0x3e) / 2]);
		s[12] = (byte) (252 + channel_38_index_tab[(lightNo_at_index & 0x3e) / 2 + 1]);
		s[13] = (byte) (252 + channel_38_index_tab[(lightNo_at_index & 0x3e) / 2 + 3]);

		sumAndencry_light(s);
		return s;
	}
	/**
	 * Offset tables of 42 entries each; the largest index used is 34 (byte 13 at 31 + 3), so every
	 * lookup stays in range.
	 */
	private static final int[] channel_37_index_tab = { 0x8d, 0xd2, 0x57,
			0xa1, 0x3d, 0xa7, 0x66, 0xb0, 0x75, 0x31, 0x11, 0x48, 0x96, 0x77,
			0xf8, 0xe3, 0x46, 0xe9, 0xab, 0xd0, 0x9e, 0x53, 0x33, 0xd8, 0xba,
			0x98, 0x08, 0x24, 0xcb, 0x3b, 0xfc, 0x71, 0xa3, 0xf4, 0x55, 0x68,
			0xcf, 0xa9, 0x19, 0x6c, 0x5d, 0x4c, };

	private static final int[] channel_38_index_tab = { 0xd6, 0xc5, 0x44,
			0x20, 0x59, 0xde, 0xe1, 0x8f, 0x1b, 0xa5, 0xaf, 0x42, 0x7b, 0x4e,
			0xcd, 0x60, 0xeb, 0x62, 0x22, 0x90, 0x2c, 0xef, 0xf0, 0xc7, 0x8d,
			0xd2, 0x57, 0xa1, 0x3d, 0xa7, 0x66, 0xb0, 0x75, 0x31, 0x11, 0x48,
			0x96, 0x77, 0xf8, 0xe3, 0x46, 0xe9, };

	private static final int[] channel_39_index_tab = { 0x1f, 0x37, 0x4a,
			0x5f, 0x85, 0xf6, 0x9c, 0x9a, 0xc1, 0xd6, 0xc5, 0x44, 0x20, 0x59,
			0xde, 0xe1, 0x8f, 0x1b, 0xa5, 0xaf, 0x42, 0x7b, 0x4e, 0xcd, 0x60,
			0xeb, 0x62, 0x22, 0x90, 0x2c, 0xef, 0xf0, 0xc7, 0x8d, 0xd2, 0x57,
			0xa1, 0x3d, 0xa7, 0x66, 0xb0, 0x75, };

}
