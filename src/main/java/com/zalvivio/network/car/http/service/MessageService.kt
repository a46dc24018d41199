/*
 * Form-encoded POSTs to the passenger API that list messages page by page, delete one, load the
 * categories for a point and send a single message id, each parsed into its own model or a plain
 * Result.
 */
package com.zalvivio.network.car.http.service

import com.zalvivio.network.car.mvp.model.MessageInfo
import com.zalvivio.network.car.mvp.model.MessageType
import com.zalvivio.network.car.mvp.model.Result
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Message categories and messages; the method field selects the server action.
 */
interface MessageService {

    /**
     * page and page_size select the slice and msg_type the category; all three go into the form as
     * text.
     */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun queryMessage(@Field("method") method: String,
                     @Field("page") page: Int,
                     @Field("page_size") pageSize: Int,
                     @Field("msg_type") msgType: String): Observable<MessageInfo>

    @POST("/passenger/api")
    @FormUrlEncoded
    fun deleteMessage(@Field("method") method: String,
                      @Field("id") id: String,
                      @Field("msg_type") msgType: String,
                      @Field("delete_by") deleteBy: String): Observable<Result>

    @POST("/passenger/api")
    @FormUrlEncoded
    fun loadMessageType(@Field("method") method: String,
                        @Field("point") point: String): Observable<MessageType>

    /**
     * Only msg_id is sent alongside method; the answer is a plain Result with no message body.
     */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun readMessage(@Field("method") method: String,
                    @Field("msg_id") msgId: String): Observable<Result>
}
