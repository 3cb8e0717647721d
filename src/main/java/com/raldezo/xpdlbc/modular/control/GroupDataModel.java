/*
 * Serializable group settings: a control mode, a name and a list of detail records. Each record
 * holds up and back Motor entries for a, b, c and d.
 */
package com.raldezo.xpdlbc.modular.control;

import java.io.Serializable;
import java.util.List;

public class GroupDataModel implements Serializable {
    public int controlMode;

    public String name;
    public List<DataDetailModel> gearDatas;


    /**
     * The nested classes must be Serializable too, since serializing a GroupDataModel writes every
     * object it references.
     */
    public static class DataDetailModel implements Serializable{
        public Motor a_up;
        public Motor a_back;
        public Motor b_up;
        public Motor b_back;
        public Motor c_up;
        public Motor c_back;
        public Motor d_up;
        public Motor d_back;
    }
    public static class Motor implements Serializable {
        public int[] gears;
        public int[] elec;
    }
}
