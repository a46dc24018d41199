/*
 * Static helpers that change the status bar of an activity's window: either a solid color, or a
 * transparent bar with the content laid out beneath it. Both act at once, check the API level, and
 * do nothing below the levels they need.
 */
package com.zalvivio.network.car.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarHelper {

    /**
     * Paints the status bar with color (API 21+).
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flag would override the bar color, so it is cleared;
            // DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Same as setStatusBarColor.
     */
    public static void setColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    /**
     * Lets the content draw under a see-through status bar (full-screen pages such as the splash).
     */
    public static void setTranslucent(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN lays the content under the status bar, and LAYOUT_STABLE keeps the
            // insets steady as bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no bar color, so the system's translucent bar is used instead.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
