package com.zalvivio.frame1.widget;

/**
 * The frame's name for com.altetro.zy.widget.ToastUtil.
 */
public class ToastUtil {

    public static void show(String message) {
        com.altetro.zy.widget.ToastUtil.show(message);
    }
}
