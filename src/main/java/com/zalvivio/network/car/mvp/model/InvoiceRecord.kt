package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The invoice records ("user.order.invoiceList"): result is the list, newest first.
 */
class InvoiceRecord : BaseResult(), Serializable {
    @SerializedName("result")
    var result: ArrayList<InvoiceDetail.Record>? = null
}
