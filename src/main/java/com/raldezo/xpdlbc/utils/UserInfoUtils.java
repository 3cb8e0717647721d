/*
 * Persists user session, settings and screen data in SPUtils preferences, mostly as JSON strings
 * under fixed keys, and reads them back. The logged-in UserModel lives both in storage and in
 * BaseApplication. setUserInfo writes both, getUserInfo reloads storage into the application,
 * isLogin checks memory before storage, and signOut clears both. The list getters return an empty
 * list instead of null, so callers can iterate directly. Each setter must use the same key as its
 * getter.
 */
package com.raldezo.xpdlbc.utils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldezo.xpdlbc.base.BaseApplication;
import com.raldezo.xpdlbc.base.UserModel;
import com.raldezo.xpdlbc.callback.Convert;
import com.raldezo.xpdlbc.modular.control.GroupDataModel;
import com.raldezo.xpdlbc.modular.drive.DriveOneDataModel;
import com.raldezo.xpdlbc.modular.drive.DriveTwoDataModel;
import com.raldezo.xpdlbc.modular.program.CommandModel;
import com.raldezo.xpdlbc.modular.single_pro.SingleHandModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述 : 用户数据管理器
 **/

public class UserInfoUtils {
    /**
     * Preference key under which the logged-in user is stored as JSON.
     */
    private static final String USERINFO = "userinfo";
    private static final String FIRSTLOAD = "firstload";
    private static final String PCINFO = "pcinfo";

    /***********************登录部分*****************************/
    public static UserModel getUserInfo() {
        UserModel model = null;
        SPUtils spUtils = SPUtils.getInstance();
        // A null default lets the blank check below treat a missing key like an empty value, in
        // which case model stays null.
        String cacheString = spUtils.getString(USERINFO, null);
        if (StringUtils.isNotBlank(cacheString)) {
            model = Convert.fromJson(cacheString, UserModel.class);
            // Loading also refreshes the in-memory user, so later isLogin calls take the memory
            // path.
            BaseApplication.getInstance().setLoginUser(model);
        }

        return model;
    }

    public static void setUserInfo(UserModel user) {
        Gson gson = new Gson();
        // Serializes with a new Gson directly, while the other setters use Convert.toJson;
        // getUserInfo reads the value back with Convert.fromJson.
        String saveString = gson.toJson(user);

        SPUtils spUtils = SPUtils.getInstance();
        spUtils.put(USERINFO, saveString);
        BaseApplication.getInstance().setLoginUser(user);
    }

    public static boolean isLogin() {
        // Memory is checked first. Storage is read through getUserInfo only when memory is empty,
        // and that read also repopulates memory when a user is found.
        UserModel model = BaseApplication.getInstance().getLoginUser();
        if (model != null) {
            return true;
        } else {
            model = getUserInfo();
            if (model == null) {
                return false;
            } else {
                return true;
            }
        }
    }

    public static void signOut() {
        // Both places must be cleared, because removing only the stored key would leave isLogin
        // true through the in-memory user.
        BaseApplication.getInstance().setLoginUser(null);
        SPUtils spUtils = SPUtils.getInstance();
        spUtils.remove(USERINFO);
    }

    public static String getUid() {
        if (isLogin()) {
            // Returns the user's eid once isLogin has made sure a user is loaded, or an empty
            // string when nobody is logged in.
            return BaseApplication.getInstance().getLoginUser().getEid();

        } else {
            return "";
        }
    }

    public static boolean isFirstLoad() {
        // Defaults to true, so the value stays true until setFirstload(false) is called.
        return SPUtils.getInstance().getBoolean(FIRSTLOAD, true);
    }

    public static void setFirstload(boolean isfirst) {
        SPUtils.getInstance().put(FIRSTLOAD, isfirst);
    }

    public static boolean getSound() {
        // Uses the overload without an explicit default, so an unset "sound" key yields the
        // library's default.
        return SPUtils.getInstance().getBoolean("sound");
    }

    public static void setSound(boolean isSound) {
        SPUtils.getInstance().put("sound", isSound);
    }

    public static String getLanguage() {
        // Falls back to "zh" when no language has been saved.
        return SPUtils.getInstance().getString("LanguageKY", "zh");
    }

    public static void setLanguage(String content) {
        SPUtils.getInstance().put("LanguageKY", content);
    }

    /*************************************控制部分**************************************************/
    public static List<GroupDataModel> getControlData() {
        // "control5_0" holds the list of groups, while getMControlData uses the separate key
        // "control5_0_m" for a single group.
        String content = SPUtils.getInstance().getString("control5_0");
        List<GroupDataModel> list = Convert.fromJson(content, new TypeToken<List<GroupDataModel>>() {
        }.getType());

        // A null parse result becomes a new empty list, which is not stored until setControlData
        // is called.
        if (list == null)
            return new ArrayList<>();
        else
            return list;
    }

    public static void setControlData(List<GroupDataModel> list) {
        String data = Convert.toJson(list);
        SPUtils.getInstance().put("control5_0", data);
    }


    /**************************************驱动2.0***********************************************/

    public static DriveTwoDataModel getDrTwoData() {
        String content = SPUtils.getInstance().getString("driveTwo");

        // There is no null fallback here, unlike the list getters; the result of Convert.fromJson
        // is returned unchanged.
        return Convert.fromJson(content, DriveTwoDataModel.class);
    }

    public static void setDrTwoData(DriveTwoDataModel model) {
        String content = Convert.toJson(model);
        SPUtils.getInstance().put("driveTwo", content);
    }

    /**************************************1.0***********************************************/

    public static DriveOneDataModel getDrOneData() {
        String content = SPUtils.getInstance().getString("driveOne");

        // Same pattern as getDrTwoData, under the "driveOne" key.
        return Convert.fromJson(content, DriveOneDataModel.class);
    }

    public static void setDrOneData(DriveOneDataModel model) {
        String content = Convert.toJson(model);
        SPUtils.getInstance().put("driveOne", content);
    }

    /*********************************************单轮控制部分, 数据放在本地*****************************************************/
    public static List<SingleHandModel> getSingelProData() {
        String content = SPUtils.getInstance().getString("SingelProData");

        List<SingleHandModel> list = Convert.fromJson(content, new TypeToken<List<SingleHandModel>>() {
        }.getType());

        // A null parse result becomes an empty list, not the six defaults from
        // ControlDataUtil.creatSingleHandDefault.
        if (list == null)
            return new ArrayList<>();
        else
            return list;
    }

    public static void setSingelProData(List<SingleHandModel> model) {
        String content = Convert.toJson(model);
        SPUtils.getInstance().put("SingelProData", content);
    }
    /*********************************************游戏公共部分*****************************************************/

    public static void setGearLeft(int level) {
        SPUtils.getInstance().put("gearLeft", level);
    }

    public static int getGearLeft() {
        // Both gear levels default to 10 when they have never been saved.
        return SPUtils.getInstance().getInt("gearLeft", 10);
    }

    public static void setGearRight(int level) {
        SPUtils.getInstance().put("gearRight", level);
    }

    public static int getGearRight() {
        return SPUtils.getInstance().getInt("gearRight", 10);
    }

    public static List<CommandModel> getLocalActionList(String act) {
        // Each action name gets its own key; for example, act "run" reads "localrun".
        // setLocalActionList must be given the same act string to write that list.
        String content = SPUtils.getInstance().getString(String.format("local%s", act));

        List<CommandModel> list = Convert.fromJson(content, new TypeToken<List<CommandModel>>() {
        }.getType());

        if (list == null)
            return new ArrayList<>();
        else
            return list;
    }

    public static void setLocalActionList(List<CommandModel> commands, String act) {
        String content = Convert.toJson(commands);
        SPUtils.getInstance().put(String.format("local%s", act), content);
    }

    /**************************************控制部分5.0************************************/

    public static GroupDataModel getMControlData() {
        String content = SPUtils.getInstance().getString("control5_0_m");

        // Returns the parsed single group with no null fallback, stored apart from the group list
        // under "control5_0".
        return Convert.fromJson(content, GroupDataModel.class);
    }

    public static void setMControlData(GroupDataModel control) {
        String content = Convert.toJson(control);
        SPUtils.getInstance().put("control5_0_m", content);
    }
}
