/*
 * Response model read through Gson's SerializedName keys: a BaseResult whose nullable result holds
 * a nullable list of drivers. Every class here implements Serializable, so the whole tree can go
 * through Java serialization.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DriverInfo : BaseResult(), Serializable {

    @SerializedName("result")
    var result: Result? = null

    /**
     * Inner class, so each Result is tied to an enclosing DriverInfo instance.
     */
    inner class Result : Serializable {
        @SerializedName("driver_list")
        var driverList:ArrayList<Driver>? = null
    }

    inner class Driver : Serializable {
        @SerializedName("driver_id")
        var driverId: String = ""
        @SerializedName("driver_name")
        var driverName: String = ""
        @SerializedName("driver_phone")
        var driver_phone: String = ""
        @SerializedName("driver_cover")
        var driverCover: String = ""
        @SerializedName("driver_point")
        var driverPoint: ArrayList<Double>? = null
        @SerializedName("number_plate")
        var numberPlate: String = ""
        @SerializedName("updated_at")
        var updated_at: String = ""
        @SerializedName("driver_server_score")
        var driverServerScore: String = ""

        /**
         * The only numeric field in Driver; every other scalar is kept as a String.
         */
        @SerializedName("distance")
        var distance:Double = 0.0
    }
}
