/*
 * Gathers cache entries under fixed names. Some are new entries keyed by string resources; the
 * rest are aliases of CacheUtils entries, so writing through either name changes the same stored
 * value. The size and clear helpers pass straight to CacheUtils and let its exceptions through.
 */
package com.zalvivio.pass.util;

import android.content.Context;

import com.zalvivio.frame1.data.fileCache.CacheEntries;
import com.zalvivio.pass.R;

/**
 * Cache entries of the older screens.
 */
public final class AppCache {
    /** Which journey list to reload: 1 real-time orders, 2 appointments (also written as store/instance). */
    public static final CacheEntries.IntegerCacheEntry JOURNEY_REFRESH =
            new CacheEntries.IntegerCacheEntry(R.string.app_cache_journey_refresh, 0);
    /**
     * store and instance are the same object as JOURNEY_REFRESH, not copies.
     */
    public static final CacheEntries.IntegerCacheEntry store = JOURNEY_REFRESH;
    public static final CacheEntries.IntegerCacheEntry instance = JOURNEY_REFRESH;
    /**
     * These are the very CacheUtils.poiEntry and passengerEndEntry objects, so DESTINATION and
     * LOCATION read the same value.
     */
    public static final CacheEntries.StringCacheEntry POI_HISTORY = CacheUtils.poiEntry;
    public static final CacheEntries.StringCacheEntry DESTINATION = CacheUtils.passengerEndEntry;
    /** The trip screen's estimate is for the place the route screen cached as "lat,lng". */
    public static final CacheEntries.StringCacheEntry LOCATION = DESTINATION;
    /**
     * Each new string entry reads as an empty string when nothing was stored.
     */
    public static final CacheEntries.StringCacheEntry CACHE_DATA =
            new CacheEntries.StringCacheEntry(R.string.app_cache_data, "");
    public static final CacheEntries.StringCacheEntry USER_ACCOUNT =
            new CacheEntries.StringCacheEntry(R.string.app_cache_user_account, "");
    public static final CacheEntries.StringCacheEntry USER_PROFILE =
            new CacheEntries.StringCacheEntry(R.string.app_cache_user_profile, "");
    public static final CacheEntries.StringCacheEntry USER_STATE =
            new CacheEntries.StringCacheEntry(R.string.app_cache_user_state, "");

    public static String getCacheSize(Context context) throws Exception {
        return CacheUtils.getTotalCacheSize(context);
    }

    public static void clearCache(Context context) throws Exception {
        CacheUtils.clearCache(context);
    }
}
