/*
 * Requests a Token from the separate /passenger/token path, not the shared api path, with a single
 * placeholder form field.
 */
package com.zalvivio.network.car.http.service

import com.zalvivio.frame1.data.model.Token
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TokenService {

    @POST("/passenger/token")
    @FormUrlEncoded
    fun reqTokenInfo(@Field("placeholder") placeholder: String): Observable<Token>
}
