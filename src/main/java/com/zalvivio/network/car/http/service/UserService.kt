package com.zalvivio.network.car.http.service

import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.pass.data.model.User
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 登录相关接口
 */
interface UserService {
    /**
     * 发送短信验证码
     */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun sendVerificationCode(
        @Field("method") method: String,
        @Field("phone") phone: String,
        @Field("type") type: String
    ): Observable<Result>

    /**
     * 验证码登录
     */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun login(
        @Field("method") method: String,
        @Field("phone") phone: String,
        @Field("code") code: String,
        @Field("source") source: String,
        @Field("ip") ip: String,
        @Field("port") port: String,
        @Field("mac") mac: String,
        @Field("imei") imei: String,
        @Field("imsi") imsi: String,
        @Field("type") type: String,
        @Field("time") time: String,
        @Field("longitude") longitude: Double,
        @Field("latitude") latitude: Double
    ): Observable<User>
}
