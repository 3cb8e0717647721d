/*
 * Small string and device helpers: a string is blank when it is null, empty or only whitespace, so
 * "  " is blank and " a " is not.
 */
package com.raldezo.xpdlbc.utils;

import com.blankj.utilcode.util.DeviceUtils;

public class StringUtils {

    public static boolean isBlank(String string) {
        return string == null || string.trim().isEmpty();
    }

    public static boolean isNotBlank(String string) {
        return !isBlank(string);
    }

    /**
     * 本设备的唯一编号
     */
    public static String getID() {
        return DeviceUtils.getUniqueDeviceId();
    }
}
