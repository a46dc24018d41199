package com.zalvivio.pass.util.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings the app keeps between runs for the signed-in user (cached lists, the last ad), in their
 * own preferences file; timeOut() clears them when the session ends.
 */
public class PreferenceHelper {
    private static final String FILE_NAME = "preference_helper";
    private static volatile PreferenceHelper instance;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * null when nothing is stored under key.
     */
    public String get(String key) {
        return preferences.getString(key, null);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void timeOut() {
        preferences.edit().clear().apply();
    }
}
