/*
 * Holds one path response: a line string, plus an ordered list of segments, each with a duration
 * and a direction code. The class has only getters, so nothing here writes the fields.
 */
package com.raldezo.xpdlbc.modular.path;

import java.util.List;

/**
 * 路径服务返回的轨迹：小车实际走的线和走这条线的分段指令
 */
public class DrawLineModel {
    //小车要走的线，格式 x,yAx,yAx,y...（View 坐标）
    private String newLine;
    //依次执行的分段
    private List<DataBean> data;

    public String getNewLine() {
        return newLine;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        //持续时间，秒
        private double time;
        //方向：0直行，1左转，2右转
        private int direction;

        public double getTime() {
            return time;
        }

        public int getDirection() {
            return direction;
        }
    }
}
