/*
 * Declares the payment presenter contract. Free-pay agreement queries and closes report through
 * StateView, and payment info reports through PayView. Failures there carry only an error string.
 */
package com.zalvivio.network.car.mvp.presenter

import com.zalvivio.network.car.model.PayAgreement
import com.zalvivio.network.car.mvp.model.Payment
import com.zalvivio.network.car.mvp.model.Result

interface PayPresenter {

    interface StateView{
        fun requestFreePaySuccess(payAgreement: PayAgreement)
        fun requestCloseFreePaySuccess(result: Result)
        fun requestCloseFreePayFailed(errorMsg: String)
        /**
         * Failure of the agreement query; its success counterpart, requestFreePaySuccess, is
         * declared first.
         */
        fun requestFreePayFailed(errorMsg: String)
    }

    interface PayView{
        fun requestPayInfoSuccess(payment: Payment)
        fun requestPayInfoFailed(errorMsg: String)
    }

    // 获取免密支付协议
    fun requestFreePayState()

    // 关闭免密支付协议
    fun requestCloseFreePay(operateType: String)

    // 支付发票信息
    fun requestPayInvoiceInfo(payMethod: String, invoiceNumber: String, invoiceMoney: Double)

    // 支付信息
    fun requestPayInfo(orderNum: String, payMethod: String, orderType: Int, money: Double)

}
