/*
 * Serializable settings passed between screens as an Intent extra: a control mode (0 single, 1
 * group, 2 all) and six motors, each carrying an elec array.
 */
package com.raldezo.xpdlbc.modular.drive;

import com.raldezo.xpdlbc.modular.control.GroupDataModel;

import java.io.Serializable;

public class DriveOneDataModel implements Serializable {
    /**
     * 控制模式：0单个 1群组 2全部
     */
    public int controlMode;

    public GroupDataModel.Motor motorA;
    public GroupDataModel.Motor motorB;
    public GroupDataModel.Motor motorC;
    public GroupDataModel.Motor motorD;
    public GroupDataModel.Motor motorE;
    public GroupDataModel.Motor motorF;
}
