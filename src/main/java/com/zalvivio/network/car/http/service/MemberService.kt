/*
 * Form-encoded POSTs to the passenger API for the member centre, its points and the points mall;
 * four overloads of request share one name and differ in their parameter lists and return types,
 * so the arguments passed decide which form is sent and how the answer is parsed.
 */
package com.zalvivio.network.car.http.service

import com.zalvivio.network.car.mvp.model.ExchangeGoods
import com.zalvivio.network.car.mvp.model.GoodsInfo
import com.zalvivio.network.car.mvp.model.IntegralInfo
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.model.VIPMember
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Member centre, points and the points mall.
 */
interface MemberService {

    @POST("/passenger/api")
    @FormUrlEncoded
    fun request(@Field("method") method: String): Observable<VIPMember>

    @POST("/passenger/api")
    @FormUrlEncoded
    fun request(@Field("method") method: String,
                @Field("district_id") districtId: String,
                @Field("pos_type") posType: Int,
                @Field("page") page: Int,
                @Field("page_size") pageSize: Int): Observable<ExchangeGoods>

    @POST("/passenger/api")
    @FormUrlEncoded
    fun request(@Field("method") method: String,
                @Field("district_id") districtId: String,
                @Field("goods_id") goodsId: String): Observable<Result>

    @POST("/passenger/api")
    @FormUrlEncoded
    fun request(@Field("method") method: String,
                @Field("query_type") queryType: Int,
                @Field("page") page: Int,
                @Field("page_size") pageSize: Int): Observable<IntegralInfo>

    /**
     * send takes the same three strings as the Result-returning request, and Kotlin cannot
     * overload on return type alone, so this GoodsInfo call needs its own name.
     */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun send(@Field("method") method: String,
             @Field("district_id") districtId: String,
             @Field("goods_id") goodsId: String): Observable<GoodsInfo>
}
