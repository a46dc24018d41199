/*
 * Base for typed preference entries that adds removal of the entry's own key and clearAll, which
 * wipes every key in the default preferences, not only this one.
 */
package com.zalvivio.frame1.data.fileCache;

import android.content.Context;

/**
 * 缓存实体类
 */
public abstract class CacheEntry<T> implements SharedPrefsHelper.CacheKey<T> {
    public void remove(Context context) {
        SharedPrefsHelper.removeValue(this, context);
    }

    public void clearAll(Context context) {
        SharedPrefsHelper.clearPreferences(context);
    }
}
