/*
 * Maps the fare-estimate reply into a Cost whose parts are all doubles starting at 0.0, so a part
 * the server leaves out reads as zero instead of failing. Each field keeps the server's own value
 * and is never recomputed here.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Description：费用预估（user.order.CostEstimation）
 */
class EstimatedCost : BaseResult(), Serializable {

    @SerializedName("result")
    var cost: Cost? = null

    class Cost : Serializable {
        @SerializedName("start_amount")
        var startPrice: Double = 0.0

        @SerializedName("mileage_amount")
        var milesFee: Double = 0.0

        @SerializedName("times_amount")
        var timeFee: Double = 0.0

        @SerializedName("long_distance_amount")
        var longDistanceFee: Double = 0.0

        @SerializedName("sub_total")
        var subTotal: Double = 0.0

        /**
         * Kept as sent; nothing in this class applies it to any of the amounts.
         */
        @SerializedName("dynamic_discount_rate")
        var dynamicDiscountRate: Double = 0.0

        @SerializedName("coupon_amount")
        var couponAmount: Double = 0.0

        @SerializedName("order_amount")
        var orderAmount: Double = 0.0
    }
}
