package com.zalvivio.network.car.event

import com.zalvivio.network.car.model.LBS

class LBSEvent(private var lbs: LBS) {
    fun getType(): Int {
        return lbs.type
    }

    /**
     * Throws if the LBS message has no attachment, unlike the nullable getters on the other
     * events.
     */
    fun getAttache(): LBS.Attache {
        return lbs.attache!!
    }
}
