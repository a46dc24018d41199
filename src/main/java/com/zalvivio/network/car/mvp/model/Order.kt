/*
 * Gson maps the response's "result" object to Body, which bundles bill, order and payment
 * settings, typed as EMessageInfo's nested classes, with an order state string.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.zalvivio.network.car.model.EMessageInfo
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Order : BaseResult(), Serializable {
    @SerializedName("result")
    var result: Body? = null

    inner class Body : Serializable {
        @SerializedName("bill_info")
        var bill: EMessageInfo.BillInfo? = null

        @SerializedName("order_info")
        var order: EMessageInfo.OrderInfo? = null

        @SerializedName("pay_config")
        var payConfig: EMessageInfo.PayConfig? = null

        /**
         * The state stays a plain string; nothing here maps it to a fixed set of values.
         */
        @SerializedName("order_state")
        var orderState: String = ""
    }

}
