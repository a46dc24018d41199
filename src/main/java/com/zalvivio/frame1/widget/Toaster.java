/*
 * Maps showShort and showLong, each for text or a string resource id, onto the frame's ToastUtil
 * show and showLong; the private constructor keeps it static-only.
 */
package com.zalvivio.frame1.widget;

import android.support.annotation.StringRes;

import com.zalvivio.frame1.toast.ToastUtil;

/**
 * Short and long toasts under the names the fragments use.
 */
public final class Toaster {
    private Toaster() {
    }

    public static void showLong(String text) {
        ToastUtil.showLong(text);
    }

    public static void showLong(@StringRes int text) {
        ToastUtil.showLong(text);
    }

    public static void showShort(String text) {
        ToastUtil.show(text);
    }

    public static void showShort(@StringRes int text) {
        ToastUtil.show(text);
    }
}
