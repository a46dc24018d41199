package com.zalvivio.frame1.toast;

/**
 * The frame's name for com.altetro.zy.widget.ToastUtil.
 */
public class ToastUtils {

    public static void show(String message) {
        com.altetro.zy.widget.ToastUtil.show(message);
    }
}
