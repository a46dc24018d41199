/*
 * Reads and writes emergency contacts on the passenger endpoint: one call fetches the contact for
 * an integer type, and the other adds or edits one, with option saying which, returning a Result.
 */
package com.zalvivio.network.car.http.service

import com.zalvivio.network.car.mvp.model.Emergency
import com.zalvivio.network.car.mvp.model.Result
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Contact name and phone are non-null strings, so every add or edit must supply both.
 */
interface EmergencyService {
    /**
     * 获取紧急联系人详情
     */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun queryEmergencyContact(@Field("method") method:String,
                              @Field("type") type:Int):Observable<Emergency>

    /**
     * 添加或编辑紧急联系人
     */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun addEmergencyContact(@Field("method") method:String,
                            @Field("option") option:String,
                            @Field("contact_name") contactName:String,
                            @Field("contact_phone") contactPhone:String,
                            @Field("type") type:Int):Observable<Result>
}
