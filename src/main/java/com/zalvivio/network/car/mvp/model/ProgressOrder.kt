/*
 * Models the in-progress order list response. Gson maps the "result" key to Result, which carries
 * an ad_list and an order_list of Progress entries. Each Progress holds one order's id, state,
 * number, start time, type, addresses, car type and route points, all as strings. Body is a
 * separate shape that pairs appointment and order numbers with their start and end addresses, and
 * no field in Result refers to it.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Description：进行中订单列表
 */
class ProgressOrder : BaseResult(), Serializable {

    @SerializedName("result")
    var result: Result? = null

    /**
     * Being an inner class, each Progress keeps a reference to its ProgressOrder, so Java
     * serialization of a Progress also writes the enclosing object.
     */
    inner class Progress : Serializable {
        @SerializedName("order_id")
        var orderId: String = ""

        @SerializedName("order_state")
        var orderState: String = ""

        @SerializedName("order_num")
        var orderNum: String = ""

        @SerializedName("order_start_time")
        var orderStartTime: String = ""

        @SerializedName("order_type")
        var orderType: String = ""

        @SerializedName("order_start_address")
        var orderStartAddress: String = ""

        @SerializedName("order_end_address")
        var orderEndAddress: String = ""

        @SerializedName("car_type")
        var carType: String = ""

        @SerializedName("start_point")
        var startPoint: String = ""

        @SerializedName("end_point")
        var endPoint: String = ""
    }

    inner class Result : Serializable {
        /**
         * Stays null when the response has no ad_list key, which callers must tell apart from an
         * empty list.
         */
        @SerializedName("ad_list")
        var adList: ArrayList<Ad.A>? = null

        @SerializedName("order_list")
        var orderList: ArrayList<Progress>? = null
    }

    /**
     * Each appointment_* value sits next to its order_* value under its own JSON key, so both sets
     * arrive in one object.
     */
    inner class Body : Serializable {
        @SerializedName("appointment_number")
        var appointmentNumber: String = ""

        @SerializedName("order_number")
        var orderNumber: String = ""

        @SerializedName("order_start_address")
        var orderStartAddress: String = ""

        @SerializedName("order_end_address")
        var orderEndAddress: String = ""

        @SerializedName("appointment_start_address")
        var appointmentStartAddress: String = ""

        @SerializedName("appointment_end_address")
        var appointmentEndAddress: String = ""
    }
}
