package com.raldezo.xpdlbc.modular.home;

/**
 * 版本检查: status 1 可选更新, 2 强制更新
 */
public class VersionModel {
    /**
     * Kept as a String, so compare status with "1" and "2", not with numbers.
     */
    private String status;

    public String getStatus() {
        return status;
    }
}
