/*
 * Holds one board's number, its Bluetooth pairing helper and its lamp state, stored as a 12-entry
 * int array plus optional raw bytes and a boolean list. It is Serializable so it can pass in an
 * Intent extra, which also requires the BlueDataUtils it holds to be serializable when written.
 */
package com.raldezo.xpdlbc.modular.light;

import com.raldezo.xpdlbc.blueutils.BlueDataUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 一块灯板: 编号, 配对数据和12个灯的状态
 */
public class LightMatrixGroupModel implements Serializable {
    private String deviceNum;
    private BlueDataUtils dataUtil;
    private byte[] bytes;
    /**
     * Starts as 12 zeros. setDatas replaces the array with no length check, while sendLights reads
     * indices 0 to 11.
     */
    private int[] datas = new int[12];
    private List<Boolean> booleanList;

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public BlueDataUtils getDataUtil() {
        return dataUtil;
    }

    public void setDataUtil(BlueDataUtils dataUtil) {
        this.dataUtil = dataUtil;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Returns the live array, so changes a caller makes to it change this board's state.
     */
    public int[] getDatas() {
        return datas;
    }

    public void setDatas(int[] datas) {
        this.datas = datas;
    }

    public List<Boolean> getBooleanList() {
        return booleanList;
    }

    public void setBooleanList(List<Boolean> booleanList) {
        this.booleanList = booleanList;
    }
}
