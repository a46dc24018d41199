/*
 * Holds a payment response as read by Gson. The result Body carries app payment parameters in
 * appPayRequest and a signed request in data, whose reqData holds the order fields, next to
 * amount, merchant, error and url fields. Every class is Serializable, so the whole tree can be
 * written with Java serialization.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Payment : BaseResult(), Serializable {

    /**
     * Left null when the JSON has no result key, so callers must check it before reading any
     * nested field.
     */
    @SerializedName("result")
    var result: Body? = null

    /**
     * Being an inner class, each Body holds a reference to its enclosing Payment, and serializing
     * a Body writes that Payment too.
     */
    inner class Body : Serializable {

        @SerializedName("appPayRequest")
        var appPayRequest: PayData? = null

        @SerializedName("data")
        var data: Data? = null

        /**
         * This is a Double, while ReQData.amount is a String, so the amount must be parsed before
         * the two can be compared.
         */
        @SerializedName("totalAmount")
        var totalAmount = 0.0
        @SerializedName("msgType")
        var msgType = ""
        @SerializedName("msgSrc")
        var msgSrc = ""
        @SerializedName("merName")
        var merName = ""
        @SerializedName("mid")
        var mid = ""
        @SerializedName("errCode")
        var errCode = ""
        @SerializedName("errMsg")
        var errMsg = ""

        @SerializedName("merOrderId")
        var merOrderId = ""

        @SerializedName("responseTimestamp")
        var responseTimestamp = ""
        @SerializedName("url")
        var url = ""
    }

    inner class PayData : Serializable {

        //支付应用id
        @SerializedName("appid")
        var appid = ""
        //商户号
        @SerializedName("partnerid")
        var partnerid = ""
        /**
         * Backticks are needed because package is a Kotlin keyword, and SerializedName maps the
         * JSON key "package" to it.
         */
        @SerializedName("package")
        var `package` = ""
        //支付二维码链接
        @SerializedName("qrCode")
        var qrCode = ""
        //预支付订单ID
        @SerializedName("prepayid")
        var prepayid = ""
        /**
         * This is separate from Data.sign, since each belongs to a different object in the
         * response.
         */
        @SerializedName("sign")
        var sign = ""
        //随机字符串
        @SerializedName("noncestr")
        var noncestr = ""
        @SerializedName("timestamp")
        var timestamp = ""
    }

    inner class Data : Serializable {

        @SerializedName("reqData")
        var reqData: ReQData? = null

        @SerializedName("version")
        var version = ""
        @SerializedName("charset")
        var charset = ""
        @SerializedName("signType")
        var signType = ""
        @SerializedName("sign")
        var sign = ""
    }

    inner class ReQData : Serializable {
        @SerializedName("dateTime")
        var dateTime = ""
        @SerializedName("branchNo")
        var branchNo = ""
        @SerializedName("merchantNo")
        var merchantNo = ""
        @SerializedName("date")
        var date = ""

        @SerializedName("orderNo")
        var orderNo = ""
        @SerializedName("amount")
        var amount = ""
        @SerializedName("payNoticeUrl")
        var payNoticeUrl = ""
        @SerializedName("agrNo")
        var agrNo = ""
        @SerializedName("merchantSerialNo")
        var merchantSerialNo = ""
        @SerializedName("signNoticeUrl")
        var signNoticeUrl = ""
    }
}
