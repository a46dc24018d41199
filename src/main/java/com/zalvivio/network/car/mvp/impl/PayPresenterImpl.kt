/*
 * Connects the payment and password-free-payment screens to the backend. Each request method
 * builds a PayService from RetrofitManager, calls one named backend method, applies the shared
 * schedulers and sends the outcome to one of two view callbacks. Order and invoice payments report
 * to payView, while the agreement-state query and the close call report to stateView. Each
 * emission or stream error ends in exactly one success or failure callback. The views are set only
 * through the constructors, so the caller must supply the view that the methods it calls report
 * to.
 */
package com.zalvivio.network.car.mvp.impl

import com.zalvivio.network.car.http.RetrofitManager
import com.zalvivio.network.car.http.service.PayService
import com.zalvivio.network.car.model.PayAgreement
import com.zalvivio.network.car.mvp.model.Payment
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.presenter.PayPresenter
import com.zalvivio.network.car.util.LogUtils.Companion.log
import com.zalvivio.pass.rx.RxSchedulers
import com.zalvivio.pass.util.JsonUtil
import io.reactivex.rxkotlin.subscribeBy

class PayPresenterImpl : PayPresenter {

    /**
     * Receives the results of requestPayInfo and requestPayInvoiceInfo, which need it non-null; it
     * stays null under the StateView-only constructor.
     */
    private var payView: PayPresenter.PayView? = null

    /**
     * Receives the results of requestFreePayState and requestCloseFreePay, which need it non-null.
     */
    private var stateView: PayPresenter.StateView? = null

    constructor(payView: PayPresenter.PayView?) {
        this.payView = payView
    }

    constructor(stateView: PayPresenter.StateView?) {
        this.stateView = stateView
    }

    /**
     * Used when one screen both pays and shows the password-free state.
     */
    constructor(payView: PayPresenter.PayView?, stateView: PayPresenter.StateView?) {
        this.payView = payView
        this.stateView = stateView
    }

    /**
     * A response counts as success only when isSuccess is true and result.errCode equals
     * "SUCCESS". Because && short-circuits, result is read only after isSuccess passes. For
     * example, isSuccess true with any other errCode goes to the failure callback.
     */
    override fun requestPayInfo(orderNum: String, payMethod: String, orderType: Int, money: Double) {
        RetrofitManager.get()
                .create(PayService::class.java)
                .payMoney("user.order.payMoney", payMethod, orderNum, orderType, money)
                .compose(RxSchedulers.defaultSchedulers())
                .subscribeBy(
                        onNext = { it: Payment ->
                            "支付信息:${JsonUtil.toJson(it)}".log()
                            if (it.isSuccess && it.result!!.errCode == "SUCCESS" ) {
                                payView!!.requestPayInfoSuccess(it)
                            }else{
                                // The view gets fixed generic text rather than the server's own
                                // error, the same text that onError sends.
                                payView!!.requestPayInfoFailed("发起支付失败，请稍后再试")
                            }
                        },
                        onError = {
                            "支付错误：${it.message}".log()
                            payView!!.requestPayInfoFailed("发起支付失败，请稍后再试")
                        }
                )
    }

    /**
     * Follows the same path as requestPayInfo, with an invoice number and amount. It reports
     * through the same payView callbacks, so the view cannot tell which flow produced the result.
     */
    override fun requestPayInvoiceInfo(payMethod: String, invoiceNumber: String, invoiceMoney: Double) {
        RetrofitManager.get()
                .create(PayService::class.java)
                .invoicePay("user.user.invoicePay", payMethod, invoiceNumber, invoiceMoney)
                .compose(RxSchedulers.defaultSchedulers())
                .subscribeBy(
                        onNext = { it: Payment ->
                            "发票支付信息:${JsonUtil.toJson(it)}".log()

                            if (it.isSuccess && it.result!!.errCode == "SUCCESS" ) {
                                payView!!.requestPayInfoSuccess(it)
                            }else{
                                payView!!.requestPayInfoFailed("发起支付失败，请稍后再试")
                            }
                        },
                        onError = {
                            "发票支付错误：${it.message}".log()
                            payView!!.requestPayInfoFailed("发起支付失败，请稍后再试")
                        }
                )
    }

    /**
     * Success needs a non-null result as well as isSuccess. A successful response with no result
     * is treated as a failure.
     */
    override fun requestFreePayState() {
        RetrofitManager.get()
                .create(PayService::class.java)
                .agreementState("user.user.YWTAgreementState")
                .compose(RxSchedulers.defaultSchedulers())
                .subscribeBy(
                        onNext = { it: PayAgreement ->
                            "免密状态：${JsonUtil.toJson(it)}".log()
                            if(it.isSuccess && it.result != null){
                                stateView!!.requestFreePaySuccess(it)
                            }else{
                                // Unlike the payment methods, this forwards the server's errorMsg
                                // to the view.
                                stateView!!.requestFreePayFailed(it.errorMsg)
                            }
                        },
                        onError = {
                            "免密状态失败：${JsonUtil.toJson(it)}".log()
                            stateView!!.requestFreePayFailed("发起支付失败，请稍后再试")
                        }
                )
    }

    /**
     * Success here depends on isSuccess alone, with no check on result. operateType is passed
     * through unchanged.
     */
    override fun requestCloseFreePay(operateType: String) {
        RetrofitManager.get()
                .create(PayService::class.java)
                .closeFreePay("user.user.closeYWTFreePay", operateType)
                .compose(RxSchedulers.defaultSchedulers())
                .subscribeBy(
                        onNext = { it: Result ->
                            "关闭免密状态：${JsonUtil.toJson(it)}".log()
                            if(it.isSuccess){
                                stateView!!.requestCloseFreePaySuccess(it)
                            }else{
                                // Forwards the server's errorMsg; only a stream error falls back
                                // to the generic text.
                                stateView!!.requestCloseFreePayFailed(it.errorMsg)
                            }
                        },
                        onError = {
                            "关闭免密状态失败：${JsonUtil.toJson(it)}".log()
                            stateView!!.requestCloseFreePayFailed("发起支付失败，请稍后再试")
                        }
                )
    }
}
