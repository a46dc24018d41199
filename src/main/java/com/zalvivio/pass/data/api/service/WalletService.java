/*
 * Retrofit calls for a paged list of vouchers and a wallet summary, both form-posted to
 * /passenger/api.
 */
package com.zalvivio.pass.data.api.service;

import com.zalvivio.pass.data.model.Vouchers;
import com.zalvivio.pass.data.model.Wallet;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WalletService {

    /**
     * page and pageNum are separate int fields. For example, 1 and 20 go out as page=1&pageNum=20.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<Vouchers> vouchers(@Field("method") String method,
                         @Field("page") int page,
                         @Field("pageNum") int pageNum);

    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<Wallet> wallet(@Field("method") String method);


}
