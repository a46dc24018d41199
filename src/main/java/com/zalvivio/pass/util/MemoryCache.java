package com.zalvivio.pass.util;

import com.zalvivio.frame1.data.fileCache.CacheEntries;

/**
 * The stored user id and last location under the names PassengerApp reads them by; the same
 * entries as CacheUtils.passengerIdEntry / driverLocationEntry.
 */
public final class MemoryCache {
    public static final CacheEntries.StringCacheEntry USERID = CacheUtils.passengerIdEntry;
    public static final CacheEntries.StringCacheEntry driverLocationEntry = CacheUtils.driverLocationEntry;

    private MemoryCache() {
    }
}
