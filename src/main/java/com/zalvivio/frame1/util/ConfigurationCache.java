/*
 * Holds one string preference for the API environment, defaulting to the name of Environment.UAT.
 */
package com.zalvivio.frame1.util;

import com.zalvivio.frame1.Environment;
import com.zalvivio.frame1.data.fileCache.CacheEntries;
import com.zalvivio.pass.R;

public final class ConfigurationCache {
    public static final CacheEntries.StringCacheEntry API_ENVIRONMENT = new CacheEntries.StringCacheEntry(R.string.pref_key_api_environment, Environment.UAT.name);
}
