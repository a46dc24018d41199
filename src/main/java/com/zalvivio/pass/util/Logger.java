package com.zalvivio.pass.util;

import android.content.Context;
import android.util.Log;

import com.zalvivio.frame1.util.TokenCache;
import com.zalvivio.pass.util.preference.PreferenceHelper;

/**
 * Debug log of the older screens (their imports named it under several package names).
 */
public class Logger {
    private static final String TAG = "pass";
    public static final Logger instance = new Logger();

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void print(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    /** Ends the session on this device: the account's preferences, tokens and passenger entries are cleared. */
    public void clearLoginInfo(Context context, Context app) {
        PreferenceHelper.getInstance(context).timeOut();
        TokenCache.API_ACCESS_TOKEN.putValue("", app);
        TokenCache.API_USER_TOKEN.putValue("", app);
        TokenCache.API_SECRET_TOKEN.putValue("", app);
        CacheUtils.passengerIdEntry.putValue("", app);
        CacheUtils.passengerEndEntry.putValue("", app);
        CacheUtils.driverLastDistanceEntry.putValue("", app);
    }
}
