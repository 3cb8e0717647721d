/*
 * Builds fresh default data models for the control, drive and single-hand screens, filled with
 * fixed values so a caller has a complete structure to show or save. Each factory allocates new
 * Motor objects and new arrays on every call, so a caller can change the result without affecting
 * another caller's copy. The two drive factories fill five or six named motors. The group
 * factories build three DataDetailModel entries of eight motors each, and copyArray moves
 * four-element arrays between such motors.
 */
package com.raldezo.xpdlbc.utils;

import com.raldezo.xpdlbc.modular.control.GroupDataModel;
import com.raldezo.xpdlbc.modular.drive.DriveOneDataModel;
import com.raldezo.xpdlbc.modular.drive.DriveTwoDataModel;
import com.raldezo.xpdlbc.modular.single_pro.SingleHandModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制部分实例对象
 */

public class ControlDataUtil {
    /**
     * Supplies group names by index. creatControlDefault reads indices 0 through 9, so its loop
     * bound of 10 must not exceed this array's length, and creatMControlDefault takes entry 0.
     */
    private static String[] title = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};

    /**
     * 默认驱动数据
     *
     * @return
     */

    public static DriveTwoDataModel creatDrTwoData() {
        // Each motor needs its own Motor instance before its arrays are assigned; one shared
        // instance would make all five share the same elec and gears.
        DriveTwoDataModel model = new DriveTwoDataModel();
        model.motorA = new GroupDataModel.Motor();
        model.motorB = new GroupDataModel.Motor();
        model.motorC = new GroupDataModel.Motor();
        model.motorD = new GroupDataModel.Motor();
        model.motorE = new GroupDataModel.Motor();

        // Motors A to D each hold 245 in the slot matching their order (A at index 0, D at index
        // 3) and 128 in the other three; E holds 128 in all four.
        model.motorA.elec = new int[]{245, 128, 128, 128};
        model.motorB.elec = new int[]{128, 245, 128, 128};
        model.motorC.elec = new int[]{128, 128, 245, 128};
        model.motorD.elec = new int[]{128, 128, 128, 245};
        model.motorE.elec = new int[]{128, 128, 128, 128};

        // Each motor gets a separate four-element array of 10s, so editing one motor's gears later
        // leaves the others unchanged.
        model.motorA.gears = new int[]{10, 10, 10, 10};
        model.motorB.gears = new int[]{10, 10, 10, 10};
        model.motorC.gears = new int[]{10, 10, 10, 10};
        model.motorD.gears = new int[]{10, 10, 10, 10};
        model.motorE.gears = new int[]{10, 10, 10, 10};
        return model;
    }

    /**
     * 默认驱动数据
     *
     * @return
     */

    public static DriveOneDataModel creatDrOneData() {
        DriveOneDataModel model = new DriveOneDataModel();
        model.motorA = new GroupDataModel.Motor();
        model.motorB = new GroupDataModel.Motor();
        model.motorC = new GroupDataModel.Motor();
        model.motorD = new GroupDataModel.Motor();
        model.motorE = new GroupDataModel.Motor();
        model.motorF = new GroupDataModel.Motor();

        // Motors pair up by slot: A and B differ only at index 1 (245 versus 10), C and D at index
        // 2, and E and F at index 0. Index 3 stays 128 for all six.
        model.motorA.elec = new int[]{128, 245, 128, 128};
        model.motorB.elec = new int[]{128, 10, 128, 128};
        model.motorC.elec = new int[]{128, 128, 245, 128};
        model.motorD.elec = new int[]{128, 128, 10, 128};
        model.motorE.elec = new int[]{245, 128, 128, 128};
        model.motorF.elec = new int[]{10, 128, 128, 128};

        model.motorA.gears = new int[]{10, 10, 10, 10};
        model.motorB.gears = new int[]{10, 10, 10, 10};
        model.motorC.gears = new int[]{10, 10, 10, 10};
        model.motorD.gears = new int[]{10, 10, 10, 10};
        model.motorE.gears = new int[]{10, 10, 10, 10};
        model.motorF.gears = new int[]{10, 10, 10, 10};
        return model;
    }

    /**
     * 控制部分初始化的数据
     *
     * @return
     */

    public static List<GroupDataModel> creatControlDefault() {
        // Produces ten groups named A through J, each with three identical detail entries, for 30
        // DataDetailModel objects and 240 Motor objects in all.
        List<GroupDataModel> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            GroupDataModel model = new GroupDataModel();
            model.name = title[i];

            model.gearDatas = new ArrayList<>();
            for (int j = 0; j < 3; j++) {
                GroupDataModel.DataDetailModel detailModel = new GroupDataModel.DataDetailModel();
                detailModel.a_up = new GroupDataModel.Motor();
                detailModel.b_up = new GroupDataModel.Motor();
                detailModel.c_up = new GroupDataModel.Motor();
                detailModel.d_up = new GroupDataModel.Motor();
                detailModel.a_back = new GroupDataModel.Motor();
                detailModel.b_back = new GroupDataModel.Motor();
                detailModel.c_back = new GroupDataModel.Motor();
                detailModel.d_back = new GroupDataModel.Motor();

                // Each up motor holds 245 at its letter's index (a at 0 through d at 3), and the
                // matching back motor holds 10 at that same index; every other entry is 128.
                detailModel.a_up.elec = new int[]{245, 128, 128, 128};
                detailModel.b_up.elec = new int[]{128, 245, 128, 128};
                detailModel.c_up.elec = new int[]{128, 128, 245, 128};
                detailModel.d_up.elec = new int[]{128, 128, 128, 245};
                detailModel.a_back.elec = new int[]{10, 128, 128, 128};
                detailModel.b_back.elec = new int[]{128, 10, 128, 128};
                detailModel.c_back.elec = new int[]{128, 128, 10, 128};
                detailModel.d_back.elec = new int[]{128, 128, 128, 10};

                // Gears arrays are assigned to the four up motors, each a separate array of four
                // 10s.
                detailModel.a_up.gears = new int[]{10, 10, 10, 10};
                detailModel.b_up.gears = new int[]{10, 10, 10, 10};
                detailModel.c_up.gears = new int[]{10, 10, 10, 10};
                detailModel.d_up.gears = new int[]{10, 10, 10, 10};
                model.gearDatas.add(detailModel);
            }
            list.add(model);
        }
        return list;
    }

    /**
     * 手动控制部分，默认数据
     *
     * @return
     */

    public static List<SingleHandModel> creatSingleHandDefault() {
        List<SingleHandModel> list = new ArrayList<>();
        // Six SingleHandModel objects are created with their own constructor defaults; nothing
        // else is set on them here.
        for (int i = 0; i < 6; i++) {
            list.add(new SingleHandModel());
        }
        return list;
    }

    public static void copyArray(int[] from, int[] to) {
        // Copies exactly the first four elements. System.arraycopy throws
        // IndexOutOfBoundsException if either array is shorter than four and NullPointerException
        // if either is null. Target elements past index 3 are left untouched.
        System.arraycopy(from, 0, to, 0, 4);
    }

    public static GroupDataModel creatMControlDefault() {
        // Builds a single group named "A" (title[0]) whose three detail entries match those of
        // each group from creatControlDefault.
        GroupDataModel model = new GroupDataModel();
        model.name = title[0];

        model.gearDatas = new ArrayList<>();
        for (int j = 0; j < 3; j++) {
            GroupDataModel.DataDetailModel detailModel = new GroupDataModel.DataDetailModel();
            detailModel.a_up = new GroupDataModel.Motor();
            detailModel.b_up = new GroupDataModel.Motor();
            detailModel.c_up = new GroupDataModel.Motor();
            detailModel.d_up = new GroupDataModel.Motor();
            detailModel.a_back = new GroupDataModel.Motor();
            detailModel.b_back = new GroupDataModel.Motor();
            detailModel.c_back = new GroupDataModel.Motor();
            detailModel.d_back = new GroupDataModel.Motor();

            detailModel.a_up.elec = new int[]{245, 128, 128, 128};
            detailModel.b_up.elec = new int[]{128, 245, 128, 128};
            detailModel.c_up.elec = new int[]{128, 128, 245, 128};
            detailModel.d_up.elec = new int[]{128, 128, 128, 245};
            detailModel.a_back.elec = new int[]{10, 128, 128, 128};
            detailModel.b_back.elec = new int[]{128, 10, 128, 128};
            detailModel.c_back.elec = new int[]{128, 128, 10, 128};
            detailModel.d_back.elec = new int[]{128, 128, 128, 10};

            detailModel.a_up.gears = new int[]{10, 10, 10, 10};
            detailModel.b_up.gears = new int[]{10, 10, 10, 10};
            detailModel.c_up.gears = new int[]{10, 10, 10, 10};
            detailModel.d_up.gears = new int[]{10, 10, 10, 10};
            model.gearDatas.add(detailModel);
        }
        return model;
    }
}
