/*
 * Holds the success flag and error message of replies without a result, and copies both into a
 * BaseModel<Void> whose result is not set here.
 */
package com.raldezo.xpdlbc.base;

import java.io.Serializable;

/**
 * 没有result的返回
 */
public class SimpleBaseModel implements Serializable {
    public boolean success;
    public String error_msg;

    public BaseModel<Void> toBaseModel() {
        BaseModel<Void> baseModel = new BaseModel<>();
        baseModel.success = success;
        baseModel.error_msg = error_msg;
        return baseModel;
    }
}
