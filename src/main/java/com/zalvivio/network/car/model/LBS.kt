/*
 * Gson fills type, _id and attache from the track push; Attache declares no fields, so attache's
 * content is dropped on parsing.
 */
package com.zalvivio.network.car.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Driver-track push (type 10020).
 */
class LBS : Serializable {
    @SerializedName("type")
    var type: Int = 0
    @SerializedName("_id")
    var _id: String = ""
    @SerializedName("attache")
    var attache: Attache? = null

    class Attache : Serializable
}
