/*
 * Sends driver relation operations and driver list queries through a Retrofit service, each run on
 * RxSchedulers' default schedulers, and forwards every outcome to one of two optional views. The
 * constructors set the operate view, the query view, or both. operateDriver reports only to the
 * operate view and queryDriver only to the query view. A transport error passes the throwable's
 * message, or its string form when the message is null. A server-level failure passes errorMsg.
 */
package com.zalvivio.network.car.mvp.impl

import com.zalvivio.network.car.http.RetrofitManager
import com.zalvivio.network.car.http.service.DriverService
import com.zalvivio.network.car.mvp.model.DriverInfo
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.presenter.DriverPresenter
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.pass.rx.RxSchedulers
import com.zalvivio.pass.util.GsonUtils
import io.reactivex.rxkotlin.subscribeBy

/**
 * 功能：司机管理P层实现类
 */
class DriverManagePresenter : DriverPresenter {

    /**
     * Dereferenced with !! in operateDriver, so the presenter must be built with a non-null
     * operate view before that method is called.
     */
    private var operateView: DriverPresenter.OperateView? = null
    /**
     * Dereferenced with !! in queryDriver, so a presenter built only with an operate view cannot
     * run queries.
     */
    private var queryView: DriverPresenter.QueryView? = null

    constructor(operateView: DriverPresenter.OperateView?) {
        this.operateView = operateView
    }

    constructor(queryView: DriverPresenter.QueryView?) {
        this.queryView = queryView
    }

    /**
     * Use this constructor when one presenter must serve both operateDriver and queryDriver.
     */
    constructor(operateView: DriverPresenter.OperateView?, queryView: DriverPresenter.QueryView?) {
        this.operateView = operateView
        this.queryView = queryView
    }

    /**
     * driverId, relationType and operation are sent unchanged with the method name; nothing is
     * checked locally, so the server decides validity.
     */
    override fun operateDriver(driverId: String, relationType: Int, operation: String) {
        RetrofitManager
                .get()
                .create(DriverService::class.java)
                .operateDriver("user.user.relationDriver", driverId, relationType, operation)
                .compose(RxSchedulers.defaultSchedulers<Result>())
                .subscribeBy(onError = {
                    LogUtils.logMessage("操作司机失败:" + GsonUtils.parse(it))
                    operateView!!.operateDriverFailed(it.message ?: it.toString())
                }, onNext = { result: Result ->
                    LogUtils.logJson(GsonUtils.parse(result))
                    if (result.isSuccess) {
                        operateView!!.operateDriverSuccess()
                    } else {
                        operateView!!.operateDriverFailed(result.errorMsg)
                    }
                })
    }

    override fun queryDriver(relationType: Int) {
        RetrofitManager
                .get()
                .create(DriverService::class.java)
                .queryDriver("user.user.relationDriverList", relationType)
                .compose(RxSchedulers.defaultSchedulers<DriverInfo>())
                .subscribeBy(onError = {
                    LogUtils.logMessage("司机列表失败:" + GsonUtils.parse(it))
                    queryView!!.queryDriverFailed(it.message ?: it.toString())
                }, onNext = { result: DriverInfo ->
                    LogUtils.logJson(GsonUtils.parse(result))
                    if (result.isSuccess && result.result!!.driverList != null) {
                        // A non-null driverList counts as success even when it is empty, so the
                        // view must handle a zero-length list.
                        queryView!!.queryDriverSuccess(result.result!!.driverList!!)
                    } else {
                        // Also reached when isSuccess is true but driverList is null.
                        queryView!!.queryDriverFailed(result.errorMsg)
                    }
                })
    }

}
