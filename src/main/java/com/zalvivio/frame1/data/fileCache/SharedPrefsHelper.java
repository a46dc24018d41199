/*
 * Reads and writes typed values in the app's default SharedPreferences, addressed by CacheKey
 * objects that resolve their key and default through a Context. Getters pass the key's default to
 * SharedPreferences, so an absent key yields that default. Each write opens a fresh Editor through
 * edit2 and finishes it at once: puts with apply, removal and clearing with commit.
 */
package com.zalvivio.frame1.data.fileCache;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

/**
 * 数据持久化工具
 */
public class SharedPrefsHelper {
    /**
     * Both methods take a Context, so keys can come from string resources.
     */
    public interface CacheKey<T> {

        String getKey(Context context);

        T getDefaultValue(Context context);
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString2(CacheKey<String> cacheKey, Context context) {
        return getPreferences(context).getString(cacheKey.getKey(context), cacheKey.getDefaultValue(context));
    }

    public static Set<String> getStringSet2(CacheKey<Set<String>> cacheKey, Context context) {
        return getPreferences(context).getStringSet(cacheKey.getKey(context), cacheKey.getDefaultValue(context));
    }

    /**
     * The Integer default is unboxed to int before the call, so a null default throws
     * NullPointerException; getLong2 and getBoolean2 follow the same rule.
     */
    public static int getInt2(CacheKey<Integer> cacheKey, Context context) {
        return getPreferences(context).getInt(cacheKey.getKey(context), cacheKey.getDefaultValue(context));
    }

    public static long getLong2(CacheKey<Long> cacheKey, Context context) {
        return getPreferences(context).getLong(cacheKey.getKey(context), cacheKey.getDefaultValue(context));
    }

    public static boolean getBoolean2(CacheKey<Boolean> cacheKey, Context context) {
        return getPreferences(context).getBoolean(cacheKey.getKey(context), cacheKey.getDefaultValue(context));
    }

    /**
     * Every put below starts a new Editor, so two puts are two separate writes, not one batch.
     */
    public static SharedPreferences.Editor edit2(Context context) {
        return getPreferences(context).edit();
    }

    public static void putString2(CacheKey<String> cacheKey, String value, Context context) {
        // apply updates the in-memory values at once and writes to disk in the background,
        // returning nothing.
        edit2(context).putString(cacheKey.getKey(context), value).apply();
    }

    public static void putStringSet2(CacheKey<Set<String>> cacheKey, Set<String> value, Context context) {
        edit2(context).putStringSet(cacheKey.getKey(context), value).apply();
    }

    public static void putInt2(CacheKey<Integer> cacheKey, int value, Context context) {
        edit2(context).putInt(cacheKey.getKey(context), value).apply();
    }

    public static void putLong2(CacheKey<Long> cacheKey, long value, Context context) {
        edit2(context).putLong(cacheKey.getKey(context), value).apply();
    }

    public static void putBoolean2(CacheKey<Boolean> cacheKey, boolean value, Context context) {
        edit2(context).putBoolean(cacheKey.getKey(context), value).apply();
    }

    public static void removeValue(CacheKey<?> cacheKey, Context context) {
        // commit writes to disk on the calling thread; its boolean result is ignored here.
        edit2(context).remove(cacheKey.getKey(context)).commit();
    }

    public static void clearPreferences(Context context) {
        // Removes every key in the default preferences file, including those of other CacheKey
        // entries.
        edit2(context).clear().commit();
    }
}
