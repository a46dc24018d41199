/*
 * Holds a server response that Gson maps from JSON: the base result fields plus a list of invoice
 * entries, each with invoice name and number, email, owner contact and address parts.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class InvoiceDefault : BaseResult(), Serializable {

    /**
     * Stays null when the JSON has no result key, so callers must check it before use.
     */
    @SerializedName("result")
    var result: ArrayList<Default>? = null

    inner class Default : Serializable {
        @SerializedName("invoice_name")
        var invoiceName = ""

        @SerializedName("email")
        var email = ""

        @SerializedName("detailed_address")
        var detailAddress = ""

        @SerializedName("id")
        var id = ""

        /**
         * Kept as the raw text the server sends, not parsed to a boolean.
         */
        @SerializedName("is_individual")
        var isIndividual = ""

        @SerializedName("owner_name")
        var ownerName = ""

        @SerializedName("owner_phone")
        var ownerPhone = ""

        @SerializedName("province")
        var province = ""

        @SerializedName("city")
        var city = ""

        @SerializedName("area")
        var area = ""

        @SerializedName("passenger_id")
        var passengerId = ""

        @SerializedName("invoice_number")
        var invoiceNumber = ""
    }
}
