/*
 * Front end over LightsSendBluetoothManager. init creates the board list it shares with the
 * manager. Each send builds bytes from a BlueDataUtils, runs them through BLEUtil.get_rf_payload
 * into a buffer of that BlueDataUtils, and has the manager advertise that buffer. Boards join the
 * list from scanLight replies, and the index-based methods pick one by position. init must run
 * first, since the list is null until then.
 */
package com.raldezo.xpdlbc.blueutils;

import com.clj.fastble.BleManager;
import com.example.nirjon.bledemo4_advertising.util.BLEUtil;
import com.raldezo.xpdlbc.base.BaseApplication;
import com.raldezo.xpdlbc.modular.light.LightMatrixGroupModel;
import com.raldezo.xpdlbc.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LightsSendingCodeUtils {

    private List<BlueDataUtils> dataUtilsList;

    /**
     * Holder-class singleton, created once when DataHolder is first loaded.
     */
    public static LightsSendingCodeUtils getInstance() {
        return DataHolder.holder;
    }

    private static class DataHolder {
        private static LightsSendingCodeUtils holder = new LightsSendingCodeUtils();
    }

    /**
     * 初始化
     */
    public void init() {
        // Each call makes a new empty list and hands it to the manager, so boards paired before
        // are no longer reachable by index.
        dataUtilsList = new ArrayList<>();
        LightsSendBluetoothManager.getInstance().init(dataUtilsList);
        BleManager.getInstance().init(BaseApplication.getInstance());
    }

    /**
     * Runs setAppID again on every paired board in the list.
     */
    public void initAppID() {
        for (BlueDataUtils bud : dataUtilsList) {
            bud.setAppID();
        }
    }

    /**
     * 设置连接回调
     */
    public void setConnectListener(ConnectListener connectListener) {
        LightsSendBluetoothManager.getInstance().setConnectListener(connectListener);
    }

    /**
     * 设置扫描灯控回调
     */
    public void setScanLightListener(ScanLightListener scanLightListener) {
        LightsSendBluetoothManager.getInstance().setScanListener(scanLightListener);

    }

    /**
     * 断开连接
     */
    public void disConnect() {
        LightsSendBluetoothManager.getInstance().disconnect();
    }

    /**
     * 是否连接成功
     */
    public boolean isConnecting() {
        return LightsSendBluetoothManager.getInstance().isConnecting();
    }

    /**
     * 关闭发码
     *
     */
    public void stopBroadcasting() {
        LightsSendBluetoothManager.getInstance().stopControlAdvertising();
    }

    /**
     * 控制灯
     */
    public void controlLights(String deviceName, BlueDataUtils bu, int button, int lightNum, int index, int r, int g, int b, int brightness) {
        // A board whose bid1 is 0x00 gets nothing sent, and no failure is reported.
        if (bu.getBid1() != 0x00) {
            byte[] bytes = bu.getDataLight(button, lightNum, index, r, g, b, brightness);
            LogUtil.Log(BlueDataUtils.bytesToStr(bytes));
            // get_rf_payload fills bu.calculatedPayload5_14 from ADDRESS_3 and the raw bytes; that
            // array is what gets advertised.
            BLEUtil.get_rf_payload(bu.ADDRESS_3, bu.ADDRESS_3.length, bytes, bytes.length, bu.calculatedPayload5_14);
            LightsSendBluetoothManager.getInstance().startLightControlAdvertising(bu.calculatedPayload5_14, deviceName);

        }
    }

    /**
     * Stores each model's match-code frame on it; every model needs a data util, and the list is
     * changed in place and returned.
     */
    public List<LightMatrixGroupModel> initLightsDevice(List<LightMatrixGroupModel> lightMatrixGroupModels) {
        for (int i = 0; i < lightMatrixGroupModels.size(); i++) {
            lightMatrixGroupModels.get(i).setBytes(getMatchCode(lightMatrixGroupModels.get(i).getDataUtil()));
        }
        return lightMatrixGroupModels;
    }

    /**
     * 实现对码 | 灯
     */
    public void connectLightsDevices(List<LightMatrixGroupModel> lightMatrixGroupModels) {

        for (int i = 0; i < lightMatrixGroupModels.size(); i++) {
            lightMatrixGroupModels.get(i).setBytes(getMatchCode(lightMatrixGroupModels.get(i).getDataUtil()));
        }

        // Pairing here always uses BLUE_VERSION_5.
        LightsSendBluetoothManager.getInstance().connectLights(BlueDataUtils.BLUE_VERSION_5, lightMatrixGroupModels);
    }

    private byte[] getMatchCode(BlueDataUtils bu) {
        byte[] matchCode = bu.matchLightCode();
        LogUtil.Log("=====1:" + BlueDataUtils.bytesToStr(matchCode));
        // Returns the BlueDataUtils' own calculatedPayload5_0 array, so a model holds that array
        // itself, not a copy.
        BLEUtil.get_rf_payload(bu.ADDRESS_3, bu.ADDRESS_3.length, matchCode, matchCode.length, bu.calculatedPayload5_0);
        return bu.calculatedPayload5_0;
    }

    public void connectLightsDevices() {
        BlueDataUtils bu = new BlueDataUtils();
        bu.setAppID();
        // Pairs with a single board, using the match code of a new BlueDataUtils built in
        // getMatchCodeLight.
        LightsSendBluetoothManager.getInstance().connectLights(getMatchCodeLight(), BlueDataUtils.BLUE_VERSION_5);
    }

    private byte[] getMatchCodeLight() {
        //【发对码数据  灯】
        BlueDataUtils bu = new BlueDataUtils();
        bu.setAppID();
        byte[] matchCode = bu.matchLightCode();
        LogUtil.Log("=====:" + BlueDataUtils.bytesToStr(matchCode));
        BLEUtil.get_rf_payload(bu.ADDRESS_3, bu.ADDRESS_3.length, matchCode, matchCode.length, bu.calculatedPayload5_0);
        return bu.calculatedPayload5_0;
    }

    /**
     * 设置灯板组
     *
     * @param group 组号
     */
    public void setLightGruop(int group, int gruopIndex) {
        // The group scan starts before the frame is sent and reports through the connect listener.
        // Example of the clamp below: 300 becomes 255 and -4 becomes 0.
        LightsSendBluetoothManager.getInstance().scanGroupBluetooth();//获取灯板的group消息

        if (group < 0) group = 0;
        if (group > 255) group = 255;

        // An index past the end sends nothing, though the scan above still runs and will report a
        // failure unless some board replies.
        if (dataUtilsList.size() > gruopIndex) {
            byte[] bytes = dataUtilsList.get(gruopIndex).getLightGroup(group);
            BLEUtil.get_rf_payload(dataUtilsList.get(gruopIndex).ADDRESS_3, dataUtilsList.get(gruopIndex).ADDRESS_3.length,
                    bytes, bytes.length, dataUtilsList.get(gruopIndex).calculatedPayload5_14);
            LightsSendBluetoothManager.getInstance().startControlAdvertising(dataUtilsList.get(gruopIndex).calculatedPayload5_14);
        }
    }

    /**
     * 控制灯板
     */
    public void controlLight(int button, int lightNum, int index, int r, int g, int b, int brightness, int gruopIndex) {
        // An index past the end sends nothing; otherwise the board's calculatedPayload5_14 is
        // filled and advertised as a control frame.
        if (dataUtilsList.size() > gruopIndex) {
            byte dataLight[] = dataUtilsList.get(gruopIndex).getDataLight(button, lightNum, index, r, g, b, brightness);
            BLEUtil.get_rf_payload(dataUtilsList.get(gruopIndex).ADDRESS_3, dataUtilsList.get(gruopIndex).ADDRESS_3.length,
                    dataLight, dataLight.length, dataUtilsList.get(gruopIndex).calculatedPayload5_14);
            LightsSendBluetoothManager.getInstance().startControlAdvertising(dataUtilsList.get(gruopIndex).calculatedPayload5_14);
        }
    }


}
