/*
 * Serializable record of one saved block program: id, XML, title, icon reference, icon id and a
 * running flag. All fields except isRunning are read only through getters.
 */
package com.raldezo.xpdlbc.modular.program;

import java.io.Serializable;

/**
 * 保存的指令(积木程序)
 */
public class CommandModel implements Serializable {
    private String id;
    private String xmlData;
    private String commandTitle;
    private String commandIcon;
    private int iconId;
    /**
     * Public mutable flag with no getter; nothing in this class sets it.
     */
    public boolean isRunning;

    public String getId() {
        return id;
    }

    public String getXmlData() {
        return xmlData;
    }

    public String getCommandTitle() {
        return commandTitle;
    }

    public String getCommandIcon() {
        return commandIcon;
    }

    public int getIconId() {
        return iconId;
    }
}
