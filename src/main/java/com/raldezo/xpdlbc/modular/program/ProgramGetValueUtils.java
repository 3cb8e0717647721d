/*
 * Translates the program's string and numeric codes into the values the runtime needs. Group and
 * group-task menu letters become indexes from 0 to 9, sound codes become raw resource names, and a
 * note number is split into octave and pitch to name a guitar sample. Two predicates test sensor
 * readings and ultrasonic values against a condition. The methods keep no state and fall back to
 * 0, false or an empty string for codes they do not recognise or input they cannot parse.
 */
package com.raldezo.xpdlbc.modular.program;

import com.raldezo.xpdlbc.utils.LogUtil;

/**
 * 获取不同指令返回来的数据判断所需要的数据
 */
public class ProgramGetValueUtils {

    /**
     * 获取层级数
     */
    public static int getStartGroupValue(String item) {
        // GROUPING_A through GROUPING_J map to 0 through 9; any other string also yields 0, so an
        // unknown code cannot be told apart from GROUPING_A.
        int value = 0;
        switch (item) {
            case "GROUPING_A":
                value = 0;
                break;
            case "GROUPING_B":
                value = 1;
                break;
            case "GROUPING_C":
                value = 2;
                break;
            case "GROUPING_D":
                value = 3;
                break;
            case "GROUPING_E":
                value = 4;
                break;
            case "GROUPING_F":
                value = 5;
                break;
            case "GROUPING_G":
                value = 6;
                break;
            case "GROUPING_H":
                value = 7;
                break;
            case "GROUPING_I":
                value = 8;
                break;
            case "GROUPING_J":
                value = 9;
                break;
            default:
                value = 0;
                break;
        }
        return value;
    }

    /**
     * 判断是否为需要的方式
     */
    static boolean isTheNeedSensType(int value, float[] sensValues) {
        // The value chooses the test: 1 and 2 check sensValues[1] below -5 or above 5, 3 checks
        // sensValues[2] below -5, 4 checks sensValues[2] above 8, and 5 checks any axis beyond 15
        // in either direction; other values return false.
        boolean isSuccess = false;
        try {
            switch (value) {
                case 1:
                    if (sensValues[1] < -5) {
                        //向左倾斜
                        isSuccess = true;
                        LogUtil.Log("===向左倾斜");
                    }
                    break;
                case 2:
                    if (sensValues[1] > 5) {
                        //向右倾斜
                        isSuccess = true;
                        LogUtil.Log("===向右倾斜");
                    }
                    break;
                case 3:
                    if (sensValues[2] < -5) {
                        //向下倾斜
                        isSuccess = true;
                        LogUtil.Log("===向下倾斜");
                    }
                    break;
                case 4:
                    // The bounds are strict, so a reading of exactly 8 does not count, while 8.5
                    // does.
                    if (sensValues[2] > 8) {
                        //向上倾斜
                        isSuccess = true;
                        LogUtil.Log("===向上倾斜");
                    }
                    break;
                case 5:
                    // Uses absolute values, so a reading of {0, -16, 0} counts as a shake just as
                    // {0, 16, 0} does.
                    if (Math.abs(sensValues[0]) > 15 || Math.abs(sensValues[1]) > 15 || Math.abs(sensValues[2]) > 15) {
                        //当其中一个方向大于15时就可判定晃动了
                        isSuccess = true;
                        LogUtil.Log("=====摇一摇");
                    }
                    break;
                    default:
                        break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 获取分组任务对应的序号
     */
    public static int getValueByGroupTask(String s) {
        // GROUP_TASK_MENU_A through GROUP_TASK_MENU_J map to 0 through 9, and unknown strings fall
        // back to 0 like getStartGroupValue.
        int value = 0;
        switch (s) {
            case "GROUP_TASK_MENU_A":
                value = 0;
                break;
            case "GROUP_TASK_MENU_B":
                value = 1;
                break;
            case "GROUP_TASK_MENU_C":
                value = 2;
                break;
            case "GROUP_TASK_MENU_D":
                value = 3;
                break;
            case "GROUP_TASK_MENU_E":
                value = 4;
                break;
            case "GROUP_TASK_MENU_F":
                value = 5;
                break;
            case "GROUP_TASK_MENU_G":
                value = 6;
                break;
            case "GROUP_TASK_MENU_H":
                value = 7;
                break;
            case "GROUP_TASK_MENU_I":
                value = 8;
                break;
            case "GROUP_TASK_MENU_J":
                value = 9;
                break;
            default:
                value = 0;
                break;
        }
        return value;
    }

    /**
     * 更具类型和要求的大小判断是否满足条件
     */
    static boolean judgeByUltrasonic(String type, String valueNeedCompare, int value) {
        // Types "1" to "4" compare value against the parsed threshold with >=, >, <= and <; for
        // example type "3" with "20.5" and 20 gives true. Type "5" compares strings, so "20"
        // matches 20 but "20.0" does not. A null type, a threshold that does not parse or an
        // unknown type all yield false.
        boolean isSuccess = false;
        try {
            switch (type) {
                case "1":
                    if (value >= Float.parseFloat(valueNeedCompare)) {
                        isSuccess = true;
                    }
                    break;
                case "2":
                    if (value > Float.parseFloat(valueNeedCompare)) {
                        isSuccess = true;
                    }
                    break;
                case "3":
                    if (value <= Float.parseFloat(valueNeedCompare)) {
                        isSuccess = true;
                    }
                    break;
                case "4":
                    if (value < Float.parseFloat(valueNeedCompare)) {
                        isSuccess = true;
                    }
                    break;
                case "5":
                    if (valueNeedCompare.equals(String.valueOf(value))) {
                        isSuccess = true;
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static String getNameSoundPlay(String value) {
        // SOUND_PLAY_1 to SOUND_PLAY_12 name the animal clips and SOUND_PLAYUNTILDONE_1 to
        // SOUND_PLAYUNTILDONE_8 name the note clips; any other code returns an empty string.
        String soundPlay = "";
        switch (value) {
            case "SOUND_PLAY_1":
                soundPlay = "animal_bear";
                break;
            case "SOUND_PLAY_2":
                soundPlay = "animal_bird";
                break;
            case "SOUND_PLAY_3":
                soundPlay = "animal_chicken";
                break;
            case "SOUND_PLAY_4":
                soundPlay = "animal_cattle";
                break;
            case "SOUND_PLAY_5":
                soundPlay = "animal_dog";
                break;
            case "SOUND_PLAY_6":
                soundPlay = "animal_elephant";
                break;
            case "SOUND_PLAY_7":
                soundPlay = "animal_giraffe";
                break;
            case "SOUND_PLAY_8":
                soundPlay = "animal_horse";
                break;
            case "SOUND_PLAY_9":
                soundPlay = "animal_lion";
                break;
            case "SOUND_PLAY_10":
                soundPlay = "animal_monkey";
                break;
            case "SOUND_PLAY_11":
                soundPlay = "animal_pig";
                break;
            case "SOUND_PLAY_12":
                soundPlay = "animal_tiger";
                break;
            case "SOUND_PLAYUNTILDONE_1":
                soundPlay = "c5";
                break;
            case "SOUND_PLAYUNTILDONE_2":
                soundPlay = "d5";
                break;
            case "SOUND_PLAYUNTILDONE_3":
                soundPlay = "e5";
                break;
            case "SOUND_PLAYUNTILDONE_4":
                soundPlay = "f5";
                break;
            case "SOUND_PLAYUNTILDONE_5":
                soundPlay = "g5";
                break;
            case "SOUND_PLAYUNTILDONE_6":
                soundPlay = "a5";
                break;
            case "SOUND_PLAYUNTILDONE_7":
                soundPlay = "b5";
                break;
            case "SOUND_PLAYUNTILDONE_8":
                soundPlay = "c6";
                break;
            default:
                break;
        }
        return soundPlay;
    }

    public static String getValuePlayNote(String value) {
        String note = "";
        try {
            // The octave is the number divided by 12 and the pitch is the remainder. For example
            // 60 gives octave 5 and pitch 0, producing "guitar_c6", while 64 gives "guitar_e6".
            int midiNote = Integer.parseInt(value);
            int octave = (midiNote / 12);
            int noteNumber = (midiNote % 12);
            switch (noteNumber) {
                case 0:
                    //vk_do
                    note = String.format("guitar_c%d", octave + 1);
                    break;
                case 1:
                    //#do
                    note = String.format("guitar_c%d", octave + 1 + 1);
                    break;
                case 2:
                    //vk_re
                    note = String.format("guitar_d%d", octave + 1);
                    break;
                case 3:
                    //#re
                    note = String.format("guitar_e%d", octave + 1 - 1);
                    break;
                case 4:
                    //vk_mi
                    note = String.format("guitar_e%d", octave + 1);
                    break;
                case 5:
                    //vk_fa
                    note = String.format("guitar_eh%d", octave + 1);
                    break;
                case 6:
                    //#fa
                    note = String.format("guitar_eh%d", octave + 1 + 1);
                    break;
                case 7:
                    //vk_sol
                    note = String.format("guitar_g%d", octave + 1);
                    break;
                case 8:
                    //#sol
                    note = String.format("guitar_g%d", octave + 1 + 1);
                    break;
                case 9:
                    //vk_la
                    note = String.format("guitar_a%d", octave + 1);
                    break;
                case 10:
                    //#la
                    note = String.format("guitar_b%d", octave + 1 - 1);
                    break;
                case 11:
                    //vk_si
                    note = String.format("guitar_b%d", octave + 1);
                    break;
                // A negative number leaves a negative remainder that matches no case, and text
                // that is not an integer is caught below; both return an empty string.
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return note;
    }
}
