// Stand-in for the Umeng analytics SDK's MobclickAgent (the served SDK does not load under
// Robolectric): session and event calls are accepted and dropped.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
