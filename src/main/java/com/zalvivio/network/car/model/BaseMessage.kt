package com.zalvivio.network.car.model

import com.google.gson.annotations.SerializedName

/**
 * The type field every push message carries; the dispatchers read it before parsing the rest.
 */
class BaseMessage {
    @SerializedName("type")
    var type: Int = 0
}
