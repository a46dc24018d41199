package com.zalvivio.pass.util.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's small key-value cache (strings under a key), kept in its own preferences file and
 * cleared on logout.
 */
public class ACache {
    private final SharedPreferences store;

    private ACache(Context context) {
        store = context.getApplicationContext().getSharedPreferences("ACache", Context.MODE_PRIVATE);
    }

    public static ACache get(Context context) {
        return new ACache(context);
    }

    public void put(String key, String value) {
        store.edit().putString(key, value).apply();
    }

    public String getAsString(String key) {
        return store.getString(key, null);
    }

    public Object getAsObject(String key) {
        return store.getAll().get(key);
    }

    public void clear() {
        store.edit().clear().apply();
    }
}
