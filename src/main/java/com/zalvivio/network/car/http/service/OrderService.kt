/*
 * Form-encoded POSTs to the passenger API for one order at a time: cancelling, fetching its
 * detail, estimating a fare from distance, minutes and area code, checking for an order in
 * progress at a point and device, and filing a complaint.
 */
package com.zalvivio.network.car.http.service

import com.zalvivio.network.car.mvp.model.EstimatedCost
import com.zalvivio.network.car.mvp.model.Order
import com.zalvivio.network.car.mvp.model.ProgressOrder
import com.zalvivio.network.car.mvp.model.Result
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 订单相关接口
 */
interface OrderService {

    /**
     * The order number goes out under order_number here but under order_num in the other calls, so
     * the keys cannot be shared.
     */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun cancelOrder(
        @Field("method") method: String,
        @Field("order_number") orderNum: String,
        @Field("reason") reason: String,
        @Field("type") type: String,
        @Field("address_code") addressCode: String
    ): Observable<Result>

    @POST("/passenger/api")
    @FormUrlEncoded
    fun queryOrderDetail(
        @Field("method") method: String,
        @Field("order_num") orderNum: String,
        @Field("order_type") orderType: Int,
        @Field("car_type") carType: Int
    ): Observable<Order>

    /**
     * The point parameter is sent under the key start_point.
     */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun getEstimatedCost(
        @Field("method") method: String,
        @Field("distance") distance: Double,
        @Field("minutes") minutes: Int,
        @Field("ad_code") adCode: String,
        @Field("start_point") point: String
    ): Observable<EstimatedCost>

    @POST("/passenger/api")
    @FormUrlEncoded
    fun progressOrder(
        @Field("method") method: String,
        @Field("point") point: String,
        @Field("device_sn") deviceId: String
    ): Observable<ProgressOrder>

    /**
     * orderType is sent under the key type, not order_type.
     */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun complaints(
        @Field("method") method: String,
        @Field("order_num") orderNum: String,
        @Field("type") orderType: Int,
        @Field("content") content: String
    ): Observable<Result>
}
