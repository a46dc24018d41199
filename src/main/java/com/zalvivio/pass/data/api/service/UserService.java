/*
 * Declares the Retrofit calls for the passenger account and the data around it: login and auth
 * codes, profile and avatar updates, journeys and bookings, evaluations, law clauses, feedback,
 * and order payment. Every call posts to the single /passenger/api path, and the caller-supplied
 * method field names the operation. Each operation is declared twice with the same fields: one
 * reply type is BaseBody1, the other is BaseBody or a dedicated model, mostly under the same name
 * plus a 1 suffix. Only the two avatar uploads use multipart encoding, and only the two
 * message-collection calls return Flowable instead of Observable.
 */
package com.zalvivio.pass.data.api.service;

import com.zalvivio.pass.data.model.AlipayModel;
import com.zalvivio.pass.data.model.BaseBody;
import com.zalvivio.pass.data.model.BaseBody1;
import com.zalvivio.pass.data.model.BookOrder;
import com.zalvivio.pass.data.model.ClientConfig_Info;
import com.zalvivio.pass.data.model.DriverPoint;
import com.zalvivio.pass.data.model.LawDetail;
import com.zalvivio.pass.data.model.LawModel;
import com.zalvivio.pass.data.model.MyJourney;
import com.zalvivio.pass.data.model.MyJourneys;
import com.zalvivio.pass.data.model.MyUnderWayOrder;
import com.zalvivio.pass.data.model.TimeAmp;
import com.zalvivio.pass.data.model.User;
import com.zalvivio.pass.data.model.UserCarConfigInfo;
import com.zalvivio.pass.data.model.WxPayModel;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UserService {

    /**
     * Sends thirteen fields, all Strings, including the coordinates, so the caller formats
     * longitude and latitude itself. The reply parses as User, while login sends the identical
     * list and parses BaseBody1.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<User> login1(@Field("method") String method,
                   @Field("phone") String phone,
                   @Field("code") String code,
                   @Field("source") String source,
                   @Field("ip") String ip,
                   @Field("port") String port,
                   @Field("mac") String mac,
                   @Field("imei") String imei,
                   @Field("imsi") String imsi,
                   @Field("type") String type,
                   @Field("time") String time,
                   @Field("longitude") String longitude,
                   @Field("latitude") String latitude);


    /**
     * Sends three fields: method, phone and type. The reply is BaseBody, and getAuthCode is the
     * BaseBody1 form.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody> getAuthCode1(@Field("method") String method, @Field("phone") String phone, @Field("type") String type);

    /**
     * Returns Flowable rather than Observable, but the reply still arrives as one item followed by
     * completion. collectPushMessages is a single String, so any batching of messages into it is
     * done by the caller.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Flowable<BaseBody> sendEmMessage1(@Field("method") String method, @Field("collectPushMessages") String collectPushMessages);

    /**
     * BaseBody1 counterpart of sendEmMessage1, also returned as a Flowable.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Flowable<BaseBody1> sendEmMessage(@Field("method") String method, @Field("collectPushMessages") String collectPushMessages);

    /**
     * Passes user_token explicitly as a form field. The reply parses as BaseBody, and
     * getlastlogintime returns BaseBody1.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody> getlastlogintime1(@Field("method") String method, @Field("user_token") String user_token);

    /**
     * No form field beyond method identifies the user. The reply parses as User, while getUserInfo
     * yields BaseBody1.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<User> getUserInfo1(@Field("method") String method);

    /**
     * order_id is an int here, while deleteOrder sends order_id as a String. Both end up as the
     * same decimal text in the body; for example, 42 is sent as 42.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<MyJourneys> getJourneyDetail1(@Field("method") String method,
                                    @Field("order_id") int order_id);

    /**
     * Looks up by appointment_number, a String, and parses the reply as MyJourneys, the same model
     * getJourneyDetail1 uses.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<MyJourneys> getAppointmentDetail1(@Field("method") String method,
                                        @Field("appointment_number") String appointment_number);

    /**
     * Sends passenger_id and recommend_code as Strings. The reply is BaseBody, and getInViCode is
     * the BaseBody1 form.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody> getInViCode1(@Field("method") String method,
                             @Field("passenger_id") String passenger_id,
                             @Field("recommend_code") String recommend_code);

    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> getAuthCode(@Field("method") String method, @Field("phone") String phone, @Field("type") String type);

    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> login(@Field("method") String method,
                       @Field("phone") String phone,
                       @Field("code") String code,
                       @Field("source") String source,
                       @Field("ip") String ip,
                       @Field("port") String port,
                       @Field("mac") String mac,
                       @Field("imei") String imei,
                       @Field("imsi") String imsi,
                       @Field("type") String type,
                       @Field("time") String time,
                       @Field("longitude") String longitude,
                       @Field("latitude") String latitude);

    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> getlastlogintime(@Field("method") String method, @Field("user_token") String user_token);

    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> getUserInfo(@Field("method") String method);

    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> getInViCode(@Field("method") String method,
                             @Field("passenger_id") String passenger_id,
                             @Field("recommend_code") String recommend_code);

    /**
     * field and value are sent verbatim as two form fields. Nothing in this declaration limits
     * which field name is passed. setNickName1 is the BaseBody form.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> setNickName(@Field("method") String method,
                             @Field("field") String field,
                             @Field("value") String value);

    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody> setNickName1(@Field("method") String method,
                             @Field("field") String field,
                             @Field("value") String value);

    /**
     * Multipart upload in which every part is a RequestBody the caller must build, including
     * method and the signing parts. The file part's name carries a filename, so its header becomes
     * Content-Disposition: form-data; name="file"; filename="photo.jpg", which marks the part as a
     * file upload. sign and sign1 are both emitted as parts named sign, in parameter order.
     */
    @Multipart
    @POST("/passenger/api")
    Observable<BaseBody> setPicture(
            @Part("method") RequestBody method,
            @Part("file\"; filename=\"photo.jpg\"") RequestBody param,
            @Part("sign") RequestBody sign,
            @Part("access_token") RequestBody access_token,
            @Part("secret_token") RequestBody secret_token,
            @Part("user_token") RequestBody user_token,
            @Part("timestamp") RequestBody timestamp,
            @Part("once") RequestBody once,
            @Part("attach") RequestBody attach,
            @Part("format") RequestBody format,
            @Part("version") RequestBody version,
            @Part("post_body") RequestBody post_body,
            @Part("sign_type") RequestBody sign_type,
            @Part("sign") RequestBody sign1
    );


    /**
     * Same part names as setPicture, including the filename trick. Every part except the file is a
     * String rather than RequestBody, and the reply parses as BaseBody1.
     */
    @Multipart
    @POST("/passenger/api")
    Observable<BaseBody1> setPictureWithEncryption(
            @Part("method") String method,
            @Part("file\"; filename=\"photo.jpg\"") RequestBody param,
            @Part("sign") String sign,
            @Part("access_token") String access_token,
            @Part("secret_token") String secret_token,
            @Part("user_token") String user_token,
            @Part("timestamp") String timestamp,
            @Part("once") String once,
            @Part("attach") String attach,
            @Part("format") String format,
            @Part("version") String version,
            @Part("post_body") String post_body,
            @Part("sign_type") String sign_type,
            @Part("sign") String sign1
    );

    /**
     * appVersion and phoneModel are plain Strings sent as given. The reply parses as BaseBody1,
     * while getCilentConfig1 parses ClientConfig_Info.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> getCilentConfig(@Field("method") String method,
                                 @Field("appVersion") String appVersion,
                                 @Field("phoneModel") String phoneModel);

    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<ClientConfig_Info> getCilentConfig1(@Field("method") String method,
                                          @Field("appVersion") String appVersion,
                                          @Field("phoneModel") String phoneModel);

    /**
     * order_id travels as a String here. deleteOrder is the BaseBody1 form.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody> deleteOrder1(@Field("method") String method, @Field("order_id") String order_id);

    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> deleteOrder(@Field("method") String method, @Field("order_id") String order_id);

    /**
     * Only method is sent, and the reply parses as TimeAmp. getTime returns the same call as
     * BaseBody1.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<TimeAmp> getTime1(@Field("method") String method);

    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> getTime(@Field("method") String method);

    /**
     * Only method is sent, and the reply parses as UserCarConfigInfo. getuserBaseConfig returns
     * BaseBody1.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<UserCarConfigInfo> getuserBaseConfig1(@Field("method") String method);

    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> getuserBaseConfig(@Field("method") String method);

    /**
     * Deletes by appointment_id, a different field from deleteOrder's order_id.
     * deleteAppointmentOrder1 is the BaseBody form.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> deleteAppointmentOrder(@Field("method") String method, @Field("appointment_id") String appointment_id);

    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody> deleteAppointmentOrder1(@Field("method") String method, @Field("appointment_id") String appointment_id);

    /**
     * page is an int sent as decimal text. getCurrentOrder1 sends the same fields and parses
     * MyJourney.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> getCurrentOrder(@Field("method") String method, @Field("page") int page);

    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<MyJourney> getCurrentOrder1(@Field("method") String method, @Field("page") int page);

    /**
     * score is a double written with Java's toString, so 4.5 goes out as 4.5 and a whole 5 as 5.0.
     * order is a String and driverid an int. submitEvaluateNow1 is the BaseBody form.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> submitEvaluateNow(@Field("method") String method,
                                   @Field("score") double score,
                                   @Field("order") String order,
                                   @Field("content") String content,
                                   @Field("driverid") int driverid);

    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody> submitEvaluateNow1(@Field("method") String method,
                                   @Field("score") double score,
                                   @Field("order") String order,
                                   @Field("content") String content,
                                   @Field("driverid") int driverid);

    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> getUnderwayOrder(@Field("method") String method);

    /**
     * Only method is sent, and the reply parses as MyUnderWayOrder. getUnderwayOrder is the
     * BaseBody1 form.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<MyUnderWayOrder> getUnderwayOrder1(@Field("method") String method);

    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> getJourneyDetail(@Field("method") String method,
                                  @Field("order_id") int order_id);

    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> getLawClause(@Field("method") String method);

    /**
     * The clause list parses as LawModel. Single clauses are fetched by their int law_id through
     * getLawClauseDetail or getLawClauseDetail1.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<LawModel> getLawClause1(@Field("method") String method);

    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> getLawClauseDetail(@Field("method") String method,
                                    @Field("law_id") int law_id);

    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<LawDetail> getLawClauseDetail1(@Field("method") String method,
                                     @Field("law_id") int law_id);

    /**
     * money is a float written through Float.toString, so 12.5f goes out as 12.5 and 10f as 10.0.
     * order_number and pay_type are Strings. orderPay1 is the BaseBody form.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> orderPay(@Field("method") String method,
                          @Field("order_number") String order_number,
                          @Field("pay_type") String pay_type,
                          @Field("money") float money
    );

    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody> orderPay1(@Field("method") String method,
                          @Field("order_number") String order_number,
                          @Field("pay_type") String pay_type,
                          @Field("money") float money
    );


    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> getDriverPoint(@Field("method") String method,
                                @Field("driver_id") String driver_id);

    /**
     * driver_id is a String, and the reply parses as DriverPoint. getDriverPoint is the BaseBody1
     * form.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<DriverPoint> getDriverPoint1(@Field("method") String method,
                                   @Field("driver_id") String driver_id);

    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> getBookOrder(@Field("method") String method);

    /**
     * Only method is sent, and the reply parses as BookOrder. getBookOrder is the BaseBody1 form.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BookOrder> getBookOrder1(@Field("method") String method);

    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> getAppointmentDetail(@Field("method") String method,
                                      @Field("appointment_number") String appointment_number);

    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody> sendFeedback1(@Field("method") String method,
                              @Field("content") String content);

    /**
     * content is a single form field. Retrofit URL-encodes it as UTF-8, so non-ASCII text arrives
     * percent-encoded. sendFeedback1 is the BaseBody form.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> sendFeedback(@Field("method") String method,
                              @Field("content") String content);

    /**
     * Sends order_num, spbill_create_ip and driver_id, with the IP supplied by the caller as a
     * String. The reply parses as WxPayModel.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<WxPayModel> wxPayMethod1(@Field("method") String method,
                             @Field("order_num") String order_num,
    @Field("spbill_create_ip") String spbill_create_ip,
    @Field("driver_id") String driver_id);

    /**
     * BaseBody1 form of wxPayMethod1, with the same four fields in the same order.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> wxPayMethod(@Field("method") String method,
                             @Field("order_num") String order_num,
                             @Field("spbill_create_ip") String spbill_create_ip,
                             @Field("driver_id") String driver_id);


    /**
     * Sends only method and order_num, and the reply parses as AlipayModel. alipayMethod is the
     * BaseBody1 form.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<AlipayModel> alipayMethod1(@Field("method") String method,
                             @Field("order_num") String order_num);

    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> alipayMethod(@Field("method") String method,
                             @Field("order_num") String order_num);
}
