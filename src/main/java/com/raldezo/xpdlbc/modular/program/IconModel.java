/*
 * Serializable icon entry that pairs a numeric id with a file name; SaveDailog matches the id
 * against a saved iconId.
 */
package com.raldezo.xpdlbc.modular.program;

import java.io.Serializable;

/**
 * 指令图标: LightingCommandIcon 的一项
 */
public class IconModel implements Serializable {
    private int iconId;
    private String iconFile;

    public int getIconId() {
        return iconId;
    }

    public String getIconFile() {
        return iconFile;
    }
}
