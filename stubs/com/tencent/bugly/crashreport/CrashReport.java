/*
 * Stand-in for Tencent Bugly's crash reporter: crashes are not sent anywhere.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context) {
    }
}
