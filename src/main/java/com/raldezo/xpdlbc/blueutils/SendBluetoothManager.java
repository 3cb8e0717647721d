/*
 * Pairs with and controls a receiver box over BLE by advertising manufacturer data and scanning
 * for the box's replies under manufacturer key 65520. OpenBluetooth must run before connect,
 * because connect reads the adapter it caches, and init must supply the BlueDataUtils that scan
 * results and disconnect write into. connect either advertises straight away (BLUE_VERSION_2) or
 * starts a 10 s scan and begins advertising 100 ms later; the scan's end then stops that
 * advertising and reports to the listener. The connect flags, version, box_type and the bids are
 * shared between these paths and the asynchronous advertise and scan callbacks.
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
import com.raldezo.xpdlbc.utils.LogUtil;

import java.util.List;

public class SendBluetoothManager {

    private static final String TAG = "BluetoothManager";

    /**
     * Set only by OpenBluetooth; connect dereferences it to get the advertiser.
     */
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Fetched again on every connect; the control and stop methods use whichever advertiser the
     * last connect stored.
     */
    private BluetoothLeAdvertiser mBluetoothLeAdvertiser;

    private AdvertiseData myAdvertiseData;

    /**
     * Built by connect, or lazily by startControlAdvertising with the same options when no connect
     * has run.
     */
    private AdvertiseSettings myAdvertiseSettings;

    private ConnectListener connectListener;

    /**
     * Link flag for every type other than BLUE_LIGHTING; set by a matching scan result, by the
     * scan-finish fallback, or by a BLUE_VERSION_2 advertise start, and cleared by disconnect or
     * an advertise start failure.
     */
    private boolean connectSuccess;

    private boolean groupSuccess;

    /**
     * Same as connectSuccess but for the BLUE_LIGHTING link; disconnect clears only the flag
     * matching its type.
     */
    private boolean lightConnect;

    private BlueDataUtils dataUtils;

    /**
     * Version of the most recent connect, read later by the asynchronous callbacks, so a second
     * connect before they fire changes which flag they set.
     */
    private int version;

    public static SendBluetoothManager getInstance() {
        // DataHolder is loaded, and the single instance created, on the first call here, as Java
        // class initialisation guarantees.
        return SendBluetoothManager.DataHolder.holder;
    }

    void init(BlueDataUtils dataUtils) {
        this.dataUtils = dataUtils;
    }

    public void OpenBluetooth() {
        // Asks the library to turn Bluetooth on, then caches the adapter; isOpen needs both the
        // enabled radio and this cached adapter.
        BleManager.getInstance().enableBluetooth();
        mBluetoothAdapter = BleManager.getInstance().getBluetoothAdapter();
    }

    public boolean isOpen() {
        return BleManager.getInstance().isBlueEnable() && mBluetoothAdapter != null;
    }

    void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    boolean isConnecting() {
        return connectSuccess;
    }

    boolean isLightConnecting() {
        return lightConnect;
    }

    /**
     * 开始连接发码
     *
     * @param data 发送的码
     * @param ver 版本
     */
    void connect(byte[] data, int ver) {
        // Advertises the pairing code under manufacturer id 0x1C200; the outcome arrives later
        // through connectListener, not as a return value.
        LogUtil.e("connect" + ver);
        mBluetoothLeAdvertiser = mBluetoothAdapter.getBluetoothLeAdvertiser();
        // Stops any earlier pairing advert first, because connectCallback is reused and Android
        // rejects a start for a callback that is already advertising.
        stopConnectAdvertising();
        version = ver;
        // Connectable, low-latency, high-power advertising; a timeout of 0 means it runs until
        // stopAdvertising is called.
        myAdvertiseSettings = new AdvertiseSettings.Builder().setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setConnectable(true).setTimeout(0).setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH).build();
        myAdvertiseData = new AdvertiseData.Builder().addManufacturerData(0x1C200, data).build();

        // Version 2 only advertises and reports success from connectCallback; other versions also
        // scan so the box's reply can supply box_type and the bids.
        if (ver == BlueDataUtils.BLUE_VERSION_2) {
            startConnectAdvertising();
        } else {
            scanBluetooth();

            // The scan is started first and advertising follows 100 ms later on the main thread.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startConnectAdvertising();
                }
            }, 100);
        }

    }

    private void startConnectAdvertising() {
        // A null advertiser, or an exception thrown by startAdvertising, is reported at once
        // through connectFail; failures reported later by the stack arrive in
        // connectCallback.onStartFailure.
        if (mBluetoothLeAdvertiser != null) {
            try {
                mBluetoothLeAdvertiser.startAdvertising(myAdvertiseSettings, myAdvertiseData, connectCallback);
                LogUtil.Log(TAG, "connecting");
            } catch (Exception e) {
                if (connectListener != null) {
                    connectListener.connectFail();
                }
                LogUtil.Log(TAG, "connecterror: " + e);
            }
        } else {
            if (connectListener != null) {
                connectListener.connectFail();
            }
            LogUtil.Log(TAG, "connecterror: 不支持");
        }
    }

    private void stopConnectAdvertising() {
        LogUtil.e("stopConnectAdvertising:" + (mBluetoothLeAdvertiser == null));
        if (mBluetoothLeAdvertiser != null) {
            try {
                // IllegalStateException, which Android raises when the adapter is off, is logged
                // and otherwise ignored.
                mBluetoothLeAdvertiser.stopAdvertising(connectCallback);
                LogUtil.Log(TAG, "closeConnectSuccess");
            } catch (IllegalStateException e) {
                LogUtil.Log(TAG, "closeConnectError: " + e);
            }
        }
    }

    /**
     * 断开连接
     */
    void disconnect(int type) {
        // Stops both the control and the pairing advert; one try block covers both, so an
        // exception from the first skips the second.
        if (mBluetoothLeAdvertiser != null) {
            try {
                mBluetoothLeAdvertiser.stopAdvertising(controlAdvertiseCallback);
                mBluetoothLeAdvertiser.stopAdvertising(connectCallback);
            } catch (IllegalStateException e) {
                LogUtil.Log(TAG, "disconnectError: " + e);
            }
        }
        if (myAdvertiseData != null) {
            myAdvertiseData = null;
        }
        // BLUE_LIGHTING clears only lightConnect; any other type clears connectSuccess and resets
        // box_type to 0.
        if (type == BlueDataUtils.BLUE_LIGHTING){
            lightConnect = false;
        } else {
            connectSuccess = false;
            dataUtils.box_type = 0;
        }
    }

    void startControlAdvertising(byte[] data) {
        // Replaces the current control advert: the old one is stopped before the new payload
        // starts under the same callback.
        stopControlAdvertising();
        if (myAdvertiseSettings == null) {
            myAdvertiseSettings = new AdvertiseSettings.Builder().setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                    .setConnectable(true).setTimeout(0).setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH).build();
        }

        myAdvertiseData = new AdvertiseData.Builder().addManufacturerData(0x1C200, data).build();

        // Uses the advertiser stored by the last connect.
        mBluetoothLeAdvertiser.startAdvertising(myAdvertiseSettings, myAdvertiseData, controlAdvertiseCallback);
    }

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

    /**
     * 连接扫描盒子
     */
    private void scanBluetooth() {
        // Scans for up to 10 s for the box's reply while the pairing advert runs.
        LogUtil.Log("scanBluetooth");
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(10000)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);

        BleManager.getInstance().scan(new BleScanCallback() {

            @Override
            public void onScanStarted(boolean success) {
                LogUtil.Log(TAG, "onScanStarted:" + success);
            }

            @Override
            public void onScanning(BleDevice result) {
                LogUtil.Log(TAG, "onScanning");
                SparseArray<byte[]> manufacturerSpecificData = ScanRecordUtil.parseFromBytes(result.getScanRecord()).getManufacturerSpecificData();
                if (manufacturerSpecificData != null) {
                    for (int i = 0; i < manufacturerSpecificData.size(); i++) {
                        // key : 厂商id value : 广播内容
                        if (manufacturerSpecificData.keyAt(i) == 65520 && manufacturerSpecificData.valueAt(i).length > 7){
                            LogUtil.Log(TAG, "65520拿到");
                            // Byte 7 of the payload becomes box_type and bytes 0 and 1 become the
                            // two bids; a payload shorter than 8 bytes is skipped above.
                            dataUtils.box_type = manufacturerSpecificData.valueAt(i)[7];
                            if (version == BlueDataUtils.BLUE_LIGHTING) {
                                lightConnect = true;
                            } else {
                                connectSuccess = true;
                            }
                            dataUtils.setBid1(manufacturerSpecificData.valueAt(i)[0]);
                            dataUtils.setBid2(manufacturerSpecificData.valueAt(i)[1]);

                            // Stops scanning after the first match; the rest of this record's
                            // entries are still examined.
                            BleManager.getInstance().cancelScan();
                        }
                    }
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                LogUtil.Log(TAG, "onScanFinished");
                // Whether or not a reply arrived, the pairing advert ends with the scan.
                stopConnectAdvertising();

                // If no matching advert arrived within the 10 s timeout, box_type falls back to
                // 255 and the link is still marked connected, so connectSuccess is always reported
                // to the listener here. The flag of this connect's link (lightConnect for version
                // 9) tells whether one arrived.
                if (version == BlueDataUtils.BLUE_LIGHTING ? !lightConnect : !connectSuccess) {
                    dataUtils.box_type = 255;
                    if (version == BlueDataUtils.BLUE_LIGHTING) {
                        lightConnect = true;
                    } else {
                        connectSuccess = true;
                    }
                }

                if (connectListener != null) {
                    connectListener.connectSuccess();
                }
            }
        });
    }

    void scanGroupBluetooth() {
        // Reset so that a result left from an earlier group scan cannot count as success.
        groupSuccess = false;
        // Shorter 5 s window; unlike scanBluetooth, any 65520 entry counts, whatever its length.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(5000)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);

        BleManager.getInstance().scan(new BleScanCallback() {

            @Override
            public void onScanStarted(boolean success) {
                LogUtil.Log(TAG, "onScanStarted:" + success);
            }

            @Override
            public void onScanning(BleDevice result) {
                LogUtil.Log(TAG, "onScanning");
                SparseArray<byte[]> manufacturerSpecificData = ScanRecordUtil.parseFromBytes(result.getScanRecord()).getManufacturerSpecificData();
                if (manufacturerSpecificData != null) {
                    for (int i = 0; i < manufacturerSpecificData.size(); i++) {
                        // key : 厂商id value : 广播内容
                        if (manufacturerSpecificData.keyAt(i) == 65520){
                            LogUtil.Log(TAG, "65520拿到");
                            groupSuccess = true;
                            BleManager.getInstance().cancelScan();
                        }
                    }
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                LogUtil.Log(TAG, "onScanFinished");
                // The group check is tied to the control advert, so that advert, not the pairing
                // advert, is stopped here; the listener then gets success or failure from
                // groupSuccess.
                stopControlAdvertising();
                if (connectListener != null) {
                    if (groupSuccess) {
                        connectListener.connectSuccess();
                    } else {
                        connectListener.connectFail();
                    }
                }
            }
        });
    }

    /**
     * Shared by every pairing advert; onStartSuccess acts only for BLUE_VERSION_2, other versions
     * wait for the scan to finish.
     */
    private AdvertiseCallback connectCallback = new AdvertiseCallback() {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
            LogUtil.Log(TAG, "发送对码成功: " + settingsInEffect.toString());
            LogUtil.Log(TAG, "版本: " + version);
            if (version == BlueDataUtils.BLUE_VERSION_2) {
                connectSuccess = true;
                // The advert keeps running for 2000 ms after starting before it is stopped and
                // success is reported.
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
            // A failed start clears both link flags, whichever version was connecting.
            connectSuccess = false;
            lightConnect = false;
            if (connectListener != null) {
                connectListener.connectFail();
            }
        }
    };


    /**
     * Only logs; a control advert failure is not passed to the listener.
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
     * Delayed tasks posted here run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 超声波的长度
     */
    public int ultrasonicLenth = 0;

    /**
     * 用来判断是否正在扫描超声波数据
     */
    public boolean dataSanning = false;


    /**
     * 开始扫描数据
     */
    public void startGetDataScan() {
        // dataSanning is set only once onScanStarted reports success, and cleared when the scan
        // finishes or stopDataScan runs.
        if (dataSanning) {
            LogUtil.Log("正在扫描中，开启失败");
            return;
        }
        LogUtil.Log("==startGetDataScan");
        // A timeout of -1 is passed for the scan timeout; the scan ends through stopDataScan.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(-1)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);

        BleManager.getInstance().scan(new BleScanCallback() {

            @Override
            public void onScanStarted(boolean success) {
                if (success) {
                    dataSanning = true;
                }

            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
                // Payloads are read in onLeScan; onScanning is left empty.
                SparseArray<byte[]> manufacturerSpecificData = ScanRecordUtil.parseFromBytes(bleDevice.getScanRecord()).getManufacturerSpecificData();
                if (manufacturerSpecificData != null) {
                    for (int i = 0; i < manufacturerSpecificData.size(); i++) {
                        // key : 厂商id value : 广播内容
                        if (manufacturerSpecificData.keyAt(i) == 65520 && manufacturerSpecificData.valueAt(i).length > 4) {
                            LogUtil.Log("===超声波");
                            // Byte 4 is read as unsigned, giving 0 to 255: 0xC8 is -56 as a Java
                            // byte, -56 + 256 = 200, while a byte of 100 stays 100.
                            ultrasonicLenth = manufacturerSpecificData.valueAt(i)[4] < 0 ?
                                    manufacturerSpecificData.valueAt(i)[4] + 256 : manufacturerSpecificData.valueAt(i)[4];
                        }
                    }
                }
            }

            @Override
            public void onScanning(BleDevice result) {

            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                dataSanning = false;
            }
        });
    }

    /**
     * 停止扫描数据
     */
    public void stopDataScan() {
        LogUtil.Log("==stopDataScan");
        // The library scan is cancelled only while the flag is set; the length and flag are reset
        // in every case.
        if (dataSanning) {
            BleManager.getInstance().cancelScan();
        }
        ultrasonicLenth = 0;
        dataSanning = false;
    }

    /**
     * Holder class whose static field creates the single instance returned by getInstance.
     */
    private static class DataHolder {
        private static SendBluetoothManager holder = new SendBluetoothManager();
    }

}
