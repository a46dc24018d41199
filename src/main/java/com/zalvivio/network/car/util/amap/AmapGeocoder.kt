package com.zalvivio.network.car.util.amap

/**
 * The geocoding and location helper, under the name the screens use.
 */
typealias AmapGeocoder = AMapUtils
