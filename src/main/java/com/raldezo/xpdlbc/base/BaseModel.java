/*
 * Generic serializable response wrapper holding a success flag, error message and typed result.
 */
package com.raldezo.xpdlbc.base;

import java.io.Serializable;

public class BaseModel<T> implements Serializable {

    public boolean success;
    public String error_msg;

    public T result;


}
