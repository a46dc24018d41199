package com.altetro.zy.widget;

/**
 * Short toast, the same job as ToastUtil.show.
 */
public class b_2 {
    public static void b(String message) {
        ToastUtil.show(message);
    }
}
