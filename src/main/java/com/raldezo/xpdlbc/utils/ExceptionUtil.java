/*
 * Turns a network or storage Throwable into a fixed Chinese message for display, and falls back to
 * the exception's own message for any type not listed.
 */
package com.raldezo.xpdlbc.utils;

import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.exception.StorageException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 网络错误的帮助类
 */

public class ExceptionUtil {

    public static String getException(Throwable exception) {
        String msg;
        if (exception instanceof UnknownHostException || exception instanceof ConnectException) {
            msg = "网络连接失败，请连接网络";
        } else if (exception instanceof SocketTimeoutException) {
            msg = "网络请求超时";
        } else if (exception instanceof HttpException) {
            msg = "服务端出错了,请稍后再试";
        } else if (exception instanceof StorageException) {
            msg = "sd卡不存在或者没有权限";
        } else {
            // Unlisted types return getMessage(), which can be null. A null argument fails every
            // instanceof test and then throws NullPointerException here.
            msg = exception.getMessage();
        }
        return msg;
    }

}
