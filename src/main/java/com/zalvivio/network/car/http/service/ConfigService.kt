/*
 * Fetches the app configuration, sending the app version and phone model, and a separate features
 * configuration that needs only the method name.
 */
package com.zalvivio.network.car.http.service

import com.zalvivio.network.car.mvp.model.Config
import com.zalvivio.network.car.mvp.model.FeaturesConfig
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ConfigService {
    /**
     * 获取配置信息
     */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun obtainConfig(@Field("method") method:String,
                     @Field("appVersion") appVersion:String,
                     @Field("phoneModel") phoneModel:String) : Observable<Config>
    /**
     * Sends nothing but method, so the server answers from the operation name alone.
     */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun featuresConfig(@Field("method") method:String) : Observable<FeaturesConfig>
}
