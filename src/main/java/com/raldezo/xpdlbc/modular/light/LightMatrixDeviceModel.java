/*
 * Pairs a board number with a mutable shown flag. LightMatrixGroupActivity keeps one of these per
 * scanned board, at the same index as the board, and flips the flag on taps.
 */
package com.raldezo.xpdlbc.modular.light;

/**
 * 灯光矩阵里可选的一块灯板: 编号和是否显示
 */
public class LightMatrixDeviceModel {
    private String deviceNum;
    private boolean isSelect;

    public LightMatrixDeviceModel(String deviceNum, boolean isSelect) {
        this.deviceNum = deviceNum;
        this.isSelect = isSelect;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
