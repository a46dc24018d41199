/*
 * Holds an invoice detail response as Gson maps it. The outer object extends BaseResult and
 * carries one nested Record under the "result" key. Record is a flat set of string fields, each
 * bound to a JSON key by @SerializedName. Both classes implement Serializable, so the whole object
 * can be written by Java serialization.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class InvoiceDetail : BaseResult(), Serializable {

    /**
     * Stays null when the response has no "result" key, so callers must check it before reading
     * any field.
     */
    @SerializedName("result")
    var result: Record? = null

    /**
     * Every field starts as an empty string, so a key missing from the JSON reads as "" rather
     * than null. Money, times, counts and flags arrive as text and are not parsed here.
     */
    class Record : Serializable {


        @SerializedName("id")
        var id : String = ""

        @SerializedName("owner_phone")
        var ownerPhone : String = ""
        @SerializedName("owner_name")
        var ownerName : String = ""

        @SerializedName("detailed_address")
        var detailedAddress : String = ""

        @SerializedName("owner_area")
        var ownerArea : String = ""

        @SerializedName("invoice_money")
        var invoiceMoney : String = ""

        @SerializedName("invoice_content")
        var invoiceContent : String = ""

        @SerializedName("invoice_name")
        var invoiceName : String = ""

        @SerializedName("apply_time")
        var applyTime : String = ""

        @SerializedName("invoice_type")
        var invoiceType : String = ""
        @SerializedName("is_individual")
        var isIndividual : String = ""
        @SerializedName("passenger_id")
        var passengerId : String = ""
        @SerializedName("passenger_name")
        var passengerName : String = ""
        @SerializedName("passenger_phone")
        var passengerPhone : String = ""
        @SerializedName("")
        var passengerSex : String = ""
        @SerializedName("invoice_status")
        var invoiceStatus : String = ""
        /**
         * The property name differs from its JSON key, so only the annotation binds them.
         */
        @SerializedName("identification_number")
        var identifyNumber : String = ""
        @SerializedName("express_company")
        var expressCompany : String = ""
        /**
         * Filled from the JSON key waybill_number, not from a key matching the property name.
         */
        @SerializedName("waybill_number")
        var expressNumber : String = ""
        @SerializedName("order_number")
        var orderNumber : String = ""
        @SerializedName("extra_remark")
        var extraRemark : String = ""
        @SerializedName("extra_reg_info")
        var extraRegInfo : String = ""
        @SerializedName("extra_bank_info")
        var extraBankInfo : String = ""
        @SerializedName("travel_order_count")
        var travelOrderCount : String = ""
        @SerializedName("email")
        var email : String = ""

    }
}
