/*
 * Declares string preference entries for two token triples, one general and one for the
 * network-car API, each holding an access, a secret and a user token with fixed fallback strings.
 */
package com.zalvivio.frame1.util;

import com.zalvivio.frame1.data.fileCache.CacheEntries;
import com.zalvivio.pass.R;

public class TokenCache {
    /**
     * Until a value is stored, reads return these fixed defaults, not null.
     */
    public static final CacheEntries.StringCacheEntry API_ACCESS_TOKEN = new CacheEntries.StringCacheEntry(R.string.pref_key_api_access_token, "test");
    public static final CacheEntries.StringCacheEntry API_SECRET_TOKEN = new CacheEntries.StringCacheEntry(R.string.pref_key_api_secret_token, "test.secret");
    public static final CacheEntries.StringCacheEntry API_USER_TOKEN = new CacheEntries.StringCacheEntry(R.string.pref_key_api_user_token, "test.user");
    //网约车三元组
    public static final CacheEntries.StringCacheEntry API_NETWORK_CAR_ACCESS_TOKEN = new CacheEntries.StringCacheEntry(R.string.pref_key_api_network_car_access_token, "test");
    /**
     * Shares its default with API_SECRET_TOKEN but reads its own key.
     */
    public static final CacheEntries.StringCacheEntry API_NETWORK_CAR_SECRET_TOKEN = new CacheEntries.StringCacheEntry(R.string.pref_key_api_network_car_secret_token, "test.secret");
    public static final CacheEntries.StringCacheEntry API_NETWORK_CAR_USER_TOKEN = new CacheEntries.StringCacheEntry(R.string.pref_key_api_network_car_user_token, "test.user");
}
