package com.altetro.zy.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.altetro.zy.SdkInitializer;

public class AppUtils {

    /**
     * versionName of the running app, or "" when it has none or cannot be read. Read through the
     * application context, so an activity not yet attached (a field initializer) may ask.
     */
    public static String getVersionName(Context context) {
        try {
            Context app = SdkInitializer.getContext();
            String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
