/*
 * Models a help-record response: Gson maps the result key into Result, which pairs vehicle and
 * driver details with a list of Help entries whose snake_case property names match the JSON keys,
 * so they need no annotations.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OrderHelper : BaseResult(),
    Serializable {

    /**
     * Nested types must be Serializable too, or Java serialization of an OrderHelper holding a
     * Result throws NotSerializableException.
     */
    data class Result(val vehicleNo: String, val carColor: String, val carBrand: String,
    val driverName: String,
    val helpList :List<Help>) : Serializable

    data class Help(val id: String, val order_number: String, val user_type: String,val passenger_phone: String,
                    val number_plate: String,
                    val driver_name: String,
                    val driver_phone: String,
                    val help_place: String,
                    val help_points: String,
                    val help_status: String,
                    val content: String,
                    val solve_user: String,
                    val help_datetime: String,
                    val updated_at: String,
                    val cancel_datetime: String) : Serializable

    @SerializedName("result")
    var result: Result? = null

}
