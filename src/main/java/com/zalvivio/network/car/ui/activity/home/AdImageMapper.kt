/*
 * RxJava Function that turns an Ad.A entry into its adImg string.
 */
package com.zalvivio.network.car.ui.activity.home

import com.zalvivio.network.car.mvp.model.Ad
import io.reactivex.functions.Function

object AdImageMapper : Function<Ad.A, String> {
    override fun apply(it: Ad.A): String = it.adImg
}
