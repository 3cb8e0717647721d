package com.raldezo.xpdlbc.modular.program;

import java.io.Serializable;
import java.util.List;

/**
 * 积木程序中的一块
 */
public class NormalBlueDataModel implements Serializable {
    /**
     * action holds the block type string. Fields a parser does not set stay null or 0.
     */
    public String action;
    public String actionType;
    public String parameter1;
    public String parameter2;
    public String angle;
    public String delay;
    public int times;
    public int sensEvent;
    public int waitType;
    public List<NormalBlueDataModel> list;
    public List<NormalBlueDataModel> list1;
    public List<NormalBlueDataModel> list2;
}
