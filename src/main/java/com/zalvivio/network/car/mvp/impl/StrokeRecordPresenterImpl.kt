/*
 * Loads paged trip records and deletes a single record through StrokeRecordService. Each call runs
 * in the background and delivers its result on the main thread through RxSchedulers. Each
 * constructor sets only the views it is given. Call loadStrokeRecords only when recordView was
 * supplied, and deleteStrokeRecord only when deleteView was supplied, because their callbacks
 * dereference the view with !!. Each server reply is logged as JSON and then split on isSuccess.
 * Errors in the stream report a fixed message instead of the exception.
 */
package com.zalvivio.network.car.mvp.impl

import com.zalvivio.network.car.http.RetrofitManager
import com.zalvivio.network.car.http.service.StrokeRecordService
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.model.StrokeRecord
import com.zalvivio.network.car.mvp.presenter.StrokeRecordPresenter
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.pass.rx.RxSchedulers
import com.zalvivio.pass.util.JsonUtil
import io.reactivex.rxkotlin.subscribeBy

class StrokeRecordPresenterImpl : StrokeRecordPresenter {
    /**
     * Stays null unless a constructor was given a RecordView.
     */
    private var recordView: StrokeRecordPresenter.RecordView? = null
    /**
     * Stays null unless a constructor was given a DeleteView.
     */
    private var deleteView: StrokeRecordPresenter.DeleteView? = null

    constructor(recordView: StrokeRecordPresenter.RecordView?) {
        this.recordView = recordView
    }

    constructor(deleteView: StrokeRecordPresenter.DeleteView?) {
        this.deleteView = deleteView
    }

    constructor(recordView: StrokeRecordPresenter.RecordView?, deleteView: StrokeRecordPresenter.DeleteView?) {
        this.recordView = recordView
        this.deleteView = deleteView
    }

    /**
     * Passes page and isFinished to the server unchanged, together with the method name
     * "user.order.orderList".
     */
    override fun loadStrokeRecords(page: Int, isFinished: Int) {
        RetrofitManager.get().api(StrokeRecordService::class.java)
                .orderList("user.order.orderList", page, isFinished)
                .compose(RxSchedulers.backgroundToMainTransformer<StrokeRecord>())
                .subscribeBy(
                        onError = { recordView!!.recordResultError("服务器异常") },
                        onNext = { strokeRecord: StrokeRecord ->
                            LogUtils.log("行程记录:" + JsonUtil.toJson(strokeRecord))
                            if (strokeRecord.isSuccess) {
                                recordView!!.recordResultSuccess(strokeRecord.result)
                            } else {
                                // On failure the server's own errorMsg goes to the view unchanged.
                                recordView!!.recordResultError(strokeRecord.errorMsg)
                            }
                        }

                )
    }

    /**
     * The record is chosen by orderNum together with orderType.
     */
    override fun deleteStrokeRecord(orderNum: String, orderType: Int) {
        RetrofitManager.get().api(StrokeRecordService::class.java)
                .deleteOrder("user.order.deleteOrder", orderNum, orderType)
                .compose(RxSchedulers.backgroundToMainTransformer<Result>())
                .subscribeBy(
                        onError = { deleteView!!.deleteStrokeFailed("网络错误，请稍后再试") },
                        onNext = { result: Result ->
                            LogUtils.log("删除记录:" + JsonUtil.toJson(result))
                            if (result.isSuccess) {
                                // Passes the whole Result to the view, not just a flag.
                                deleteView!!.deleteStrokeSuccess(result)
                            } else {
                                deleteView!!.deleteStrokeFailed(result.errorMsg)
                            }
                        }
                )
    }


}
