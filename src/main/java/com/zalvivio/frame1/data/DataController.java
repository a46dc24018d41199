/*
 * Builds and owns app-wide networking objects: one OkHttpClient with timeouts and a disk cache, a
 * Picasso image loader, an ActivityManager and a cache of service providers. getProvider creates
 * each provider class on first request by reflection, passing the application and the shared http
 * client, and returns that same instance afterwards. Picasso downloads through its own
 * OkHttpDownloader rather than httpClient.
 */
package com.zalvivio.frame1.data;

import android.graphics.Bitmap;
import android.net.Uri;

import com.squareup.picasso.OkHttpDownloader;
import com.zalvivio.frame1.util.ActivityManager;
import com.zalvivio.frame1.BaseApplication;
import com.zalvivio.frame1.data.api.BaseServiceProvider;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Data controller will hold all of the data and data services used throughout
 * the app. Make sure that you access these elements through the DataController
 * by getting an instance of it from BaseActivity or BaseFragment.
 */
public class DataController {
  /**
   * Parsed from the literal "true", so it is always true; it turns on Picasso's debug indicators,
   * logging and the failed-load log.
   */
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  /**
   * 50 * 1024 * 1024 = 52,428,800 bytes, the upper bound of the http response cache.
   */
  private static final int DISK_CACHE_SIZE = 50 * 1024 * 1024; // 50MB

  /**
   * Keyed by provider class; every access in getProvider holds the lock on this map.
   */
  protected final Map<Class<?>, BaseServiceProvider<?>> providerCache = new HashMap<>();

  protected BaseApplication application;
  protected final OkHttpClient httpClient;
  protected final Picasso picasso;

  protected final ActivityManager activityManager;

  public DataController(BaseApplication application) {
    this.application = application;
    // httpClient must exist before any provider is built, because createProvider passes it to each
    // constructor.
    httpClient = createOkHttpClient(application);
    picasso = createPicasso(application);
    activityManager = new ActivityManager();
  }

  public Picasso getPicasso() {
    return picasso;
  }

  public ActivityManager getActivityManager() {
    return activityManager;
  }

  private OkHttpClient createOkHttpClient(BaseApplication application) {
    OkHttpClient client = new OkHttpClient();
    client.setConnectTimeout(10000, TimeUnit.MILLISECONDS);
    client.setReadTimeout(10000, TimeUnit.MILLISECONDS);

    // Responses are stored under an "http" folder in the app cache directory.
    File cacheDir = new File(application.getCacheDir(), "http");
    Cache cache = new Cache(cacheDir, DISK_CACHE_SIZE);
    client.setCache(cache);

    return client;
  }

  private Picasso createPicasso(BaseApplication application) {
    Picasso picasso = new Picasso.Builder(application)
        .downloader(new OkHttpDownloader(application))
        .defaultBitmapConfig(Bitmap.Config.ARGB_8888)
        .indicatorsEnabled(DEBUG)
        .loggingEnabled(DEBUG)
        .listener(new Picasso.Listener() {
          @Override
          public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
            if (DEBUG) {
              Timber.e("Failed to load image\uff1apath = %s", uri);
            }
          }
        })
        .build();
    return picasso;
  }

  public <T extends BaseServiceProvider<?>> T getProvider(Class<T> clazz) {
    // Holding the lock across lookup and creation means two threads asking for the same class get
    // a single instance.
    synchronized (providerCache) {
      T provider = (T) providerCache.get(clazz);
      if (provider == null) {
        provider = createProvider(clazz);
        providerCache.put(clazz, provider);
      }
      return provider;
    }
  }

  /**
   * The provider class must declare a public (BaseApplication, OkHttpClient) constructor; any
   * reflection failure is printed and then surfaces as IllegalStateException.
   */
  private  <T extends BaseServiceProvider<?>>  T  createProvider(Class<T> clazz) {
    T provider = null;
    Constructor<T> constructor;
    try {
      constructor = clazz.getConstructor(BaseApplication.class, OkHttpClient.class);
      provider = constructor.newInstance(application, httpClient);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }

    if (provider == null) {
      throw new IllegalStateException("Unable to create provider " + clazz.getName());
    }
    return provider;
  }
}
