/*
 * Shows a paged list of coupons from the presenter, with pull-to-refresh and load-more.
 * processLogic creates the presenter and loads page 1. The swipe listener resets to page 1, and
 * the adapter's paging listener moves to the next page. Each success adds its items to the one
 * list the adapter was built on. The list is cleared first only when a pull-to-refresh is in
 * progress. A failure hides the list and shows the error in the empty layout.
 */
package com.zalvivio.network.car.ui.activity.coupon

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.zalvivio.network.car.adapter.CouponAdapter
import com.zalvivio.network.car.model.CouponInfo
import com.zalvivio.network.car.mvp.impl.CouponPresenterImpl
import com.zalvivio.network.car.mvp.presenter.CouponPresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.UpdateLog
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView
import com.altetro.zy.adapter.BaseRecyclerAdapter
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_coupon.*
import java.util.concurrent.TimeUnit

class CouponActivity : BaseActivity(), CouponPresenter.QueryView {

    /**
     * The same instance is passed to the adapter in init, so changes here show up after
     * notifyDataSetChanged.
     */
    private var mCouponList: ArrayList<CouponInfo.Coupon>? = null
    private var mAdapter: CouponAdapter? = null

    private var couponPresenter: CouponPresenter? = null

    /**
     * This is the 1-based page to request. Pull-to-refresh sets it back to 1, and load-more
     * increments it before asking.
     */
    private var pageIndex: Int = 1
    /**
     * Page size sent with every query.
     */
    private val pageNum: Int = 15

    /**
     * Checked once the last page arrives, to decide whether to show the end footer.
     */
    private var isLoadMore = true

    override fun layoutId(): Int {
        return R.layout.activity_coupon
    }

    override fun init(savedInstanceState: Bundle?) {
        mCouponList = ArrayList()
        mAdapter = CouponAdapter(this, couponRecyclerView, mCouponList!!)
        couponRecyclerView.layoutManager = LinearLayoutManager(this)
        couponRecyclerView.adapter = mAdapter

        // Old items stay visible until the response arrives; the clear happens in
        // queryCouponSuccess while isRefreshing is still true.
        couponSwipeRefresh.setOnRefreshListener {
            pageIndex = 1
            couponPresenter!!.queryCoupon(pageIndex, pageNum)
            showLoadingDialog()
        }

        mAdapter!!.setPagingListener(object : BaseRecyclerAdapter.PagingListener {
            override fun onRefresh() {

            }

            override fun onLoadMore() {
                isLoadMore = true
                pageIndex++
                couponPresenter!!.queryCoupon(pageIndex, pageNum)
            }

        })

        // 打点
        UpdateLog.collectPoint("25", this, passengerApp!!.passengerPhone)
    }

    override fun getToolBarTitle(): String? {
        return "优惠券"
    }

    /**
     * Setting the text colour here is a side effect of supplying the title text.
     */
    override fun setToolbarRightTitle(): String {
        setToolbarRightTextColor(R.color.orange_bt)
        return "使用说明"
    }

    override fun click() {
        super.click()

        RxView.clicks(toolbar_right_btn).throttleFirst(2, TimeUnit.SECONDS).subscribeBy(
            onError = { },
            onNext = {
                forwardActivity(CouponDescriptionActivity::class.java, null)
            }
        )
    }

    /**
     * Creating the presenter here means the listeners registered in init, which call it through
     * !!, depend on this having run before they fire.
     */
    override fun processLogic() {
        couponPresenter = CouponPresenterImpl(this)
        couponPresenter!!.queryCoupon(pageIndex, pageNum)
        showLoadingDialog()
    }

    override fun queryCouponSuccess(couponList: ArrayList<CouponInfo.Coupon>, totalPage: Int, totalCount: Int) {
        hideLoadingDialog()

        // The spinner is on only during a pull-to-refresh, so only then is the list replaced
        // instead of appended to.
        if (couponSwipeRefresh.isRefreshing) {
            couponSwipeRefresh.isRefreshing = false
            mCouponList!!.clear()
        }

        mCouponList!!.addAll(couponList)
        mAdapter!!.notifyDataSetChanged()

        hasData(true)

        // For example, with totalPage 3, pageIndex 1 or 2 keeps load-more enabled, and at 3 the
        // end footer is shown.
        if (pageIndex < totalPage) {
            mAdapter!!.setLoadMoreEnabled(true)
        } else if (isLoadMore) {
            mAdapter!!.showLoadMoreEnd()
        }
    }

    override fun queryCouponFailed(errorMsg: String) {
        hideLoadingDialog()
        couponSwipeRefresh.isRefreshing = false
        // The list is hidden even if earlier pages were already shown.
        emptyView.text = errorMsg
        hasData(false)
    }

    /**
     * Shows exactly one of the list and the empty layout.
     */
    private fun hasData(hasData: Boolean) {
        couponRecyclerView.visibility = if (hasData) View.VISIBLE else View.GONE
        emptyLayout.visibility = if (hasData) View.GONE else View.VISIBLE
    }
}
