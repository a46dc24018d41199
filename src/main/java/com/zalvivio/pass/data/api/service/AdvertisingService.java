/*
 * Retrofit endpoint that form-posts only a method name to /passenger/api and parses the reply as
 * an Advertising model.
 */
package com.zalvivio.pass.data.api.service;

import com.zalvivio.pass.data.model.Advertising;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AdvertisingService {

    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<Advertising> advertising(@Field("method")String method);
}
