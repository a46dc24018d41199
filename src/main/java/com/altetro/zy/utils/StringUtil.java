package com.altetro.zy.utils;

/**
 * String checks.
 */
public class StringUtil {
    /** True for null, "" and text of spaces only. */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }
}
