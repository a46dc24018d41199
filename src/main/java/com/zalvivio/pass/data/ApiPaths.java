/*
 * Names the server methods the app calls as dotted strings of the form caller.module.action, for
 * example user.order.create. Request code passes one of these strings to select the server method.
 * Most values start with user, and each is a compile-time constant inlined into its callers. The
 * server matches the exact text, so a value must change only together with the server.
 */
package com.zalvivio.pass.data;

public class ApiPaths {
    /**
     * ONLINE_PAYMENT_APPOINTMENT and ONLINE_PAYMENT below are separate server methods, one for
     * appointment orders.
     */
    public static final String ONLINE_PAYMENT_APPOINTMENT = "user.order.onlinepaymentappointment";
    // path
    public static final String ADD_GRATUITY = "user.order.addgratuity";
    public static final String GUIDE="user.common.guide";
    public static final String ALIPAY_PAY = "user.pay.alipay";
    public static final String WX_PAY = "user.pay.wxpay";
    public static final String GET_APPOINT_INFO = "user.user.getappointInfo";
    public static final String PASSENGER_HX_USER = "user.common.passengerHxUser";
    public static final String TIMESTAMP = "user.common.timestamp";
    public static final String UNDERWAY_ORDER = "user.order.underwayOrder";

    /**
     * WX_APP_ID is an application id, not a method path, although it sits among them.
     */
    public static final String WX_APP_ID="YOUR_WX_APP_ID";

    public static final String APP_START_IMG = "user.common.AppStartImg";
    /**
     * RecommendProvider sends this path as the argument of its recommend request.
     */
    public static final String NEW_RECOMMEND = "user.user.newRecommend";
    /**
     * COUPON (user.user.coupon) and GET_COUPON (user.order.getcoupen) are distinct methods in
     * different modules.
     */
    public static final String  COUPON ="user.user.coupon";
    public static final String  WALLET ="user.user.wallet";

    /**
     * The value spells getcoupen, unlike the constant's name; the server matches the string, so it
     * must stay as written.
     */
    public static final String GET_COUPON = "user.order.getcoupen";
    public static final String LOGIN = "user.base.login";
    public static final String RECOMMEND = "user.base.recommend";
    public static final String SET_LAST_LOGIN_TIME = "user.base.setlastlogintime";
    public static final String CONFIG = "user.base.config";
    /**
     * The only path here under passenger rather than user.
     */
    public static final String PASSENGER_CLIENT_CONFIG = "passenger.client.config";
    public static final String GET_INFO = "user.base.getinfo";
    public static final String SET_INFO = "user.base.setinfo";
    public static final String FEEDBACK = "user.base.feedback";
    public static final String COMMENT = "user.user.comment";
    public static final String SMS_SEND = "user.common.smssend";
    public static final String CREATE_ORDER = "user.order.create";
    public static final String CANCEL_ORDER = "user.order.cancel";
    public static final String UPLOAD_PIC = "user.common.uploadpic";
    public static final String GET_ORDER = "user.order.getorder";
    public static final String GET_ORDER_DETAIL = "user.order.getorderdetail";
    public static final String LAW = "user.common.law";
    public static final String LAW_INFO = "user.common.lawinfo";
    public static final String ONLINE_PAYMENT = "user.order.onlinepayment";
    public static final String ORDER_DELETE = "user.order.orderdelete";
    public static final String CANCEL_REDIS_ORDER = "user.order.cancelredisorder";
    public static final String OVERTIME = "user.order.overtime";
    public static final String GET_POINT = "user.lbs.getpoint";
    public static final String APPOINTMENT_ORDER_LIST = "user.appointment.orderlist";
    public static final String APPOINTMENT_ORDER_INFO = "user.appointment.orderinfo";
    public static final String APPOINTMENT_DELETE = "user.appointment.delete";
    public static final String PUSH_ORDER = "user.order.pushorder";

}
