/*
 * Holds one pose's program: its title, its XML, and the play list parsed from that XML, all
 * serializable.
 */
package com.raldezo.xpdlbc.modular.single_pro;

import com.raldezo.xpdlbc.modular.program.NormalBlueDataModel;

import java.io.Serializable;
import java.util.List;

/**
 * 单手模式中一个姿势播放的程序
 */
public class SingleHandModel implements Serializable {
    //程序名，设置界面显示
    public String title;
    public String xml;
    public List<NormalBlueDataModel> playList;
}
