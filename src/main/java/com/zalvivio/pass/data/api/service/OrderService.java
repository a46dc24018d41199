/*
 * Declares the Retrofit calls for creating, tipping, pushing and cancelling ride orders and for
 * fetching coupons. All of them are form-encoded POSTs to the same /passenger/api path. Because
 * the path never varies, the method form field supplied by the caller is what distinguishes one
 * operation from another on the wire. Each of the six operations is declared twice with the same
 * fields but a different reply type: one parsed as BaseBody1, the other as BaseBody or a dedicated
 * model. As with any Retrofit Observable, nothing is sent until something subscribes.
 */
package com.zalvivio.pass.data.api.service;

import com.zalvivio.pass.data.model.BaseBody;
import com.zalvivio.pass.data.model.BaseBody1;
import com.zalvivio.pass.data.model.CallCar;
import com.zalvivio.pass.data.model.Coupon_Bean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OrderService {

    /**
     * The reply parses as CallCar, while createOrder sends the same fields and parses BaseBody1.
     * Retrofit writes form fields in parameter order, so here estimate_time comes last. A null
     * String argument drops that field from the body entirely. Doubles such as preprice go out in
     * their toString form, so 23.5 becomes 23.5. Comma-joined strings such as plan_point are
     * percent-encoded, with a comma becoming %2C. The Java parameter passengerName is sent under
     * the form name change_passenger_name.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<CallCar> createOrder1(@Field("method") String method,
                            @Field("is_appointment") String is_appointment,//是否预约
                            @Field("is_carpool") String is_carpool, //是否拼车
                            @Field("start_addr") String start_addr,
                            @Field("end_addr") String end_addr,
                            @Field("route_planning") String route_planning,
                            @Field("gratuity") String gratuity,//小费
                            @Field("appointment_time") String appointment_time,//100"时间 天数",
                            @Field("longitude") double longitude,
                            @Field("latitude") double latitude,
                            @Field("start_point") String start_point,//101"起点经纬度",
                            @Field("end_point") String end_point,//101"终点经纬度",
                            @Field("plan_point") String plan_point,//102"轨迹经纬度    多点用，多点，多点",
                            @Field("preprice") double preprice,//103"预估价格",
                            @Field("route_path_name") String route_path_name,//104"行驶区域  ********",
                            @Field("roadlenth") String roadlenth,//105"行驶里程",
                            @Field("passenger_phone") String passenger_phone,
                            @Field("distance") String distance,//106"空驶距离",
                            @Field("order_port") String order_port,//107"端口",
                            @Field("order_ip") String order_ip,//108"ip",
                            @Field("order_mac") String order_mac,//109"mac",
                            @Field("order_imei") String order_imei,//110"imei",
                            @Field("order_imsi") String order_imsi,//111"imsi",
                            @Field("order_addr") String order_addr,//112"区域取发单地附近地址",
                            @Field("address_code") String address_code,//112"区域code",
                            @Field("passenger_number") int passenger_number,//112"人数",
                            @Field("is_change_passenger") int is_change_passenger,
                            @Field("change_passenger_name") String passengerName,
                            @Field("change_passenger_phone") String change_passenger_phone,
                            @Field("is_notify_change_passenger") int is_notify_change_passenger,
                            @Field("estimate_time") String estimate_time//预估时间  以分钟为单位
    );


    /**
     * This call identifies the order by the field name order_number, whereas orderAddTip and
     * pushOrder use order_num. The reply parses as BaseBody1, and cancelCallCar1 is the BaseBody
     * twin.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> cancelCallCar(@Field("method") String method, @Field("order_number") String order_number);

    /**
     * gratuity is a String, so the caller decides how the amount is formatted and it is sent
     * exactly as given. The reply parses as BaseBody1, and orderAddTip1 is the BaseBody form.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> orderAddTip(@Field("method") String method,
                             @Field("order_num") String order_num,
                             @Field("gratuity") String gratuity);
    /**
     * range is sent as a String alongside order_num. The reply parses as BaseBody1, while
     * pushOrder1 returns BaseBody.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> pushOrder(@Field("method") String method,
                           @Field("order_num") String order_num,
                           @Field("range") String range);

    /**
     * Here the unsuffixed name returns a dedicated model, Coupon_Bean, and getcoupen1 returns
     * BaseBody1. That is the reverse of how the suffix maps to reply types for the other pairs in
     * this interface.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<Coupon_Bean> getcoupen(
            @Field("method") String method,
            @Field("passenger_id") String passenger_id);

    /**
     * All four cancellation details are Strings: order_number, reason, type and address_code. The
     * reply parses as BaseBody1, and cancelOrder1 is the BaseBody twin with the same field order.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> cancelOrder(
            @Field("method")String method,
            @Field("order_number")String order_number,
            @Field("reason")String reason ,
            @Field("type")String type,
            @Field("address_code")String address_code
    );



    /**
     * Same two fields as getcoupen, but the reply is parsed as BaseBody1.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> getcoupen1(
            @Field("method") String method,
            @Field("passenger_id") String passenger_id);

    /**
     * BaseBody twin of cancelCallCar, with identical fields.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody> cancelCallCar1(@Field("method") String method, @Field("order_number") String order_number);

    /**
     * BaseBody twin of orderAddTip, sending order_num and gratuity.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody> orderAddTip1(@Field("method") String method,
                             @Field("order_num") String order_num,
                             @Field("gratuity") String gratuity);
    /**
     * BaseBody twin of pushOrder, sending order_num and range.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody> pushOrder1(@Field("method") String method,
                           @Field("order_num") String order_num,
                           @Field("range") String range);


    /**
     * BaseBody twin of cancelOrder, with the same five fields in the same order.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody> cancelOrder1(
            @Field("method")String method,
            @Field("order_number")String order_number,
            @Field("reason")String reason ,
            @Field("type")String type,
            @Field("address_code")String address_code
    );

    /**
     * Sends the same 31 fields as createOrder1, but estimate_time sits ahead of the four
     * passenger-change fields, and the reply is parsed as BaseBody1. Both lists are long and
     * mostly positional Strings, so swapping two adjacent String arguments still compiles while
     * sending wrong data. Callers must therefore match this exact order, which differs from
     * createOrder1's.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    Observable<BaseBody1> createOrder(@Field("method") String method,
                             @Field("is_appointment") String is_appointment,//是否预约
                             @Field("is_carpool") String is_carpool, //是否拼车
                             @Field("start_addr") String start_addr,
                             @Field("end_addr") String end_addr,
                             @Field("route_planning") String route_planning,
                             @Field("gratuity") String gratuity,//小费
                             @Field("appointment_time") String appointment_time,//100"时间 天数",
                             @Field("longitude") double longitude,
                             @Field("latitude") double latitude,
                             @Field("start_point") String start_point,//101"起点经纬度",
                             @Field("end_point") String end_point,//101"终点经纬度",
                             @Field("plan_point") String plan_point,//102"轨迹经纬度    多点用，多点，多点",
                             @Field("preprice") double preprice,//103"预估价格",
                             @Field("route_path_name") String route_path_name,//104"行驶区域  ********",
                             @Field("roadlenth") String roadlenth,//105"行驶里程",
                             @Field("passenger_phone") String passenger_phone,
                             @Field("distance") String distance,//106"空驶距离",
                             @Field("order_port") String order_port,//107"端口",
                             @Field("order_ip") String order_ip,//108"ip",
                             @Field("order_mac") String order_mac,//109"mac",
                             @Field("order_imei") String order_imei,//110"imei",
                             @Field("order_imsi") String order_imsi,//111"imsi",
                             @Field("order_addr") String order_addr,//112"区域取发单地附近地址",
                             @Field("address_code") String address_code,//112"区域code",
                             @Field("passenger_number") int passenger_number,//112"人数",
                             @Field("estimate_time") String estimate_time,//预估时间  以分钟为单位
                             @Field("is_change_passenger") int is_change_passenger,
                             @Field("change_passenger_name") String passengerName,
                             @Field("change_passenger_phone") String change_passenger_phone,
                             @Field("is_notify_change_passenger") int is_notify_change_passenger
    );



}
