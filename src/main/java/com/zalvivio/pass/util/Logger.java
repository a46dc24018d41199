package com.zalvivio.pass.util;

import android.util.Log;

/**
 * Debug log of the older screens (their imports named it under several package names).
 */
public class Logger {
    private static final String TAG = "pass";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void print(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
