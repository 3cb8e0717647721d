/*
 * Pairs lights and sends control codes over BLE by advertising manufacturer-data frames under id
 * 0x1C200, and by scanning for replies that carry manufacturer data under id 65520.
 * connectLights(version, list) keeps one frame per new device number, starts a 5 s reply scan, and
 * 100 ms later advertises every kept frame. connectLights(matchCode, version) does the same for
 * one frame through scanLight. A reply's bytes go into the models' BlueDataUtils or into the list
 * given by init. Advertiser, settings, frames and flags are shared across calls, and OpenBluetooth
 * must run before either connectLights because both read mBluetoothAdapter.
 */
package com.raldezo.xpdlbc.blueutils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.raldezo.xpdlbc.modular.light.LightMatrixGroupModel;
import com.raldezo.xpdlbc.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LightsSendBluetoothManager {
    /**
     * The caller's own list object from init; scanLight appends each board it pairs with, so the
     * caller sees the additions.
     */
    private List<BlueDataUtils> dataUtilsList;
    /**
     * Models from the last connectLights(version, list); scanBluetooth's reply handler writes into
     * each one's getDataUtil(), so every model needs a data util set.
     */
    private List<LightMatrixGroupModel> deviceList;
    /**
     * Device numbers already turned into frames since the last disconnect; null until the first
     * connectLights(version, list).
     */
    private List<String> deviceNums;
    private boolean connectSuccess;
    /**
     * Set by any entry under id 65520 during scanGroupBluetooth, whatever its length, and read
     * when that scan finishes.
     */
    private boolean groupSuccess;
    /**
     * Delayed steps are posted on the main looper, so they run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private final static String TAG = "BluetoothManager";
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeAdvertiser mBluetoothLeAdvertiser;
    /**
     * Frames keyed by device number. As a HashMap it starts them in no fixed order, and it holds
     * frames from earlier calls until disconnect sets it to null.
     */
    private Map<String, AdvertiseData> myAdvertiseDatas;
    /**
     * One wrapper callback per started frame; stopping a frame needs the callback it was started
     * with, so the list is kept until stopConnectAdvertising clears it.
     */
    private List<AdvertiseCallback> lightConnectCallbacks = new ArrayList<>();
    /**
     * Built anew by each connectLights; the control methods build it only when no connect has run.
     * Low latency, connectable, no timeout, high power.
     */
    private AdvertiseSettings myAdvertiseSettings;
    /**
     * Set by both connectLights overloads and compared with BLUE_VERSION_2 in connectCallback.
     */
    private int version;

    private ConnectListener connectListener;
    private ScanLightListener scanLightListener;

    /**
     * Holder idiom: the instance is created when DataHolder is first loaded, and JVM class
     * initialisation makes that happen once.
     */
    public static LightsSendBluetoothManager getInstance() {
        return DataHolder.holder;
    }

    private static class DataHolder {
        private static LightsSendBluetoothManager holder = new LightsSendBluetoothManager();
    }

    void init(List<BlueDataUtils> dataUtilsList) {
        this.dataUtilsList = dataUtilsList;
    }

    /**
     * Asks BleManager to enable the radio and caches the adapter that both connectLights overloads
     * dereference.
     */
    public void OpenBluetooth() {
        BleManager.getInstance().enableBluetooth();
        mBluetoothAdapter = BleManager.getInstance().getBluetoothAdapter();
    }

    /**
     * True only when the radio is on and OpenBluetooth has cached an adapter.
     */
    public boolean isOpen() {
        return BleManager.getInstance().isBlueEnable() && mBluetoothAdapter != null;
    }

    void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    void setScanListener(ScanLightListener scanLightListener) {
        this.scanLightListener = scanLightListener;
    }

    /**
     * Set by a version 1 advertise start or by a 65520 scan reply, and cleared by disconnect, an
     * advertise failure or the start of a list pairing scan.
     */
    boolean isConnecting() {
        return connectSuccess;
    }

    /**
     * 关闭连接状态下的广播
     */
    void stopConnectAdvertising() {
        // The advertiser is only set by a connectLights call; before that there is nothing to
        // stop.
        if (mBluetoothLeAdvertiser != null) {
            try {
                // connectCallback runs the single frame of startLightScanAdvertising; the loop
                // ends the per-frame sets of startLightConnectAdvertising.
                mBluetoothLeAdvertiser.stopAdvertising(connectCallback);
                for (AdvertiseCallback callback : lightConnectCallbacks) {
                    mBluetoothLeAdvertiser.stopAdvertising(callback);
                }
                lightConnectCallbacks.clear();
                LogUtil.Log(TAG, "closeConnectSuccess");
            } catch (IllegalStateException e) {
                LogUtil.Log(TAG, "closeConnectError: " + e);
            }
        }
    }

    /**
     * 断开连接
     */
    void disconnect() {
        // Both advertising sets use fixed callback objects, so stopping by callback ends whichever
        // is running; IllegalStateException is caught because stopping throws when the adapter is
        // off. The list pairing frames, each with its own callback, are stopped after them.
        if (mBluetoothLeAdvertiser != null) {
            try {
                mBluetoothLeAdvertiser.stopAdvertising(controlAdvertiseCallback);
                mBluetoothLeAdvertiser.stopAdvertising(connectCallback);
            } catch (IllegalStateException e) {
                LogUtil.Log(TAG, "disconnectError: " + e);
            }
        }
        stopConnectAdvertising();
        // Dropping the map and deviceNums makes the next connectLights rebuild them, so a device
        // paired before is advertised again.
        if (myAdvertiseDatas != null) {
            myAdvertiseDatas = null;
        }
        deviceNums = null;
        connectSuccess = false;
    }

    /**
     * 发送控制码
     */
    void startControlAdvertising(byte[] bytes) {
        // The same controlAdvertiseCallback is reused, and a callback already advertising cannot
        // start another set, so the previous control frame is stopped first.
        stopControlAdvertising();
        if (myAdvertiseSettings == null) {
            myAdvertiseSettings = new AdvertiseSettings.Builder()
                    .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                    .setConnectable(true)
                    .setTimeout(0)
                    .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                    .build();
        }
        // The advertiser used here is the one fetched by a connectLights call, which must have
        // run.
        AdvertiseData myAdvertiseData_appID = new AdvertiseData.Builder().addManufacturerData(0x1C200, bytes).build();
        mBluetoothLeAdvertiser.startAdvertising(myAdvertiseSettings, myAdvertiseData_appID, controlAdvertiseCallback);
    }

    /**
     * 停止发送控制码
     */
    void stopControlAdvertising() {
        if (mBluetoothLeAdvertiser != null) {
            try {
                mBluetoothLeAdvertiser.stopAdvertising(controlAdvertiseCallback);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                LogUtil.Log(TAG, "stopControlAdvertisingError");
            }
        }
    }

    private AdvertiseCallback connectCallback = new AdvertiseCallback() {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
            LogUtil.Log(TAG, "发送对码成功: " + settingsInEffect.toString());
            LogUtil.Log(TAG, "版本: " + version);
            // Only BLUE_VERSION_2 turns a start into success here; the callers shown pass
            // BLUE_VERSION_5, for which a start is only logged and the reply scan decides the
            // outcome.
            if (version == BlueDataUtils.BLUE_VERSION_2) {
                connectSuccess = true;
                // The pairing frames stay on air 2000 ms before being stopped. Each frame's
                // wrapper calls this, so three started frames post three tasks and three
                // connectSuccess calls.
                mHandler.postDelayed(() -> {
                    stopConnectAdvertising();
                    if (connectListener != null) {
                        connectListener.connectSuccess();
                    }
                }, 2000);
            }
        }

        @Override
        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
            LogUtil.Log(TAG, "发送对码失败: " + errorCode);
            // Each failing frame reports separately; one failure among several frames clears
            // connectSuccess even if others started.
            connectSuccess = false;
            if (connectListener != null) {
                connectListener.connectFail();
            }
        }
    };

    /**
     * Only logs. Being one fixed object, it lets stopControlAdvertising end whichever control
     * frame is running.
     */
    private AdvertiseCallback controlAdvertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
            LogUtil.Log(TAG, "发码succeeds: " + settingsInEffect.toString());
        }

        @Override
        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
            LogUtil.Log(TAG, "发码failed: " + errorCode);
        }
    };

    /**
     * Gives every model a new BlueDataUtils after setAppID, changing the given list in place and
     * returning that same list.
     */
    public List<LightMatrixGroupModel> connectLightsDevice(List<LightMatrixGroupModel> lightMatrixGroupModels) {
        for (int i = 0; i < lightMatrixGroupModels.size(); i++) {
            BlueDataUtils blueDataUtils = new BlueDataUtils();
            blueDataUtils.setAppID();
            lightMatrixGroupModels.get(i).setDataUtil(blueDataUtils);
        }
        return lightMatrixGroupModels;
    }

    /**
     * 连接灯
     */
    void connectLights(int version, List<LightMatrixGroupModel> lightMatrixGroupModels) {
        // Kept so that scanBluetooth's reply handler can reach these models.
        this.deviceList = lightMatrixGroupModels;
        if (myAdvertiseDatas == null) {
            myAdvertiseDatas = new HashMap<>();
        }

        // Fetched again on every connect; it can be null when the adapter cannot advertise, which
        // startLightConnectAdvertising reports as a failure.
        mBluetoothLeAdvertiser = mBluetoothAdapter.getBluetoothLeAdvertiser();
        this.version = version;

        myAdvertiseSettings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setConnectable(true)
                .setTimeout(0)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .build();
        // deviceNums lives until disconnect, so a device number already advertised since then is
        // not added twice.
        if (deviceNums == null) {
            deviceNums = new ArrayList<>();
        }
        // Example: with empty state, numbers "3", "3", "5" store two frames; a later call with
        // "5", "7" adds only "7", yet all three frames are advertised.
        for (LightMatrixGroupModel gruopModel : lightMatrixGroupModels) {
            if (!deviceNums.contains(gruopModel.getDeviceNum())) {
                deviceNums.add(gruopModel.getDeviceNum());
                AdvertiseData myAdvertiseData_appID = new AdvertiseData.Builder().addManufacturerData(0x1C200, gruopModel.getBytes()).build();
                myAdvertiseDatas.put(gruopModel.getDeviceNum(), myAdvertiseData_appID);
            }
        }
        // The scan starts first; the frames go out 100 ms later on the main thread.
        scanBluetooth();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startLightConnectAdvertising();
            }
        }, 100);

    }

    void startLightConnectAdvertising() {
        if (mBluetoothLeAdvertiser != null) {
            try {
                // Every stored frame is started again with its own callback, passing its outcome to
                // connectCallback, since a callback that is already advertising cannot start
                // another. A failure partway is caught as a whole and reported once as a failure.
                stopConnectAdvertising();
                // Walks every stored frame, including ones from earlier calls, not only this
                // call's list.
                for (Map.Entry<String, AdvertiseData> entry : myAdvertiseDatas.entrySet()) {
                    AdvertiseCallback callback = new AdvertiseCallback() {
                        @Override
                        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                            connectCallback.onStartSuccess(settingsInEffect);
                        }

                        @Override
                        public void onStartFailure(int errorCode) {
                            connectCallback.onStartFailure(errorCode);
                        }
                    };
                    lightConnectCallbacks.add(callback);
                    mBluetoothLeAdvertiser.startAdvertising(myAdvertiseSettings, entry.getValue(), callback);
                }
                LogUtil.Log(TAG, "connecting");

            } catch (Exception e) {
                if (connectListener != null)
                    connectListener.connectFail();
                LogUtil.Log(TAG, "connecterror: " + e);
            }
        } else {
            // The reply scan started by connectLights still runs and reports its own result, so
            // the listener can also hear a second outcome.
            if (connectListener != null)
                connectListener.connectFail();
            LogUtil.Log(TAG, "connecterror: " + "不支持");
        }
    }


    /**
     * 发送灯控制码
     */
    void startLightControlAdvertising(byte[] advertisingBytes, String deviceName) {
        // Same order as startControlAdvertising: the running control frame is stopped before the
        // reused callback starts again.
        stopControlAdvertising();
        if (myAdvertiseSettings == null) {
            myAdvertiseSettings = new AdvertiseSettings.Builder()
                    .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                    .setConnectable(true)
                    .setTimeout(0)
                    .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                    .build();
        }
        AdvertiseData myAdvertiseData_appID = new AdvertiseData.Builder().addManufacturerData(0x1C200, advertisingBytes).build();
        mBluetoothLeAdvertiser.startAdvertising(myAdvertiseSettings, myAdvertiseData_appID, controlAdvertiseCallback);
    }

    /**
     * 5 s scan. connectSuccess is cleared first and set by any reply under id 65520 with at least 8
     * bytes. When the scan finishes, the outcome goes to connectListener.
     */
    private void scanBluetooth() {
        connectSuccess = false;
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(5000)       // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(new BleScanCallback() {

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                LogUtil.Log(TAG, "onScanFinished");
                // Ends the running control frame; the pairing frames are left as they are.
                stopControlAdvertising();
                if (connectListener != null) {
                    // Whatever the advertise callbacks did, the result reported here depends only
                    // on whether a reply arrived during the scan.
                    if (connectSuccess) {
                        connectListener.connectSuccess();
                    } else {
                        connectListener.connectFail();
                    }
                }
            }

            @Override
            public void onScanStarted(boolean success) {
                LogUtil.Log(TAG, "onScanStarted:" + success);
            }

            @Override
            public void onScanning(BleDevice result) {
                LogUtil.Log(TAG, "onScanning");
                SparseArray<byte[]> bytes = ScanRecordUtil.parseFromBytes(result.getScanRecord()).getManufacturerSpecificData();
                if (bytes != null) {
                    for (int t = 0; t < bytes.size(); t++) {
                        // Index 7 is read, so a value must have at least 8 bytes. For an 8-byte
                        // reply, bytes 0 and 1 become bid1 and bid2, and byte 7 becomes box_type.
                        if (bytes.keyAt(t) == 65520 && bytes.valueAt(t) != null && bytes.valueAt(t).length > 7) {
                            LogUtil.Log(TAG, Arrays.toString(bytes.valueAt(t)));
                            LogUtil.Log(TAG, "65520拿到");
                            connectSuccess = true;

                            // All listed models take the same board bytes from this one reply.
                            for (LightMatrixGroupModel gruopModel : deviceList) {
                                gruopModel.getDataUtil().box_type = bytes.valueAt(t)[7];
                                gruopModel.getDataUtil().setBid1(bytes.valueAt(t)[0]);
                                gruopModel.getDataUtil().setBid2(bytes.valueAt(t)[1]);
                            }
                            // Ends the scan early; onScanFinished then reports success.
                            BleManager.getInstance().cancelScan();
                        }
                    }
                }

            }
        });
    }


    /**
     * 连接灯
     */
    public void connectLights(byte[] matchCode, int version) {
        // Pairs with one board: matchCode is advertised under 0x1C200 with connectCallback while
        // scanLight waits for its reply.
        mBluetoothLeAdvertiser = mBluetoothAdapter.getBluetoothLeAdvertiser();
        this.version = version;
        myAdvertiseSettings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setConnectable(true)
                .setTimeout(0)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .build();
        AdvertiseData myAdvertiseData_appID = new AdvertiseData.Builder().addManufacturerData(0x1C200, matchCode).build();
        // Scanning begins 100 ms before the frame is advertised, as in the list version.
        scanLight();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startLightScanAdvertising(myAdvertiseData_appID);
            }
        }, 100);

    }

    void startLightScanAdvertising(AdvertiseData myAdvertiseData_appID) {
        if (mBluetoothLeAdvertiser != null) {
            try {
                // A thrown start is only logged here; the running scan still ends with
                // scanLightFail if no reply came.
                mBluetoothLeAdvertiser.startAdvertising(myAdvertiseSettings, myAdvertiseData_appID, connectCallback);
                LogUtil.Log(TAG, "connecting");
            } catch (Exception e) {
                LogUtil.Log(TAG, "connecterror: " + e);
            }
        } else {
            if (connectListener != null)
                connectListener.connectFail();
            LogUtil.Log(TAG, "connecterror: " + "不支持");
        }
    }

    /**
     * 扫描灯控
     */
    public void scanLight() {
        // A new model for each scan. Its data util stays null until a reply arrives, and both
        // callbacks test that to tell a paired scan from an empty one.
        LightMatrixGroupModel gruopModel = new LightMatrixGroupModel();
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(5000)       // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(new BleScanCallback() {

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                LogUtil.Log(TAG, "onScanFinished");
                // cancelScan after a reply also ends here; only a scan without a reply (no board
                // data set yet) reports scanLightFail.
                stopConnectAdvertising();
                if (scanLightListener != null && gruopModel.getDataUtil() == null) {
                    scanLightListener.scanLightFail();
                }
            }

            @Override
            public void onScanStarted(boolean success) {
                LogUtil.Log(TAG, "onScanStarted:" + success);
            }

            @Override
            public void onScanning(BleDevice result) {
                LogUtil.Log(TAG, "onScanning");
                SparseArray<byte[]> bytes = ScanRecordUtil.parseFromBytes(result.getScanRecord()).getManufacturerSpecificData();
                if (bytes != null) {
                    for (int t = 0; t < bytes.size(); t++) {
                        // Only the first reply is taken; replies arriving before the cancellation
                        // takes effect are skipped.
                        if (gruopModel.getDataUtil() == null && bytes.keyAt(t) == 65520 && bytes.valueAt(t) != null && bytes.valueAt(t).length > 7) {
                            LogUtil.Log(TAG, Arrays.toString(bytes.valueAt(t)));
                            LogUtil.Log(TAG, "65520拿到");


                            // A new BlueDataUtils is filled from the reply: bid1 from byte 0, bid2
                            // from byte 1, box_type from byte 7, then its app id is set.
                            BlueDataUtils blueDataUtils = new BlueDataUtils();
                            blueDataUtils.box_type = bytes.valueAt(t)[7];
                            blueDataUtils.setBid1(bytes.valueAt(t)[0]);
                            blueDataUtils.setBid2(bytes.valueAt(t)[1]);
                            blueDataUtils.setAppID();
                            // The reply's board is appended to the shared list.
                            dataUtilsList.add(blueDataUtils);
                            gruopModel.setDataUtil(blueDataUtils);
                            // Byte 6 as a signed Java byte in decimal: a value of 5 gives "5",
                            // 0x85 gives "-123".
                            gruopModel.setDeviceNum(String.valueOf(bytes.valueAt(t)[6]));
                            BleManager.getInstance().cancelScan();
                            // Also makes isConnecting true for this single-board pairing.
                            connectSuccess = true;
                            if (scanLightListener != null) {
                                scanLightListener.scanLightSuccess(gruopModel);
                            }

                        }
                    }
                }

            }
        });
    }


    /**
     * 扫描灯板组
     */
    void scanGroupBluetooth() {
        // Cleared so that only a reply during this scan counts. Any entry under 65520 counts, even
        // one with no bytes.
        groupSuccess = false;
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(5000)       // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(new BleScanCallback() {

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                LogUtil.Log(TAG, "onScanFinished");
                // Ends the group frame that setLightGruop started once this scan is running.
                stopControlAdvertising();
                if (connectListener != null) {
                    if (groupSuccess) {
                        connectListener.connectSuccess();
                    } else {
                        connectListener.connectFail();
                    }
                }
            }

            @Override
            public void onScanStarted(boolean success) {
                LogUtil.Log(TAG, "onScanStarted:" + success);
            }

            @Override
            public void onScanning(BleDevice result) {
                LogUtil.Log(TAG, "onScanning");
                SparseArray<byte[]> bytes = ScanRecordUtil.parseFromBytes(result.getScanRecord()).getManufacturerSpecificData();
                if (bytes != null) {
                    for (int t = 0; t < bytes.size(); t++) {
                        if (bytes.keyAt(t) == 65520) {
                            LogUtil.Log(TAG, "65520拿到");
                            groupSuccess = true;
                            BleManager.getInstance().cancelScan();
                        }
                    }
                }

            }
        });
    }

}
