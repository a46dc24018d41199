/*
 * Passes short and long toasts, given as text or as a string resource id, straight on to the
 * widget library's ToastUtil method of the same name; nothing is kept or changed here.
 */
package com.zalvivio.frame1.toast;

import android.support.annotation.StringRes;

/**
 * The frame's name for com.altetro.zy.widget.ToastUtil.
 */
public class ToastUtil {

    public static void show(String message) {
        com.altetro.zy.widget.ToastUtil.show(message);
    }

    public static void show(@StringRes int resId) {
        com.altetro.zy.widget.ToastUtil.show(resId);
    }

    public static void showLong(String message) {
        com.altetro.zy.widget.ToastUtil.showLong(message);
    }

    public static void showLong(@StringRes int resId) {
        com.altetro.zy.widget.ToastUtil.showLong(resId);
    }
}
