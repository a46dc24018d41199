/*
 * Fetches one page of coupons through a Retrofit service, runs the call on the schedulers from
 * RxSchedulers, and reports the outcome to the query view. A transport error is logged and
 * replaced by a fixed network message. A response that succeeds but has a missing or empty list is
 * still reported as a failure.
 */
package com.zalvivio.network.car.mvp.impl

import com.zalvivio.network.car.http.RetrofitManager
import com.zalvivio.network.car.http.service.CouponService
import com.zalvivio.network.car.model.CouponInfo
import com.zalvivio.network.car.mvp.presenter.CouponPresenter
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.pass.rx.RxSchedulers
import com.zalvivio.pass.util.GsonUtils
import io.reactivex.rxkotlin.subscribeBy

class CouponPresenterImpl(queryView: CouponPresenter.QueryView?) : CouponPresenter {

    /**
     * Every callback dereferences this with !!, so the view passed to the constructor must be
     * non-null before a response arrives.
     */
    private var queryView = queryView

    override fun queryCoupon(page: Int, pageNum: Int) {
        RetrofitManager
            .get()
            .create(CouponService::class.java)
            .queryCoupon("user.user.coupon", page, pageNum)
            .compose(RxSchedulers.defaultSchedulers())
            .subscribeBy(onError = {
                LogUtils.logMessage("优惠券失败：" + GsonUtils.parse(it))
                queryView!!.queryCouponFailed("网络错误，请稍后再试")
            }, onNext = { result: CouponInfo ->
                LogUtils.logMessage("优惠券：" + GsonUtils.parse(result))
                if (result.isSuccess && result.result?.list != null && result.result!!.list!!.size > 0) {
                    // Both paging totals are converted to Int before being handed to the view,
                    // along with the non-empty list.
                    queryView!!.queryCouponSuccess(result.result!!.list!!, result.result!!.totalPage.toInt(), result.result!!.totalCount.toInt())
                } else {
                    // The server's errorMsg is used when present; otherwise a fixed no-data text
                    // is sent, which also covers a successful response with no items.
                    queryView!!.queryCouponFailed(result.errorMsg ?: "暂无数据")
                }
            })
    }

}
