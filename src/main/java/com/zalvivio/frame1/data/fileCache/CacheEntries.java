/*
 * Defines five typed preference entries, for Integer, Long, Boolean, String and Set<String>, each
 * built from a string resource id that names its key and from a default value. getKey turns the
 * resource id into the key through the given Context each time it is called. getValue and putValue
 * pass the entry itself to the matching SharedPrefsHelper method, which reads or writes the app's
 * default SharedPreferences and falls back to getDefaultValue when the key is absent. Two entries
 * built from the same resource id share one stored key.
 */
package com.zalvivio.frame1.data.fileCache;

import android.content.Context;

import java.util.Set;

public class CacheEntries {
    /**
     * The default must not be null: getInt2 unboxes it into an int, so a null default throws
     * NullPointerException on every read.
     */
    public static class IntegerCacheEntry extends CacheEntry<Integer> {
        private int keyResId;
        private Integer defaultValue;

        public IntegerCacheEntry(int keyResId, Integer defaultValue) {
            this.keyResId = keyResId;
            this.defaultValue = defaultValue;
        }

        @Override
        public String getKey(Context context) {
            return context.getString(keyResId);
        }

        @Override
        public Integer getDefaultValue(Context context) {
            return defaultValue;
        }

        public Integer getValue(Context context) {
            return SharedPrefsHelper.getInt2(this, context);
        }

        /**
         * A null value throws NullPointerException here, because putInt2 takes a primitive int.
         */
        public void putValue(Integer value, Context context) {
            SharedPrefsHelper.putInt2(this, value, context);
        }
    }

    /**
     * Same unboxing rule as IntegerCacheEntry: both a null default and a null value passed to
     * putValue throw NullPointerException.
     */
    public static class LongCacheEntry extends CacheEntry<Long> {
        private int keyResId;
        private Long defaultValue;

        public LongCacheEntry(int keyResId, Long defaultValue) {
            this.keyResId = keyResId;
            this.defaultValue = defaultValue;
        }

        @Override
        public String getKey(Context context) {
            return context.getString(keyResId);
        }

        @Override
        public Long getDefaultValue(Context context) {
            return defaultValue;
        }

        public Long getValue(Context context) {
            return SharedPrefsHelper.getLong2(this, context);
        }

        public void putValue(Long value, Context context) {
            SharedPrefsHelper.putLong2(this, value, context);
        }
    }

    /**
     * Same unboxing rule again: a null default or a null value throws when the Boolean is unboxed.
     */
    public static class BooleanCacheEntry extends CacheEntry<Boolean> {
        private int keyResId;
        private Boolean defaultValue;

        public BooleanCacheEntry(int keyResId, Boolean defaultValue) {
            this.keyResId = keyResId;
            this.defaultValue = defaultValue;
        }

        @Override
        public String getKey(Context context) {
            return context.getString(keyResId);
        }

        @Override
        public Boolean getDefaultValue(Context context) {
            return defaultValue;
        }

        public Boolean getValue(Context context) {
            return SharedPrefsHelper.getBoolean2(this, context);
        }

        public void putValue(Boolean value, Context context) {
            SharedPrefsHelper.putBoolean2(this, value, context);
        }
    }

    /**
     * A null default is allowed here; getValue then returns null while the key is unset.
     */
    public static class StringCacheEntry extends CacheEntry<String> {
        private int keyResId;
        private String defaultValue;

        public StringCacheEntry(int keyResId, String defaultValue) {
            this.keyResId = keyResId;
            this.defaultValue = defaultValue;
        }

        @Override
        public String getKey(Context context) {
            return context.getString(keyResId);
        }

        @Override
        public String getDefaultValue(Context context) {
            return defaultValue;
        }

        public String getValue(Context context) {
            return SharedPrefsHelper.getString2(this, context);
        }

        public void putValue(String value, Context context) {
            SharedPrefsHelper.putString2(this, value, context);
        }
    }

    /**
     * Per Android's SharedPreferences rules, the set returned by getValue must not be modified;
     * pass a new set to putValue.
     */
    public static class StringSetCacheEntry extends CacheEntry<Set<String>> {
        private int keyResId;
        private Set<String> defaultValue;

        public StringSetCacheEntry(int keyResId, Set<String> defaultValue) {
            this.keyResId = keyResId;
            this.defaultValue = defaultValue;
        }

        @Override
        public String getKey(Context context) {
            return context.getString(keyResId);
        }

        @Override
        public Set<String> getDefaultValue(Context context) {
            return defaultValue;
        }

        public Set<String> getValue(Context context) {
            return SharedPrefsHelper.getStringSet2(this, context);
        }

        public void putValue(Set<String> value, Context context) {
            SharedPrefsHelper.putStringSet2(this, value, context);
        }
    }

}
