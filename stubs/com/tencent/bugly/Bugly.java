/*
 * Stand-in for Tencent Bugly (crash reporting and upgrades): the served SDK's bytecode does not
 * load under Robolectric, and its servers can't be had. Nothing is reported.
 */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
    }
}
