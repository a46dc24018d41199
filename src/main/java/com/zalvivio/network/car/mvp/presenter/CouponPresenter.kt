/*
 * Declares the coupon query: queryCoupon asks for one page, and a QueryView gets that page's
 * coupons with the total page and coupon counts, or an error message.
 */
package com.zalvivio.network.car.mvp.presenter

import com.zalvivio.network.car.model.CouponInfo

/**
 * The user's coupons, page by page.
 */
interface CouponPresenter {

    fun queryCoupon(page: Int, pageNum: Int)

    interface QueryView {
        fun queryCouponSuccess(couponList: ArrayList<CouponInfo.Coupon>, totalPage: Int, totalCount: Int)
        fun queryCouponFailed(errorMsg: String)
    }
}
