package com.raldezo.xpdlbc.baidu.util;

import android.os.Handler;

/**
 * 打印日志的帮助类。
 */
public class MyLogger {
    private static Handler handler;
    private static final String TAG = "MyLogger";
    private static final String ERROR = "ERROR";
    private static final String INFO = "INFO";
    /**
     * While this is false, log() returns at once, so info and error print nothing.
     */
    private static final boolean ENABLE = false;

    /**
     * 打印info
     *
     * @param msg 消息内容
     */
    public static void info(String msg) {
        info(TAG, msg);
    }

    /**
     * 打印info
     *
     * @param tag 标签
     * @param msg 消息内容
     */
    public static void info(String tag, String msg) {
        log(INFO, tag, msg);
    }

    /**
     * 打印error
     *
     * @param msg 消息内容
     */
    public static void error(String msg) {
        error(TAG, msg);
    }

    /**
     * 打印error
     *
     * @param tag 标签
     * @param msg 消息内容
     */
    public static void error(String tag, String msg) {
        log(ERROR, tag, msg);
    }

    /**
     * Both levels funnel through here. The stored handler is never read in this class.
     */
    private static void log(String level, String tag, String msg) {
        if (!ENABLE) {
            return;
        }
    }

    /**
     * 设置日志回调handler。
     *
     * @param handler handler
     */
    public static void setHandler(Handler handler) {
        // Static, so the handler stays set across callers until replaced.
        MyLogger.handler = handler;
    }
}
