package com.zalvivio.network.car.util

/**
 * Keys of the cached location and city (the ones the address screens read).
 */
object CacheKeys {

    fun locationKey(): String = ACacheConfig.ACACHE_LOCATION

    fun cityKey(): String = ACacheConfig.A_CACHE_LOCATION_CITY
}
