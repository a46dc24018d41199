/*
 * Declares eight invoice requests and eight view interfaces, and each view pairs one success
 * callback with one failure callback. The requests take no callback of their own. Answers reach
 * the view given to the implementation's constructor, as InvoicePerfectActivity shows by passing
 * itself as an InvoiceView. A screen therefore implements only the views for the answers it waits
 * for.
 */
package com.zalvivio.network.car.mvp.presenter

import com.zalvivio.network.car.mvp.model.InvoiceDefault
import com.zalvivio.network.car.mvp.model.InvoiceDetail
import com.zalvivio.network.car.mvp.model.InvoiceInfo
import com.zalvivio.network.car.mvp.model.InvoiceStroke
import com.zalvivio.network.car.mvp.model.Result

/**
 * Invoices: invoiceable trips, applying, records, details, the trips of an invoice and title presets.
 */
interface InvoicePresenter {

    fun queryInvoice()

    /**
     * Text arguments go as given. InvoicePerfectActivity passes the amount as a two-decimal string
     * and the trip numbers joined by commas, empty when invoicing by amount. It sends openType 2
     * for invoicing by amount and 1 for invoicing by trip, and empty strings for ownerName,
     * ownerPhone, ownerArea and detailAddress.
     */
    fun invoicing(isIndividual: Int, invoiceName: String, identificationNumber: String, email: String,
                  ownerName: String, ownerPhone: String, ownerArea: String, detailAddress: String,
                  invoiceMoney: String, invoiceType: Int, orderNumber: String, openType: Int, isMerge: Int,
                  extraRemark: String, extraRegInfo: String, extraBanInfo: String)

    fun getInvoiceDefault()

    fun update(type: String, presetId: String, invoiceType: Int, invoiceTitle: String, identifyNumber: String,
               email: String, contactPerson: String, contactPhone: String, province: String, city: String,
               district: String, address: String)

    fun invoiceRecord()

    fun invoiceDetail(invoiceId: String)

    /**
     * The same position parameter appears on deleteInvoiceDefaultSuccess, so the answer can be
     * matched to the list row that was deleted.
     */
    fun deleteInvoiceDefault(invoiceDefaultId: String, position: Int)

    fun obtainInvoiceStroke(invoiceNum: String)

    interface QueryView {
        fun querySuccess(invoice: InvoiceInfo)
        fun queryFail(errorMsg: String)
    }

    interface InvoiceView {
        fun onSuccess(result: Result)
        fun onFailure(errorMsg: String)
    }

    interface DefaultView {
        fun invoiceDefaultSuccess(list: ArrayList<InvoiceDefault.Default>)
        fun invoiceDefaultFailed(errorMsg: String)
    }

    interface UpdateView {
        fun invoiceUpdateSuccess(result: Result)
        fun invoiceUpdateFailed(errorMsg: String)
    }

    interface RecordView {
        fun invoiceRecordSuccess(list: ArrayList<InvoiceDetail.Record>)
        fun invoiceRecordFailed(errorMsg: String)
    }

    interface DetailView {
        fun invoiceDetailSuccess(detail: InvoiceDetail.Record)
        fun invoiceDetailFailed(errorMsg: String)
    }

    interface DeleteView {
        fun deleteInvoiceDefaultSuccess(result: Result, position: Int)
        fun deleteInvoiceDefaultFailed(errorMsg: String)
    }

    interface StrokeView {
        fun obtainInvoiceStrokeSuccess(strokeList: ArrayList<InvoiceStroke.S>)
        fun obtainInvoiceStrokeFailed(errorMsg: String)
    }
}
