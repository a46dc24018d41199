/*
 * Form-encoded POSTs to the passenger API that page through the trip records as StrokeRecord and
 * delete one order by number and type, answering with a plain Result.
 */
package com.zalvivio.network.car.http.service

import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.model.StrokeRecord
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 行程记录接口
 */
interface StrokeRecordService {

    /**
     * is_finished is an Int flag, not a Boolean.
     */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun orderList(@Field("method") method: String,
                  @Field("page") page: Int,
                  @Field("is_finished") isFinished: Int): Observable<StrokeRecord>

    @POST("/passenger/api")
    @FormUrlEncoded
    fun deleteOrder(@Field("method") method: String,
                    @Field("order_num") orderNum: String,
                    @Field("order_type") orderType: Int): Observable<Result>
}
