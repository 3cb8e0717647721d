/*
 * Serializable holder for one program's block XML, exposed only through getXmlData.
 */
package com.raldezo.xpdlbc.modular.program;

import java.io.Serializable;

/**
 * 一条指令的积木程序
 */
public class DiyCommandInfoModel implements Serializable {
    private String xmlData;

    public String getXmlData() {
        return xmlData;
    }
}
