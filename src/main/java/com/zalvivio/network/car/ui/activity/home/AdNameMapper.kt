/*
 * Maps an ad item to its adName; the object can serve directly as an RxJava mapping function.
 */
package com.zalvivio.network.car.ui.activity.home

import com.zalvivio.network.car.mvp.model.Ad

import io.reactivex.functions.Function

object AdNameMapper : Function<Ad.AdItem, String> {
    override fun apply(t: Ad.AdItem): String {
        return mapAdName(t)
    }
    fun mapAdName(adItem: Ad.AdItem):String = adItem.adName
}
