/*
 * Gson-mapped response whose optional result carries a help place and its creation time, both as
 * plain strings.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AddHelper: BaseResult(), Serializable {
    @SerializedName("result")
    var result:Result?=null

    data class Result(val help_place:String,val created_at:String) : Serializable
}
