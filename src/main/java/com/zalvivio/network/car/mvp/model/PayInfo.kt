/*
 * Models a payment-info response: the result key maps into Result, which holds one string per
 * payment channel.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PayInfo : BaseResult(), Serializable {

    @SerializedName("result")
    var result: Result? = null

    /**
     * As an inner class, Result keeps a reference to its PayInfo, so serializing a Result also
     * writes out that PayInfo.
     */
    inner class Result : Serializable {

        @SerializedName("alipay")
        var alipay: String = ""

        @SerializedName("wxpay")
        var wxpay: String = ""
        @SerializedName("ywt")
        var ywt: String = ""
        @SerializedName("unionpay")
        var unionpay: String = ""

        @SerializedName("phonepay")
        var phonepay: String = ""
    }
}
