package com.altetro.zy.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Screen size and dp conversion from the system display metrics (no Context needed).
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * dp to pixels, as dpToPx.
     */
    public static int getScreen(float dp) {
        return dpToPx(dp);
    }
}
