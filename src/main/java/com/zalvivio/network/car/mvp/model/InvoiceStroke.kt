/*
 * Gson response model for a trip list: an optional result wraps an optional list of entries
 * holding time, addresses, passenger phone and order total as strings.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

class InvoiceStroke:BaseResult(), Serializable {
    @SerializedName("result")
    var result:Result?=null

    inner class Result:Serializable{
        /**
         * Stays null when the JSON has no list key.
         */
        @SerializedName("list")
        var list:ArrayList<S>?=null
    }

    inner class S:Serializable{
        @SerializedName("time")
        var time= ""
        @SerializedName("start_address")
        var startAddress=""
        @SerializedName("end_address")
        var endAddress=""
        @SerializedName("passenger_phone")
        var passengerPhone=""
        @SerializedName("order_total")
        var orderTotal=""
    }
}
