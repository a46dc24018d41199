/*
 * Gson-mapped trip response: a BaseResult whose optional result wraps an optional Travel holding
 * the order number, passenger and driver ids, order type, route points, amount, distance, time and
 * bill. Every nested type is Serializable, so the whole object can go into an Intent or Bundle.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.zalvivio.network.car.model.EMessageInfo
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TravelInfo() :BaseResult(),Serializable {
    @SerializedName("result")
    var result :Result? = null
    /**
     * As an inner class, each Result keeps a reference to its enclosing TravelInfo.
     */
    inner class Result :Serializable {
        @SerializedName("travel_info")
        var travelInfo : Travel? = null
    }
    class Travel :Serializable {
        @SerializedName("order_num")
        var orderNum : String = ""
        @SerializedName("passenger_id")
        var passengerId : String = ""
        @SerializedName("driver_id")
        var driverId : String = ""
        @SerializedName("order_type")
        var order_type : Int = 0
        @SerializedName("point")
        var point :ArrayList<ArrayList<String>>? = null
        @SerializedName("amount")
        var amount :Double = 0.00
        @SerializedName("distance")
        var distance :Double = 0.00
        @SerializedName("time")
        var time : Int = 0
        @SerializedName("order_bill")
        var orderBill :EMessageInfo.BillInfo? = null
    }
}
