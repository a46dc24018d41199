package com.zalvivio.network.car.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The free-pay agreement state of each pay method ("user.user.YWTAgreementState").
 */
class PayAgreement : BaseResult(), Serializable {

    @SerializedName("result")
    var result: List<PayMethod>? = null

    inner class PayMethod : Serializable {
        /** "wx", "ywt" or "zfb". */
        @SerializedName("name")
        var name = ""
        /** 0/1 not bound, 2 card bound, 3 free pay open. */
        @SerializedName("state")
        var state = 0
    }
}
