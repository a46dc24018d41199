/*
 * Retrofit endpoint that form-posts a method name and an int type to /passenger/api and parses the
 * reply as MyRecommandEntity.
 */
package com.zalvivio.pass.data.api.service;

import com.zalvivio.pass.data.model.MyRecommandEntity;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CouponService {

    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<MyRecommandEntity> getRecommandInfo(@Field("method") String method, @Field("type") int type);


}
