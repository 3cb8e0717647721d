/*
 * Sends each preset movement as one SendingCodeUtils.controlAll call that pairs two AppConfig
 * values. The first value is a turn constant or STOP_CONTENT, and the second is a forward or back
 * constant or STOP_CONTENT. Callers pick a movement just by calling the matching static method; no
 * method here keeps state.
 */
package com.raldezo.xpdlbc.utils;

import com.raldezo.xpdlbc.base.AppConfig;
import com.raldezo.xpdlbc.blueutils.SendingCodeUtils;

/**
 * 机器正常状态下的控制命令
 */

public class DirectionUtil2_0 {
    /**
     * 一、2.0正常前进
     */

    public static void forwardFast() {
        SendingCodeUtils.getInstance().controlAll(AppConfig.STOP_CONTENT, AppConfig.Forward_Fast);
    }

    /**
     * 二、2.0正常前进，右转加速
     */

    public static void slowForwardLeft() {
        SendingCodeUtils.getInstance().controlAll(AppConfig.Right_Fast, AppConfig.Forward_Slow);
    }

    /**
     * 三、2.0正常前进，左转加速
     */

    public static void slowForwardRight() {
        SendingCodeUtils.getInstance().controlAll(AppConfig.Left_Fast, AppConfig.Forward_Slow);
    }

    /**
     * 四、2.0正常停止
     */

    public static void stop() {
        // Both arguments are STOP_CONTENT, so neither half of the command carries a movement
        // value.
        SendingCodeUtils.getInstance().controlAll(AppConfig.STOP_CONTENT, AppConfig.STOP_CONTENT);
    }

    /**
     * 五、2.0正常后退
     */

    public static void normalBackward() {
        SendingCodeUtils.getInstance().controlAll(AppConfig.STOP_CONTENT, AppConfig.Back_Fast);
    }

    /**
     * 六、2.0正常左转（原地单路转）
     */

    public static void turnLeft() {
        SendingCodeUtils.getInstance().controlAll(AppConfig.Left_Fast, AppConfig.STOP_CONTENT);
    }

    /**
     * 七、2.0正常右转（原地单路转）
     */

    public static void turnRight() {
        SendingCodeUtils.getInstance().controlAll(AppConfig.Right_Fast, AppConfig.STOP_CONTENT);
    }
}
