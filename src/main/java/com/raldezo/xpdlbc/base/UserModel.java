/*
 * Holds eid, box_status and light_status, read through getters; nothing in this class sets them.
 */
package com.raldezo.xpdlbc.base;

/**
 * 设备绑定返回的用户
 */
public class UserModel {
    private String eid;
    private int box_status;
    private int light_status;

    public String getEid() {
        return eid;
    }

    public int getBoxStatus() {
        return box_status;
    }

    public int getLightStatus() {
        return light_status;
    }
}
