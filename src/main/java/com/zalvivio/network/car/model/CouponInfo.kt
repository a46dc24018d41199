/*
 * Models a paged coupon list read from JSON by Gson: the result body holds paging counts and a
 * list of coupons, each with an optional usage rule. The nested classes are Serializable too,
 * since serializing the outer object also serializes the body, coupons and rules it holds.
 */
package com.zalvivio.network.car.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CouponInfo : BaseResult(), Serializable {

    /**
     * Null when the response has no result key, so check it before reading the list or paging.
     */
    @SerializedName("result")
    var result: Body? = null

    class Body : Serializable {

        @SerializedName("list")
        var list: ArrayList<Coupon>? = null

        /**
         * Paging counts arrive as strings and need parsing before arithmetic; a missing key keeps
         * the empty default.
         */
        @SerializedName("totalPage")
        var totalPage: String = ""

        @SerializedName("totalCount")
        var totalCount: String = ""

        @SerializedName("page")
        var page: String = ""

        @SerializedName("pageNum")
        var pageNum: String = ""
    }

    class Coupon : Serializable {

        @SerializedName("coupon_used_rule")
        var couponUsedRule: Rule? = null

        @SerializedName("platform_type")
        var platformType: String = ""

        @SerializedName("id")
        var id: String = ""

        @SerializedName("coupon_state")
        var couponState: String = ""

        @SerializedName("coupon_name")
        var couponName: String = ""

        @SerializedName("coupon_amount")
        var couponAmount: String = ""

        @SerializedName("expires_at")
        var expiresAt: String = ""

        @SerializedName("used_at")
        var usedAt: String = ""

        @SerializedName("created_at")
        var createdAt: String = ""

        @SerializedName("min_order_total")
        var minOrderTotal: String = ""

        @SerializedName("suitable_time")
        var suitableTime: String = ""
    }

    class Rule : Serializable {

        @SerializedName("order_amount_limit")
        var orderAmountLimit: String = ""

        /**
         * Same key as on Coupon, but read from inside the nested rule object.
         */
        @SerializedName("suitable_time")
        var suitableTime: String = ""

        @SerializedName("expires_at")
        var expiresAt: String = ""
    }
}
