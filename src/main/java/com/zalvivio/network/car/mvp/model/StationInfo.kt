/*
 * Maps a station response, by JSON key, into one station record and a list of stations, both
 * nested under the result field.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

class StationInfo : BaseResult(), Serializable {
    @SerializedName("result")
    var result: Result? = null

    /**
     * Both fields are nullable and start null, so callers must check each before use.
     */
    inner class Result : Serializable {
        @SerializedName("station_info")
        var station: Station? = null

        @SerializedName("station_list")
        var stationList: ArrayList<Station>? = null
    }

    /**
     * As an inner class, each Station keeps a reference to its enclosing StationInfo, so
     * serializing one Station also writes that StationInfo.
     */
    inner class Station : Serializable {
        @SerializedName("id")
        var id = ""

        @SerializedName("station_name")
        var stationName = ""

        @SerializedName("station_address")
        var stationAddress = ""

        @SerializedName("station_point")
        var stationPoint = ""

        /**
         * Counts are held as strings, so callers must parse them before doing arithmetic.
         */
        @SerializedName("parking_spaces")
        var parkingSpaces = ""

        @SerializedName("car_count")
        var carCount = ""

        @SerializedName("city_id")
        var cityId = ""

        @SerializedName("district_id")
        var districtId = ""
    }
}
