/*
 * Gson maps a JSON response onto these objects by the SerializedName keys. The top-level "result"
 * array becomes a list of Record entries, each holding one order's fields, and the fields
 * inherited from BaseResult are filled from the same body.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class StrokeRecord : BaseResult() {

    /**
     * Stays null when the body has no "result" key or sends null, so readers must handle null as
     * well as an empty list.
     */
    @SerializedName("result")
    var result: ArrayList<Record>? = null

    /**
     * Inner class, so each entry is tied to an enclosing StrokeRecord instance.
     */
    inner class Record : Serializable {
        @SerializedName("car")
        var car: String = ""

        @SerializedName("order_type")
        var orderType: String = ""

        /**
         * Amounts, scores and times are all kept as Strings, so callers must parse them
         * themselves.
         */
        @SerializedName("order_total")
        var orderTotal: String = ""
        @SerializedName("order_state")
        var orderState: String = ""
        @SerializedName("order_id")
        var orderId: String = ""
        @SerializedName("order_number")
        var orderNumber: String = ""
        @SerializedName("driver_id")
        var driverId: String = ""
        @SerializedName("passenger_id")
        var passengerId: String = ""
        @SerializedName("passenger_phone")
        var passengerPhone: String = ""
        @SerializedName("order_start_address")
        var orderStartAddress: String = ""
        @SerializedName("order_end_address")
        var orderEndAddress: String = ""
        @SerializedName("end_time")
        var endTime: String = ""
        /**
         * The JSON key "name" fills driverName; renaming a Kotlin property keeps the mapping only
         * while its SerializedName key stays unchanged.
         */
        @SerializedName("name")
        var driverName: String = ""
        @SerializedName("driver_phone")
        var driverPhone: String = ""
        @SerializedName("driver_cover")
        var driverCover: String = ""
        @SerializedName("driver_company")
        var driverCompany: String = ""
        @SerializedName("number_plate")
        var plateNumber: String = ""
        @SerializedName("driver_server_score")
        var driverScore: String = ""
        /**
         * A String flag rather than a Boolean; its values come straight from the response.
         */
        @SerializedName("is_change_passenger")
        var isChangePassenger: String = ""
        @SerializedName("change_passenger_name")
        var changePassengerName: String = ""
        @SerializedName("change_passenger_phone")
        var changePassengerPhone: String = ""
        @SerializedName("create_order_mode")
        var createOrderMode: String = ""
        @SerializedName("client_platform")
        var clienPlatform: String = ""
    }

}
