/*
 * Gson reads fare settings from the response's "result" object, whose "charge_config" entry
 * becomes a Pricing of four fee strings; being Serializable, the parsed object can be passed
 * whole.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class NetCarPricing : BaseResult(), Serializable {

    @SerializedName("result")
    var result: Result? = null

    inner class Result : Serializable {
        @SerializedName("charge_config")
        var pricing: Pricing? = null
    }

    inner class Pricing : Serializable {

        @SerializedName("start_price")
        var startPrice: String = ""

        /**
         * The Kotlin names differ from the JSON keys: "distance_fee" maps to mileagePrice and
         * "time_fee" to durationPrice.
         */
        @SerializedName("distance_fee")
        var mileagePrice: String = ""

        @SerializedName("time_fee")
        var durationPrice: String = ""

        @SerializedName("long_distance_fee")
        var longDistancePrice: String = ""
    }

}
