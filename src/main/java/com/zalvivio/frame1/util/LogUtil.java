/*
 * Writes messages to Logcat under the fixed tag "LogUtil"; log does the same as d, and a null
 * message is logged as the text "null" through String.valueOf.
 */
package com.zalvivio.frame1.util;

import android.util.Log;

/**
 * Logcat output under one tag.
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void log(String message) {
        d(message);
    }
}
