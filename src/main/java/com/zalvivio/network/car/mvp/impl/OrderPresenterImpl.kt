/*
 * Sends order requests through OrderService and routes each answer to one of five views held in
 * nullable fields. Every call takes the same path: build the request with its method constant,
 * apply the default schedulers, then report a fixed network message on transport error, or success
 * or the server's errorMsg depending on the answer. Cancelling an order and cancelling a trip
 * share one private handler and both report to cancelView.
 */
package com.zalvivio.network.car.mvp.impl

import com.zalvivio.network.car.http.API
import com.zalvivio.network.car.http.RetrofitManager
import com.zalvivio.network.car.http.service.OrderService
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.presenter.OrderPresenter
import com.zalvivio.network.car.mvp.presenter.OrderPresenter.CancelView
import com.zalvivio.network.car.mvp.presenter.OrderPresenter.ComplaintsView
import com.zalvivio.network.car.mvp.presenter.OrderPresenter.DetailView
import com.zalvivio.network.car.mvp.presenter.OrderPresenter.EstimatedView
import com.zalvivio.network.car.mvp.presenter.OrderPresenter.ProgressView
import com.zalvivio.pass.rx.RxSchedulers
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy

/**
 * Description：  订单相关的接口实现。Each constructor sets only the views it is given; a call whose
 * view was not passed throws at the !! when its answer arrives.
 */
class OrderPresenterImpl : OrderPresenter {
    private var cancelView: CancelView? = null
    private var detailView: DetailView? = null
    private var estimatedView: EstimatedView? = null
    private var progressView: ProgressView? = null
    private var complaintsView: ComplaintsView? = null

    /**
     * The single-view constructors differ only in parameter type, so a bare null argument matches
     * all five and needs a cast to pick one.
     */
    constructor(cancelView: CancelView?) { this.cancelView = cancelView }
    constructor(detailView: DetailView?) { this.detailView = detailView }
    constructor(estimatedView: EstimatedView?) { this.estimatedView = estimatedView }
    constructor(progressView: ProgressView?) { this.progressView = progressView }
    constructor(complaintsView: ComplaintsView?) { this.complaintsView = complaintsView }
    /**
     * Only this constructor sets two views; a caller that both cancels and queries detail must use
     * it.
     */
    constructor(cancelView: CancelView?, detailView: DetailView?) {
        this.cancelView = cancelView
        this.detailView = detailView
    }

    /**
     * A getter with no backing field, so the expression runs again on each access rather than
     * once.
     */
    private val service get() = RetrofitManager.get().create(OrderService::class.java)

    /**
     * Both cancel calls build the same request and differ only in the method constant; the
     * expression body returns the Unit of cancel.
     */
    override fun cancelOrder(orderNum: String, reason: String, type: String, addressCode: String) =
        cancel(service.cancelOrder(API.API_CANCEL_ORDER, orderNum, reason, type, addressCode))

    override fun cancelStroke(orderNum: String, reason: String, type: String, addressCode: String) =
        cancel(service.cancelOrder(API.API_STROKE_CANCEL_ORDER, orderNum, reason, type, addressCode))

    private fun cancel(call: Observable<Result>) {
        // The cancelStroke callbacks serve both order and trip cancellation.
        call.compose(RxSchedulers.defaultSchedulers()).subscribeBy(
            onError = { cancelView!!.cancelStrokeError("网络错误，请稍后再试") },
            onNext = { if (it.isSuccess) cancelView!!.cancelStrokeSuccess(it) else cancelView!!.cancelStrokeError(it.errorMsg) }
        )
    }

    /**
     * Success also needs a non-null result; a successful answer without one goes to
     * queryOrderDetailFailed with errorMsg.
     */
    override fun queryOrderDetail(orderNum: String, orderType: Int, carType: Int) {
        service.queryOrderDetail(API.API_ORDER_DETAIL, orderNum, orderType, carType)
            .compose(RxSchedulers.defaultSchedulers()).subscribeBy(
                onError = { detailView!!.queryOrderDetailFailed("网络错误，请稍后再试") },
                onNext = {
                    if (it.isSuccess && it.result != null) detailView!!.queryOrderDetailSuccess(it)
                    else detailView!!.queryOrderDetailFailed(it.errorMsg)
                }
            )
    }

    /**
     * A successful answer is passed on only when its cost is set; otherwise the view gets
     * errorMsg.
     */
    override fun getEstimatedCost(distance: Double, minutes: Int, adCode: String, point: String) {
        service.getEstimatedCost(API.API_ESTIMATED_COST, distance, minutes, adCode, point)
            .compose(RxSchedulers.defaultSchedulers()).subscribeBy(
                onError = { estimatedView!!.estimatedCostFailed("网络错误，请稍后再试") },
                onNext = {
                    if (it.isSuccess && it.cost != null) estimatedView!!.estimatedCostDetail(it)
                    else estimatedView!!.estimatedCostFailed(it.errorMsg)
                }
            )
    }

    /**
     * Sends the point and device id to the in-progress order check; any successful answer reaches
     * progressOrderSuccess, since only isSuccess is checked.
     */
    override fun reportLocation(point: String, deviceId: String) {
        service.progressOrder(API.API_CHECK_USER_PROGRESS_ORDER, point, deviceId)
            .compose(RxSchedulers.defaultSchedulers()).subscribeBy(
                onError = { progressView!!.progressOrderFailed("网络错误，请稍后再试") },
                onNext = { if (it.isSuccess) progressView!!.progressOrderSuccess(it) else progressView!!.progressOrderFailed(it.errorMsg) }
            )
    }

    override fun complaints(orderNum: String, orderType: Int, content: String) {
        service.complaints(API.API_COMPLAINTS_ORDER, orderNum, orderType, content)
            .compose(RxSchedulers.defaultSchedulers()).subscribeBy(
                onError = { complaintsView!!.complaintsFailed("网络错误，请稍后再试") },
                onNext = { if (it.isSuccess) complaintsView!!.complaintsSuccess(it) else complaintsView!!.complaintsFailed(it.errorMsg) }
            )
    }
}
