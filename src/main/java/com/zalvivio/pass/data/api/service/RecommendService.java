/*
 * Retrofit endpoint that form-posts only a method name to /passenger/api and parses the reply as
 * UserRecommend.
 */
package com.zalvivio.pass.data.api.service;

import com.zalvivio.pass.data.model.UserRecommend;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RecommendService {
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<UserRecommend> recommend(@Field("method") String method);
}
