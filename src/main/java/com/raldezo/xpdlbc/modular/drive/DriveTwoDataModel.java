/*
 * Serializable holder for five GroupDataModel.Motor settings and an int control mode, with public
 * fields and no logic.
 */
package com.raldezo.xpdlbc.modular.drive;

import com.raldezo.xpdlbc.modular.control.GroupDataModel;

import java.io.Serializable;

public class DriveTwoDataModel implements Serializable {
    public GroupDataModel.Motor motorA;
    public GroupDataModel.Motor motorB;
    public GroupDataModel.Motor motorC;
    public GroupDataModel.Motor motorD;
    public GroupDataModel.Motor motorE;

    /**
     * 控制模式
     */
    public int controlMode;
}
