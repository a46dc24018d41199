/*
 * Declares the common address calls, each a form POST to /passenger/api whose method field names
 * the server operation, and each returning an RxJava Observable of the parsed reply. addAddress
 * sends the address type, coordinates, address, city and district; addressList sends only the
 * method, and delAddress adds the address id.
 */
package com.zalvivio.network.car.http.service

import com.zalvivio.network.car.mvp.model.CommonAddress
import com.zalvivio.network.car.mvp.model.Result
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 常用地址（家 1、公司 2、收藏 3）
 */
interface AddressApi {

    /**
     * The Kotlin parameter area goes out as the district field; nullable text fields are left out
     * of the form when null.
     */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun addAddress(@Field("method") method: String,
                   @Field("address_type") addressType: Int,
                   @Field("address") address: String?,
                   @Field("latitude") latitude: Double,
                   @Field("longitude") longitude: Double,
                   @Field("city") city: String?,
                   @Field("district") area: String?): Observable<Result>

    @POST("/passenger/api")
    @FormUrlEncoded
    fun addressList(@Field("method") method: String): Observable<CommonAddress>

    @POST("/passenger/api")
    @FormUrlEncoded
    fun delAddress(@Field("method") method: String,
                   @Field("address_id") addressId: String): Observable<Result>
}
