/*
 * Wraps android.util.Log under the "xpdlbc" tag and sends every message at error level.
 */
package com.raldezo.xpdlbc.utils;

import android.util.Log;

public class LogUtil {


    public static final String TAG = "xpdlbc";

    /**
     * As a compile-time false constant it turns every method into a no-op; output appears only
     * when it is set to true.
     */
    public static final boolean hasLog = false;

    public static void Log(String comment) {
        Log(TAG, comment);
    }

    public static void ErrorLog(Exception exception) {
        ErrorLog(TAG, exception);
    }

    public static void ErrorLog(String tag, Exception exception) {
        if (hasLog) {
            Log.e(tag, exception.toString());
        }
    }

    public static void Log(String tag, String content) {
        if (hasLog) {
            Log.e(tag, content);
        }
    }

    public static void e(String content) {
        if (hasLog) {
            Log.e(TAG, content);
        }
    }
}
