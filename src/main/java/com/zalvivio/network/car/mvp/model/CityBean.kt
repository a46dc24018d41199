/*
 * Maps a server response whose result holds an address_list of cities, on top of the fields
 * BaseResult supplies. Each City hands its name and its server group to the BaseIndexPinYinBean
 * base through the two overrides.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import com.altetro.captivate.view.bean.BaseIndexPinYinBean
import java.io.Serializable

class CityBean : BaseResult(), Serializable {
    @SerializedName("result")
    var result: Result? = null

    inner class Result : Serializable {
        @SerializedName("address_list")
        var cityList: ArrayList<City>? = null
    }

    inner class City : BaseIndexPinYinBean(), Serializable {
        @SerializedName("group_name")
        var groupName: String = ""

        @SerializedName("address_id")
        var addressId: String = ""

        @SerializedName("address_name")
        var addressName: String = ""
        /**
         * The base class gets the address name as its target text, not the id or the group.
         */
        override fun getTarget(): String {
            return addressName
        }

        /** The index letter is the group the server files the city under. */
        override fun getIndexTag(): String = groupName
    }
}
