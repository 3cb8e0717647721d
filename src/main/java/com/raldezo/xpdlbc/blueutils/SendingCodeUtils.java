/*
 * Turns control, pairing and grouping requests into encoded frames and hands them to
 * SendBluetoothManager, either to advertise or to connect with. One instance, reached through
 * getInstance(), owns the BlueDataUtils made in init(), so init() must run before any other method
 * or dataUtils is null. Each request takes the same path: BlueDataUtils builds a raw byte frame,
 * BLEUtil.get_rf_payload encodes it with ADDRESS_3 into one of the payload buffers held on
 * dataUtils, and that buffer goes to SendBluetoothManager. dataUtils.box_type chooses the frame
 * family: 0 uses the default frame plus sumByte into calculatedPayload5_0, 2 uses the extended
 * builders into calculatedPayload5_14, and 255 sends the all-devices frame even for single and
 * group requests.
 */
package com.raldezo.xpdlbc.blueutils;

import com.clj.fastble.BleManager;
import com.example.nirjon.bledemo4_advertising.util.BLEUtil;
import com.raldezo.xpdlbc.base.BaseApplication;
import com.raldezo.xpdlbc.utils.LogUtil;

public class SendingCodeUtils {
    /**
     * Null until init(); init hands the same object to SendBluetoothManager, and its box_type,
     * groupId, ADDRESS_3 and payload buffers are read or written by nearly every method here.
     */
    public BlueDataUtils dataUtils;


    /**
     * The JVM initializes DataHolder once, on the first getInstance() call, so every caller shares
     * the one instance created there.
     */
    private static class DataHolder {
        private static SendingCodeUtils holder = new SendingCodeUtils();
    }

    public static SendingCodeUtils getInstance() {
        return DataHolder.holder;
    }


    /**
     * The BlueDataUtils is created before it is passed to SendBluetoothManager, so the manager
     * never receives null; calling init again swaps in a fresh BlueDataUtils for both.
     */
    public void init() {
        dataUtils = new BlueDataUtils();
        SendBluetoothManager.getInstance().init(dataUtils);
        BleManager.getInstance().init(BaseApplication.getInstance());
    }

    public void initAppID() {
        // Needs init() first; otherwise dataUtils is null and this throws NullPointerException.
        dataUtils.setAppID();
    }

    /**
     * 连接蓝牙
     */
    public void connectDevices(int version) {
        // version picks the match frame: 1 uses the V2 code in calculatedPayload2_0, 4 the standard
        // code and 9 the light code, both in calculatedPayload5_0. Any other value does nothing.
        // Case 9 checks the light connection state, not the general one, before disconnecting.
        switch (version) {
            case BlueDataUtils.BLUE_VERSION_2:
                if (SendBluetoothManager.getInstance().isConnecting()) {
                    SendBluetoothManager.getInstance().disconnect(version);
                }
                SendBluetoothManager.getInstance().connect(getMatchCodeV2(), version);
                break;
            case BlueDataUtils.BLUE_VERSION_5:
                if (SendBluetoothManager.getInstance().isConnecting()) {
                    SendBluetoothManager.getInstance().disconnect(version);
                }
                SendBluetoothManager.getInstance().connect(getMatchCode(), version);
                break;
            case BlueDataUtils.BLUE_LIGHTING:
                if (SendBluetoothManager.getInstance().isLightConnecting()) {
                    SendBluetoothManager.getInstance().disconnect(version);
                }
                SendBluetoothManager.getInstance().connect(getMatchCodeLight(), version);
                break;

        }
    }

    public void setConnectListener(ConnectListener connectListener) {
        SendBluetoothManager.getInstance().setConnectListener(connectListener);
    }

    public void disConnect(int type) {
        SendBluetoothManager.getInstance().disconnect(type);
    }

    public boolean isConnecting() {
        return SendBluetoothManager.getInstance().isConnecting();
    }
    public boolean isLightConnecting(){
        return SendBluetoothManager.getInstance().isLightConnecting();
    }

    /**
     * 停止广播
     */
    public void stopBroadcasting() {
        SendBluetoothManager.getInstance().stopControlAdvertising();
    }

    public void controlReset() {
        // Unlike the mode methods, reset ignores box_type and always encodes into
        // calculatedPayload5_14; the raw frame is logged before encoding.
        byte[] data = dataUtils.getResetData();
        LogUtil.Log(BlueDataUtils.bytesToStr(data));
        BLEUtil.get_rf_payload(dataUtils.ADDRESS_3, dataUtils.ADDRESS_3.length, data, data.length, dataUtils.calculatedPayload5_14);
        SendBluetoothManager.getInstance().startControlAdvertising(dataUtils.calculatedPayload5_14);
    }


    /**
     * 所有开关，闪动，摇摆
     */
    public void controlModeAll(int offOrOn, int shake, int blink, int turn) {
        // Only box types 0, 2 and 255 send anything; this overload fixes bright at 128 and power
        // at 0 for the extended frame.
        switch (dataUtils.box_type) {
            case 0:
                controlall_1(offOrOn, shake, blink, turn);
                break;
            case 2:
            case 255:
                controlall_3(offOrOn, shake, blink, turn, 128, 0);
                break;
        }
    }

    public void controlModeAll(int offOrOn, int shake, int blink, int turn, int bright) {
        // Same dispatch as the four-argument form, except bright reaches the extended frame; box
        // type 0 drops it.
        switch (dataUtils.box_type) {
            case 0:
                controlall_1(offOrOn, shake, blink, turn);
                break;
            case 2:
            case 255:
                controlall_3(offOrOn, shake, blink, turn, bright, 0);
                break;
        }
    }

    private void controlall_1(int offOrOn, int shake, int blink, int turn) {
        byte[] control = dataUtils.getDefault(offOrOn, shake, blink, turn);
        // sumByte runs on the finished frame just before encoding, as on every box type 0 path in
        // this class.
        dataUtils.sumByte(control);
        BLEUtil.get_rf_payload(dataUtils.ADDRESS_3, dataUtils.ADDRESS_3.length, control, control.length, dataUtils.calculatedPayload5_0);
        SendBluetoothManager.getInstance().startControlAdvertising(dataUtils.calculatedPayload5_0);
    }

    private void controlall_3(int offOrOn, int shake, int blink, int turn, int bright, int power) {
        // The extended frame is encoded without a sumByte call, unlike the box type 0 frames.
        byte[] control = dataUtils.getDefaultAll(offOrOn, shake, blink, turn, bright, power);
        BLEUtil.get_rf_payload(dataUtils.ADDRESS_3, dataUtils.ADDRESS_3.length, control, control.length, dataUtils.calculatedPayload5_14);
        SendBluetoothManager.getInstance().startControlAdvertising(dataUtils.calculatedPayload5_14);
    }

    /**
     * 单体
     */
    public void controlSingel(int offOrOn, int shake, int blink, int turn) {
        // With box_type 255 a single-device request is sent as the all-devices frame, so every
        // device reacts, not one.
        switch (dataUtils.box_type) {
            case 0:
                controlsingel_1(offOrOn, shake, blink, turn);
                break;
            case 2:
                controlsingel_3(offOrOn, shake, blink, turn, 128, 0);
                break;
            case 255:
                controlall_3(offOrOn, shake, blink, turn, 128, 0);
                break;
        }
    }

    public void controlSingel(int offOrOn, int shake, int blink, int turn, int bright, int power) {
        // Box type 0 ignores bright and power, since the default frame has no slots for them.
        switch (dataUtils.box_type) {
            case 0:
                controlsingel_1(offOrOn, shake, blink, turn);
                break;
            case 2:
                controlsingel_3(offOrOn, shake, blink, turn, bright, power);
                break;
            case 255:
                controlall_3(offOrOn, shake, blink, turn, bright, power);
                break;
        }
    }

    private void controlsingel_1(int offOrOn, int shake, int blink, int turn) {
        byte[] data = dataUtils.getDefault(offOrOn, shake, blink, turn);
        // Bytes 0 and 1 of the default frame are overwritten with the device's own id, and this
        // must happen before sumByte so it covers the final bytes.
        data[0] = dataUtils.getBid1();
        data[1] = dataUtils.getBid2();
        // Byte 6 carries the group in controlgroup_1 and setGroup_1; zero here clears it for a
        // single-device command.
        data[6] = 0x00;
        dataUtils.sumByte(data);
        BLEUtil.get_rf_payload(dataUtils.ADDRESS_3, dataUtils.ADDRESS_3.length, data, data.length, dataUtils.calculatedPayload5_0);
        SendBluetoothManager.getInstance().startControlAdvertising(dataUtils.calculatedPayload5_0);
    }

    private void controlsingel_3(int offOrOn, int shake, int blink, int turn, int bright, int power) {
        byte[] data = dataUtils.getDataSingel(offOrOn, shake, blink, turn, bright, power);
        BLEUtil.get_rf_payload(dataUtils.ADDRESS_3, dataUtils.ADDRESS_3.length, data, data.length, dataUtils.calculatedPayload5_14);
        SendBluetoothManager.getInstance().startControlAdvertising(dataUtils.calculatedPayload5_14);
    }

    /**
     * 分组
     */
    public void controlGroup(int offOrOn, int shake, int blink, int turn, int id) {
        // For box types 0 and 2, id indexes groupId, so it must lie inside that array or the
        // lookup throws ArrayIndexOutOfBoundsException; box type 255 ignores id entirely.
        switch (dataUtils.box_type) {
            case 0:
                controlgroup_1(offOrOn, shake, blink, turn, id);
                break;
            case 2:
                controlgroup_3(offOrOn, shake, blink, turn, 128, id, 0);
                break;
            case 255:
                controlall_3(offOrOn, shake, blink, turn, 128, 0);
                break;
        }
    }

    public void controlGroup(int offOrOn, int shake, int blink, int turn, int bright, int id, int power) {
        switch (dataUtils.box_type) {
            case 0:
                controlgroup_1(offOrOn, shake, blink, turn, id);
                break;
            case 2:
                controlgroup_3(offOrOn, shake, blink, turn, bright, id, power);
                break;
            case 255:
                controlall_3(offOrOn, shake, blink, turn, bright, power);
                break;
        }
    }

    private void controlgroup_1(int offOrOn, int shake, int blink, int turn, int id) {
        byte[] data = dataUtils.getDefault(offOrOn, shake, blink, turn);
        // The group byte comes from the groupId table, not from id itself, so id 2 sends
        // groupId[2].
        data[6] = dataUtils.groupId[id];

        dataUtils.sumByte(data);
        BLEUtil.get_rf_payload(dataUtils.ADDRESS_3, dataUtils.ADDRESS_3.length, data, data.length, dataUtils.calculatedPayload5_0);
        SendBluetoothManager.getInstance().startControlAdvertising(dataUtils.calculatedPayload5_0);
    }

    private void controlgroup_3(int offOrOn, int shake, int blink, int turn, int bright, int id, int power) {
        // The extended group builder takes the group value as an argument instead of having byte 6
        // patched afterwards.
        byte[] data = dataUtils.getDataGroup(offOrOn, shake, blink, turn, bright, power, dataUtils.groupId[id]);
        BLEUtil.get_rf_payload(dataUtils.ADDRESS_3, dataUtils.ADDRESS_3.length, data, data.length, dataUtils.calculatedPayload5_14);
        SendBluetoothManager.getInstance().startControlAdvertising(dataUtils.calculatedPayload5_14);
    }

    /**
     * 匹配代码
     */
    private byte[] getMatchCode() {
        // The returned array is the shared calculatedPayload5_0 buffer itself, so a later encode
        // into that buffer, such as a box type 0 control command, reuses the same array.
        byte[] ver = dataUtils.verifyCode();
        LogUtil.Log("=====1:" + BlueDataUtils.bytesToStr(ver));
        BLEUtil.get_rf_payload(dataUtils.ADDRESS_3, dataUtils.ADDRESS_3.length, ver, ver.length, dataUtils.calculatedPayload5_0);
        return dataUtils.calculatedPayload5_0;
    }

    /**
     * 灯光匹配代码
     */
    private byte[] getMatchCodeLight() {
        // Writes into the same calculatedPayload5_0 buffer as getMatchCode, so only the most
        // recent of the two match codes is held there.
        byte[] ver = dataUtils.matchLightCode();
        LogUtil.Log("=====:" + BlueDataUtils.bytesToStr(ver));
        BLEUtil.get_rf_payload(dataUtils.ADDRESS_3, dataUtils.ADDRESS_3.length, ver, ver.length, dataUtils.calculatedPayload5_0);
        return dataUtils.calculatedPayload5_0;
    }

    /**
     * 设置模块的分组
     */
    public void setGroup(int group) {
        // Bluetooth is opened and any standard-code connection dropped before the group frame is
        // built and passed to connect.
        SendBluetoothManager.getInstance().OpenBluetooth();
        if (SendBluetoothManager.getInstance().isConnecting()) {
            SendBluetoothManager.getInstance().disconnect(BlueDataUtils.BLUE_VERSION_5);
        }
        // Box types other than 0 and 2, including 255, only open Bluetooth and disconnect; no
        // group frame is sent.
        switch (dataUtils.box_type) {
            case 0:
                setGroup_1(group);
                break;
            case 2:
                setGroup_3(group);
                break;
        }
    }

    private void setGroup_1(int group) {
        byte[] confg = dataUtils.getGroupData();
        // The group byte is placed at index 6 before sumByte, matching the layout used by
        // controlgroup_1.
        confg[6] = dataUtils.groupId[group];
        dataUtils.sumByte(confg);
        BLEUtil.get_rf_payload(dataUtils.ADDRESS_3, dataUtils.ADDRESS_3.length, confg, confg.length, dataUtils.calculatedPayload5_0);
        // The group frame goes to connect with BLUE_VERSION_5 rather than being advertised as a
        // control frame.
        SendBluetoothManager.getInstance().connect(dataUtils.calculatedPayload5_0, BlueDataUtils.BLUE_VERSION_5);
    }

    private void setGroup_3(int group) {
        // This overload builds the group into the frame directly, and no sumByte call follows.
        byte[] confg = dataUtils.getGroupData(dataUtils.groupId[group]);
        BLEUtil.get_rf_payload(dataUtils.ADDRESS_3, dataUtils.ADDRESS_3.length, confg, confg.length, dataUtils.calculatedPayload5_14);
        SendBluetoothManager.getInstance().connect(dataUtils.calculatedPayload5_14, BlueDataUtils.BLUE_VERSION_5);
    }

    private byte[] getMatchCodeV2() {
        byte[] config = dataUtils.verifyCode2_0();
        // The V2 match code has its own calculatedPayload2_0 buffer, so it does not overwrite the
        // version 5 buffers.
        BLEUtil.get_rf_payload(dataUtils.ADDRESS_3, dataUtils.ADDRESS_3.length, config, config.length, dataUtils.calculatedPayload2_0);
        return dataUtils.calculatedPayload2_0;
    }

    /**
     * 控制全部
     */
    public void controlAll(byte cmd, byte data) {
        // getDefault receives data before cmd, the reverse of this method's parameter order; no
        // box_type dispatch or sumByte applies here.
        byte[] saveData = dataUtils.getDefault(data, cmd);
        BLEUtil.get_rf_payload(dataUtils.ADDRESS_3, dataUtils.ADDRESS_3.length, saveData, saveData.length, dataUtils.calculatedPayload2_0);
        SendBluetoothManager.getInstance().startControlAdvertising(dataUtils.calculatedPayload2_0);
    }

    public void controlLight(int bid, int groupId, int bright, int cw, int model, int power, int color) {
        byte[] config;

        // Parameters are passed through unchanged; bid comes before groupId in this builder.
        config = dataUtils.getDataLight(bid, groupId, bright, cw, model, power, color);

        BLEUtil.get_rf_payload(dataUtils.ADDRESS_3, dataUtils.ADDRESS_3.length, config, config.length, dataUtils.calculatedPayload5_14);
        SendBluetoothManager.getInstance().startControlAdvertising(dataUtils.calculatedPayload5_14);
    }

    public void saveLightData(int groupId, int bid, int bright, int cw, int model, int power, int color, int state, int id) {
        byte[] config;
        // Here groupId comes before bid, the reverse of controlLight, so callers must follow each
        // method's own order.
        config = dataUtils.getDataLightSave(groupId, bid, bright, cw, model, power, color, state, id);
        BLEUtil.get_rf_payload(dataUtils.ADDRESS_3, dataUtils.ADDRESS_3.length, config, config.length, dataUtils.calculatedPayload5_14);
        SendBluetoothManager.getInstance().startControlAdvertising(dataUtils.calculatedPayload5_14);

    }

    public void setLightGruop(int group) {

        // The group scan starts before the value is checked, then group is clamped into 0 to 255,
        // for example -3 becomes 0 and 300 becomes 255.
        SendBluetoothManager.getInstance().scanGroupBluetooth();
        if (group < 0) {
            group = 0;
        }
        if (group > 255) {
            group = 255;
        }

        // Unlike setGroup, the group value goes straight to the builder instead of being looked up
        // in groupId.
        byte[] config = dataUtils.getLightGroup(group);
        BLEUtil.get_rf_payload(dataUtils.ADDRESS_3, dataUtils.ADDRESS_3.length, config, config.length, dataUtils.calculatedPayload5_14);
        SendBluetoothManager.getInstance().startControlAdvertising(dataUtils.calculatedPayload5_14);

    }

}
