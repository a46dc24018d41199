/*
 * Maps the saved-address reply: Gson fills result with one Address per saved place, and each
 * Address keeps its coordinates as text, so callers must parse latitude and longitude before using
 * them.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 常用地址列表：type "1" 家，"2" 公司，"3" 收藏
 */
class CommonAddress : BaseResult(), Serializable {

    @SerializedName("result")
    var result: ArrayList<Address> = ArrayList()

    class Address : Serializable {
        @SerializedName("id")
        var id: String = ""
        @SerializedName("address_type")
        var type: String = ""
        @SerializedName("address")
        var address: String = ""
        @SerializedName("latitude")
        var latitude: String = ""
        @SerializedName("longitude")
        var longitude: String = ""
        // Unlike the fields above, this one and addressCity are nullable and stay null when the
        // reply leaves them out.
        @SerializedName("address_city")
        var addressCity: String? = null
        @SerializedName("address_district")
        var addressDistrict: String? = null
    }
}
