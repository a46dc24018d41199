/*
 * Models the booking-options response: Gson maps the "result" key to Result, whose option_list
 * holds Option entries, each pairing an option_type with an option_name; everything else comes
 * from BaseResult.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 订车——订车选项
 */

class OrderOption : BaseResult(), Serializable {

    @SerializedName("result")
    var result: Result? = null

    inner class Option : Serializable {

        @SerializedName("option_type")
        var optionType: String = ""

        @SerializedName("option_name")
        var optionName: String = ""

    }

    inner class Result : Serializable {
        @SerializedName("option_list")
        var optionList: ArrayList<Option>? = null

    }
}
