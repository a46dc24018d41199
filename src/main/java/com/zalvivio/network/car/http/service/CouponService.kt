/*
 * Queries coupons one page at a time; page and pageNum go as integer form fields, and each
 * response is parsed into a CouponInfo.
 */
package com.zalvivio.network.car.http.service

import com.zalvivio.network.car.model.CouponInfo
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface CouponService {
    /**
     * 分页查询优惠券
     */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun queryCoupon(@Field("method") method:String,
                    @Field("page") page:Int,
                    @Field("pageNum") pageNum:Int) : Observable<CouponInfo>
}
