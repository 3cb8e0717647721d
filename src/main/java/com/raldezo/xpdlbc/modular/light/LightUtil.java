/*
 * Fills a light data array in place: even indices get 16 and odd indices get 1.
 */
package com.raldezo.xpdlbc.modular.light;

/**
 * 灯光数据工具
 */
public class LightUtil {

    /**
     * 12个灯全灭: 偶数位16, 奇数位1, 每行两灯相加为0x11
     */
    public static void setAllOff(int[] data) {
        // Works for any length; an empty array is left unchanged.
        for (int i = 0; i < data.length; i++) {
            data[i] = i % 2 == 0 ? 16 : 1;
        }
    }
}
