package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Trips that can still be invoiced ("user.order.OpenOrderList") and the amount open for invoicing.
 */
class InvoiceInfo : BaseResult(), Serializable {

    @SerializedName("result")
    var result: Result? = null

    inner class Result : Serializable {
        /** The amount that may be invoiced by amount. */
        @SerializedName("quota")
        var quota: Double = 0.0

        /** The sum of the invoiceable trips. */
        @SerializedName("total_money")
        var totalQuota: Double = 0.0

        @SerializedName("list")
        var list: ArrayList<Invoice>? = null

        @SerializedName("invoice_list")
        var invoiceList: List<Any>? = null
    }

    inner class Invoice : Serializable {
        /** Chosen on the screen; not part of the answer. */
        @Transient
        var isSelected: Boolean = false
        @SerializedName("order_number")
        var orderNum = ""
        @SerializedName("order_total")
        var orderTotal = ""
        @SerializedName("time")
        var endTime = ""
        @SerializedName("passenger_phone")
        var passengerPhone = ""
        @SerializedName("start_address")
        var orderStartAddress = ""
        @SerializedName("end_address")
        var orderEndAddress = ""
        @SerializedName("is_change_passenger")
        var isChangePassenger = ""
        @SerializedName("change_passenger_phone")
        var changePassengerPhone = ""
        @SerializedName("change_passenger_name")
        var changePassengerName = ""
    }
}
