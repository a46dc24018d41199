/*
 * Form-encoded POSTs to the passenger API for free-text feedback and for rating a finished order;
 * both answer with a plain Result.
 */
package com.zalvivio.network.car.http.service

import com.zalvivio.network.car.mvp.model.Result
import io.reactivex.Observable
import org.json.JSONObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 意见反馈与行程评价
 */
interface FeedbackService {

    @POST("/passenger/api")
    @FormUrlEncoded
    fun resultFeedBack(@Field("method") method: String,
                       @Field("content") content: String): Observable<Result>

    /**
     * score is sent as Double text, so 5.0 goes out as "5.0"; under Retrofit's default string
     * conversion the JSONObject content goes out as its JSON text.
     */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun submitComment(@Field("method") method: String,
                      @Field("score") score: Double,
                      @Field("order_num") orderNum: String,
                      @Field("content") content: JSONObject,
                      @Field("driver_id") driverId: String): Observable<Result>
}
