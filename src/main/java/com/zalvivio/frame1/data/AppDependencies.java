/*
 * Holds objects shared across the application, each built once in the constructor: a Picasso image
 * loader, an ActivityManager, and a map of service providers keyed by their class. Callers reach
 * them through the getters, so every caller of getPicasso or getActivityManager gets the same
 * instance for the lifetime of this object.
 */
package com.zalvivio.frame1.data;

import android.graphics.Bitmap;
import android.net.Uri;

import com.zalvivio.frame1.BaseApplication;
import com.zalvivio.frame1.data.api.BaseServiceProvider;
import com.zalvivio.frame1.util.ActivityManager;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class AppDependencies {
    /**
     * Parsed from the literal "true", so it is always true; it turns on Picasso's debug indicators
     * and logging below.
     */
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    private static final int CACHE_SIZE = 50 * 1024 * 1024;
    protected BaseApplication application;
    protected final Picasso picasso;
    protected final ActivityManager activityManager;
    /**
     * Plain HashMap with no locking, so lookups and inserts are not guarded against concurrent
     * threads.
     */
    protected final Map<Class<?>, BaseServiceProvider<?>> services = new HashMap<>();

    public AppDependencies(BaseApplication application) {
        this.application = application;
        this.picasso = buildPicasso(application);
        this.activityManager = new ActivityManager();
    }

    public Picasso getPicasso() {
        return picasso;
    }

    public ActivityManager getActivityManager() {
        return activityManager;
    }

    /**
     * ARGB_8888 takes 4 bytes per pixel, so a 1000 x 1000 bitmap uses about 4,000,000 bytes.
     */
    private Picasso buildPicasso(BaseApplication application) {
        return new Picasso.Builder(application)
                .defaultBitmapConfig(Bitmap.Config.ARGB_8888)
                .indicatorsEnabled(DEBUG)
                .loggingEnabled(DEBUG)
                .listener(new Picasso.Listener() {
                    @Override
                    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                        if (DEBUG) {
                        }
                    }
                }).build();
    }

    /**
     * The cast is unchecked; it holds only while each key maps to a provider of that same class.
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseServiceProvider<?>> T getService(Class<T> type) {
        BaseServiceProvider<?> service = services.get(type);
        if (service == null) {
            service = null;
        }
        if (service == null) {
            services.put(type, service);
        }
        return (T) service;
    }
}
