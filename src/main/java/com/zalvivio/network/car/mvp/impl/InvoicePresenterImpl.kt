/*
 * Sends invoice requests to the server and routes each outcome to a view callback. Every request
 * method builds an ApiService from RetrofitManager, applies RxSchedulers.defaultSchedulers() and
 * subscribes. In onNext it checks isSuccess to choose the view's success or failure callback,
 * while onError always passes the same fixed network-error message. Each constructor fills only
 * one view field, or two for the default/delete pair, so a caller may only call the methods whose
 * view it supplied. A method whose view is unset throws on `!!` when its response or error
 * arrives. No subscription is kept or disposed here.
 */
package com.zalvivio.network.car.mvp.impl

import com.zalvivio.network.car.http.RetrofitManager
import com.zalvivio.network.car.http.service.ApiService
import com.zalvivio.network.car.mvp.presenter.InvoicePresenter
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.pass.rx.RxSchedulers
import com.zalvivio.pass.util.GsonUtils
import io.reactivex.rxkotlin.subscribeBy

/**
 * Description 发票请求实现类
 */
class InvoicePresenterImpl : InvoicePresenter {


    /**
     * Each field stays null unless the matching constructor set it, and the field belongs to
     * exactly one request method, which dereferences it with `!!`.
     */
    private var queryView: InvoicePresenter.QueryView? = null
    private var invoiceView: InvoicePresenter.InvoiceView? = null
    private var defaultView: InvoicePresenter.DefaultView? = null

    /**
     * The update, record, detail, delete and stroke views follow the same rule: they are only
     * usable by the single method that reports to them.
     */
    private var updateView: InvoicePresenter.UpdateView? = null
    private var recordView: InvoicePresenter.RecordView? = null
    private var detailView: InvoicePresenter.DetailView? = null
    private var deleteView: InvoicePresenter.DeleteView? = null
    private var strokeView: InvoicePresenter.StrokeView? = null


    /**
     * 构造函数
     */
    constructor(view: InvoicePresenter.QueryView?) {
        this.queryView = view
    }

    /**
     * 构造函数
     */
    constructor(view: InvoicePresenter.InvoiceView?) {
        this.invoiceView = view
    }

    /**
     * 构造函数
     */
    constructor(view: InvoicePresenter.DefaultView?) {
        this.defaultView = view
    }

    /**
     * 构造函数
     */
    constructor(view: InvoicePresenter.UpdateView?) {
        this.updateView = view
    }

    /**
     * 构造函数
     */
    constructor(view: InvoicePresenter.RecordView?) {
        this.recordView = view
    }

    /**
     * 构造函数
     */
    constructor(view: InvoicePresenter.DetailView?) {
        this.detailView = view
    }

    /**
     * 构造函数
     */
    constructor(view: InvoicePresenter.DeleteView?) {
        this.deleteView = view
    }

    /**
     * Used only for obtainInvoiceStroke, since no other method reads strokeView.
     */
    constructor(view: InvoicePresenter.StrokeView?) {
        this.strokeView = view
    }

    /**
     * 构造函数
     */
    constructor(defaultView: InvoicePresenter.DefaultView?, deleteView: InvoicePresenter.DeleteView?) {
        // The only constructor that sets two views, so one instance can both load presets through
        // getInvoiceDefault and remove them through deleteInvoiceDefault.
        this.defaultView = defaultView
        this.deleteView = deleteView
    }


    /**
     * 可开发票订单
     */
    override fun queryInvoice() {
        // Posts only the method name with no arguments, then logs the whole parsed response before
        // any success check, so failed responses are logged too.
        RetrofitManager.get()
                .create(ApiService::class.java)
                .post("user.order.OpenOrderList")
                .compose(RxSchedulers.defaultSchedulers())
                .subscribeBy(
                        onError = {queryView!!.queryFail("网络错误，请稍后再试")},
                        onNext = {
                            LogUtils.logMessage("可开票信息:" + GsonUtils.parse(it))
                            if (it.isSuccess) {
                                // The whole response object is passed, not just its result, so the
                                // view reads the payload itself.
                                queryView!!.querySuccess(it)
                            } else {
                                // Server-side failures reuse the same queryFail callback as
                                // network errors, with the server's errorMsg instead of the fixed
                                // text.
                                queryView!!.queryFail(it.errorMsg)
                            }
                        }
                )
    }


    /**
     *  开票
     */
    override fun invoicing(isIndividual: Int,
                           invoiceName: String,
                           identificationNumber: String,
                           email: String,
                           ownerName: String,
                           ownerPhone: String,
                           ownerArea: String,
                           detailAddress: String,
                           invoiceMoney: String,
                           invoiceType: Int,
                           orderNumber: String,
                           openType: Int,
                           isMerge: Int,
                           extraRemark: String,
                           extraRegInfo: String,
                           extraBanInfo: String) {

        // All sixteen arguments follow the method name positionally. Their order here is exactly
        // the order handed to post, so reordering the parameters silently changes what is sent.
        RetrofitManager.get()
                .create(ApiService::class.java)
                .post("user.user.addInvoiceRecord", isIndividual,invoiceName,identificationNumber,
                        email,ownerName,ownerPhone,ownerArea,detailAddress,invoiceMoney,invoiceType,
                        orderNumber,openType,isMerge,extraRemark,extraRegInfo,extraBanInfo)
                .compose(RxSchedulers.defaultSchedulers())
                .subscribeBy(
                        onError = { invoiceView!!.onFailure("网络错误，请稍后再试")},
                        onNext = {
                            val invoiceJson = GsonUtils.parse(it)
                            LogUtils.logJson(invoiceJson)
                            if (it.isSuccess) {
                                // Like queryInvoice, success hands over the full response rather
                                // than its result.
                                invoiceView!!.onSuccess(it)
                            } else {
                                invoiceView!!.onFailure(it.errorMsg)
                            }
                        }
                )
    }

    /**
     * 获取开票信息默认值
     */
    override fun getInvoiceDefault() {

        // Uses get instead of post, so this list call takes a different path through ApiService
        // than the writes.
        RetrofitManager.get()
                .create(ApiService::class.java)
                .get("user.user.presetAddressList")
                .compose(RxSchedulers.defaultSchedulers())
                .subscribeBy(
                        onError = {defaultView!!.invoiceDefaultFailed("网络错误，请稍后再试")},
                        onNext = {
                            val jsonDefault = GsonUtils.parse(it)
                            LogUtils.logJson(jsonDefault)
                            if (it.isSuccess) {
                                // A successful response must carry a non-null result. Otherwise
                                // `!!` throws here, and the view gets neither
                                // invoiceDefaultSuccess nor invoiceDefaultFailed.
                                defaultView!!.invoiceDefaultSuccess(it.result!!)
                            } else {
                                defaultView!!.invoiceDefaultFailed(it.errorMsg)
                            }
                        }
                )
    }

    /**
     * 添加和更新预设信息
     */
    override fun update( type: String,
                         presetId: String,
                         invoiceType: Int,
                         invoiceTitle: String,
                         identifyNumber: String,
                         email: String,
                         contactPerson: String,
                         contactPhone:String,
                         province: String,
                         city: String,
                         district: String,
                         address: String) {

        // One call serves both adding and updating presets. type and presetId are passed through
        // unchanged as the first two values.
        RetrofitManager.get()
                .create(ApiService::class.java)
                .post("user.user.addPresetAddress", type,presetId,invoiceType,invoiceTitle,identifyNumber,
                        email,contactPerson,contactPhone,province,city,district,address)
                .compose(RxSchedulers.defaultSchedulers())
                .subscribeBy(
                        onError = {updateView!!.invoiceUpdateFailed("网络错误，请稍后再试")},
                        onNext = {
                            LogUtils.logMessage("添加预设信息:" + GsonUtils.parse(it))
                            if (it.isSuccess) {
                                // The view gets the whole response, not only a result payload.
                                updateView!!.invoiceUpdateSuccess(it)
                            } else {
                                updateView!!.invoiceUpdateFailed(it.errorMsg)
                            }
                        }
                )
    }

    /**
     * 发票历史
     */
    override fun invoiceRecord() {

        // Goes through fetch rather than post or get. Like the others, it has no paging or filter
        // argument beyond the method name.
        RetrofitManager.get()
                .create(ApiService::class.java)
                .fetch("user.order.invoiceList")
                .compose(RxSchedulers.defaultSchedulers())
                .subscribeBy(
                        onError = {recordView!!.invoiceRecordFailed("网络错误，请稍后再试")},
                        onNext = {
                            LogUtils.logMessage("发票历史:" + GsonUtils.parse(it))
                            if (it.isSuccess) {
                                // As in getInvoiceDefault, a success with a null result throws
                                // instead of reporting failure.
                                recordView!!.invoiceRecordSuccess(it.result!!)
                            } else {
                                recordView!!.invoiceRecordFailed(it.errorMsg)
                            }
                        }
                )
    }

    /**
     * 发票详情
     */
    override fun invoiceDetail(invoiceId: String) {

        // invoiceId is the only value sent after the method name.
        RetrofitManager.get()
                .create(ApiService::class.java)
                .post("user.user.invoiceInfo",invoiceId)
                .compose(RxSchedulers.defaultSchedulers())
                .subscribeBy(
                        onError = {detailView!!.invoiceDetailFailed("网络错误，请稍后再试")},
                        onNext = {
                            val jsonDetail = GsonUtils.parse(it)
                            LogUtils.logJson(jsonDetail)
                            if (it.isSuccess) {
                                // The same non-null result precondition applies to the detail
                                // payload.
                                detailView!!.invoiceDetailSuccess(it.result!!)
                            } else {
                                detailView!!.invoiceDetailFailed(it.errorMsg)
                            }
                        }
                )
    }

    /**
     * 删除预设信息
     */
    override fun deleteInvoiceDefault(invoiceDefaultId: String, position: Int) {

        // position is never sent to the server. It is kept in the lambda's closure and handed back
        // unchanged with the response, so the view learns which item the reply concerns.
        RetrofitManager.get()
                .create(ApiService::class.java)
                .get("user.user.deletePresetAddress", invoiceDefaultId)
                .compose(RxSchedulers.defaultSchedulers())
                .subscribeBy(
                        onError = { deleteView!!.deleteInvoiceDefaultFailed("网络错误，请稍后再试") },
                        onNext = {
                            val deleteJson = GsonUtils.parse(it)
                            LogUtils.logJson(deleteJson)
                            if (it.isSuccess) {
                                // Both the response and the original position reach the view only
                                // on success. A failure reports just the message.
                                deleteView!!.deleteInvoiceDefaultSuccess(it, position)
                            } else {
                                deleteView!!.deleteInvoiceDefaultFailed(it.errorMsg)
                            }
                        }
                )
    }


    /**
     * 发票包含的行程
     */
    override fun obtainInvoiceStroke(invoiceNum: String) {
        // Goes through stroke, which returns a result holding a list, unlike the calls above.
        RetrofitManager.get()
                .create(ApiService::class.java)
                .stroke("user.user.invoiceOrderList", invoiceNum)
                .compose(RxSchedulers.defaultSchedulers())
                .subscribeBy(
                        onError = { strokeView!!.obtainInvoiceStrokeFailed("网络错误，请稍后再试") },
                        onNext = {
                            if (it.isSuccess && it.result?.list != null) {
                                // The `!!` here cannot throw, because the condition above already
                                // proved result and list non-null.
                                strokeView!!.obtainInvoiceStrokeSuccess(it.result!!.list!!)
                            } else {
                                // This branch also covers a success without a list. In that case
                                // errorMsg comes from a successful response and may carry no
                                // useful text.
                                strokeView!!.obtainInvoiceStrokeFailed(it.errorMsg)
                            }
                        }
                )
    }
}
