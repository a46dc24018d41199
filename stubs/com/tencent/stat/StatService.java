// Stand-in for Tencent MTA com.tencent.stat.StatService: no analytics here; calls do nothing.
package com.tencent.stat;

import android.app.Application;
import android.content.Context;

public class StatService {
    public static void setContext(Context context) {
    }

    public static void registerActivityLifecycleCallbacks(Application application) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
