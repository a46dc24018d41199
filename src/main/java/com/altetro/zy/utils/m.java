package com.altetro.zy.utils;

/**
 * Emptiness check, the same job as StringUtil.isEmpty.
 */
public class m {
    public static boolean a(String s) {
        return StringUtil.isEmpty(s);
    }
}
