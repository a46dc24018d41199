/*
 * Fetches law clauses from the server and hands the outcome to a stored view: each call builds the
 * Retrofit AppService, runs the request on the default schedulers and routes the result by
 * isSuccess. The menu call reports only to the MenuView and the detail call only to the
 * DetailView, so each call needs its own view supplied.
 */
package com.zalvivio.network.car.mvp.impl

import com.zalvivio.network.car.http.RetrofitManager
import com.zalvivio.network.car.http.service.AppService
import com.zalvivio.network.car.mvp.model.Law
import com.zalvivio.network.car.mvp.presenter.AppPresenter
import com.zalvivio.network.car.mvp.presenter.AppPresenter.DetailView
import com.zalvivio.network.car.mvp.presenter.AppPresenter.MenuView
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.pass.rx.RxSchedulers
import com.zalvivio.pass.util.GsonUtils
import io.reactivex.rxkotlin.subscribeBy

/**
 * Description：  App相关的接口实现
 */
class AppPresenterImpl : AppPresenter {

    /**
     * Receives obtainLawMenu results; it stays null unless the first or third constructor set it.
     */
    private var menuView: MenuView? = null        // 法律条款
    /**
     * Receives obtainLawDetail results; it stays null unless the second or third constructor set
     * it.
     */
    private var detailView: DetailView? = null        // 详情

    // 构造函数，三种情况
    constructor(menuView: MenuView?) { this.menuView = menuView }
    constructor(detailView: DetailView?) { this.detailView = detailView }
    constructor(menuView: MenuView?, detailView: DetailView?) {
        this.menuView = menuView
        this.detailView = detailView
    }

    /**
     * Requests the law link list. A transport error sends a fixed message, while a delivered
     * response is logged as JSON and then split by isSuccess and a non-null lawList. menuView is
     * dereferenced with !!, so this throws if no MenuView was given.
     */
    override fun obtainLawMenu() {
        RetrofitManager.get()
            .create(AppService::class.java)
            .obtainLawMenu("passenger.common.linkList", "law")
            .compose(RxSchedulers.defaultSchedulers())
            .subscribeBy(
                onError = { menuView!!.obtainLawMenuFailed("网络错误，请稍后再试") },
                onNext = { law ->
                    LogUtils.logMessage("法律条款：" + GsonUtils.parse(law))
                    val items = if(law.isSuccess) law.result?.lawList else null
                    if (items != null) {
                        menuView!!.obtainLawMenuSuccess(items)
                    } else {
                        // This branch runs both when the server reports failure and when it
                        // reports success without a lawList. Either way, the server's errorMsg is
                        // passed on.
                        menuView!!.obtainLawMenuFailed(law.errorMsg)
                    }
                }
            )
    }

    /**
     * Follows the same flow as obtainLawMenu, but asks for the single item named by title and
     * reports to detailView.
     */
    override fun obtainLawDetail(title: String) {
        RetrofitManager.get()
            .create(AppService::class.java)
            .obtainLawDetail("passenger.common.linkItem", "law", title)
            .compose(RxSchedulers.defaultSchedulers())
            .subscribeBy(
                onError = { detailView!!.obtainLawDetailFailed("网络错误，请稍后再试") },
                onNext = { law ->
                    LogUtils.logMessage("法律条款：" + GsonUtils.parse(law))
                    val item = if (law.isSuccess) law.result?.law else null
                    if (item != null) {
                        detailView!!.obtainLawDetailSuccess(item)
                    } else {
                        detailView!!.obtainLawDetailFailed(law.errorMsg)
                    }
                }
            )
    }


}
