/*
 * Exposes an LBS's type and attache; reading attache throws NullPointerException when it is null.
 */
package com.zalvivio.network.car.event

import com.zalvivio.network.car.model.LBS

class LBSEvent(private var lbs: LBS) {
    val type: Int
        get() = lbs.type

    val attache: LBS.Attache
        get() = lbs.attache!!
}
