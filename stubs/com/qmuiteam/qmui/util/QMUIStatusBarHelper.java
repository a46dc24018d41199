// Stand-in for QMUI's status bar helper (com.qmuiteam.qmui.util.QMUIStatusBarHelper; QMUI is served only for
// AndroidX): setStatusBarLightMode(activity) asks for dark status bar icons (light mode) where the system has it.
package com.qmuiteam.qmui.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class QMUIStatusBarHelper {
    public static boolean setStatusBarLightMode(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < 23) return false;
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }
}
