/*
 * Response model for a paged point log, mapped by Gson keys: result holds one Page, and the Page
 * carries paging counters and a nullable list of Integral entries. Every point amount in an entry
 * is held as a String, so any arithmetic on it needs parsing first.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class IntegralInfo : BaseResult(), Serializable {

    @SerializedName("result")
    var result: Result? = null

    inner class Result : Serializable {
        /**
         * The Kotlin name is page, but it is filled from the JSON key point_list.
         */
        @SerializedName("point_list")
        var page: Page? = null
    }

    inner class Page : Serializable {
        @SerializedName("totalPage")
        var totalPage: Int = 0
        @SerializedName("totalCount")
        var totalCount: Int = 0
        @SerializedName("page")
        var page: Int = 0
        /**
         * Separate from page; no code here relates the two.
         */
        @SerializedName("pageNum")
        var pageNum: Int = 0
        @SerializedName("list")
        var list: ArrayList<Integral>? = null
    }

    inner class Integral : Serializable {
        @SerializedName("id")
        var id: String = ""
        @SerializedName("log_type")
        var logType: String = ""
        @SerializedName("passenger_id")
        var passengerId: String = ""
        /**
         * Together with before_point and after_point, each entry records an amount and the
         * balances before and after it, all as strings.
         */
        @SerializedName("member_point")
        var memberPoint: String = ""
        @SerializedName("before_point")
        var beforePoint: String = ""
        @SerializedName("after_point")
        var afterPoint: String = ""
        @SerializedName("relation_type")
        var relationType: String = ""
        @SerializedName("remarks")
        var remarks: String = ""
        @SerializedName("created_at")
        var createdAt: String = ""
    }
}
