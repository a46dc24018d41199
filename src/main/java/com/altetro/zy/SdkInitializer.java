package com.altetro.zy;

import android.app.Application;
import android.content.Context;

/**
 * Entry point of the zy library: keeps the application context for the library's helpers
 * (toasts and the like) that are called without a Context.
 */
public class SdkInitializer {
    private static Application application;

    public static void initialize(Application app) {
        application = app;
    }

    /**
     * Throws IllegalStateException until initialize has run.
     */
    public static Context getContext() {
        if (application == null) {
            throw new IllegalStateException("SdkInitializer.initialize(Application) has not been called");
        }
        return application;
    }
}
