/*
 * Maps the contacts reply, where result.list holds name and phone pairs; one Info type serves both
 * kinds of contact, and its second constructor lets an Info be built in code as well as by Gson.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 紧急联系人（type 10）与乘车人（type 20）
 */
class Emergency : BaseResult(), Serializable {

    @SerializedName("result")
    var result: Body? = null

    class Body : Serializable {
        @SerializedName("list")
        var list: ArrayList<Info>? = null
    }

    class Info() : Serializable {
        @SerializedName("contact_name")
        var contactName: String = ""
        @SerializedName("contact_phone")
        var contactPhone: String = ""

        /**
         * Delegates to the no-arg constructor first, so the empty defaults are set before both
         * fields are overwritten.
         */
        constructor(contactName: String, contactPhone: String) : this() {
            this.contactName = contactName
            this.contactPhone = contactPhone
        }
    }
}
