/*
 * Holds the string keys for cached location, city, last location and common address, with
 * cacheCommonAddress repeating the common-address key.
 */
package com.zalvivio.network.car.util

/**
 * <p>
 * description：　缓存配置类
 * </p>
 */
class ACacheConfig {
    companion object {
        //缓存信息
        val ACACHE_LOCATION="amap_location"
        val A_CACHE_LOCATION_CITY="amap_location_city"
        val ACECHE_LAST_LOCATION="lastLocation"
        val A_CACHE_COMMON_ADDRESS="userCommonAddress"
        val cacheCommonAddress=A_CACHE_COMMON_ADDRESS

    }

}
