package com.zalvivio.network.car.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 免密支付协议: the state of each pay method (0 not signed, 1 signed).
 */
class PayAgreement : BaseResult(), Serializable {
    @SerializedName("result")
    var result: List<PayMethod>? = null

    class PayMethod : Serializable {
        @SerializedName("name")
        var name: String = ""
        @SerializedName("state")
        var state: Int = 0
    }
}
