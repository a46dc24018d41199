package com.altetro.zy.utils.init;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * App-wide set-up of the library's utilities: gives the Logger its logcat adapter, without which
 * Logger prints nothing.
 */
public class AppInitializer {
    private static boolean initialized;

    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        Logger.addLogAdapter(new AndroidLogAdapter());
        initialized = true;
    }
}
