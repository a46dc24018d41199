/*
 * Holds the passenger API's method names as string constants, plus a WeChat app id. Each value is
 * a dotted name starting with user or passenger, whose second part groups it by area such as base,
 * common, order, appointment, pay or lbs. The constants carry no logic, so changing a value
 * changes the name sent wherever that constant is used.
 */
package com.zalvivio.pass.data;

public class Constants {
	public final static String API_USER_EM_INFO = "user.common.passengerHxUser";
	/**
	 * Both payment names sit under user.pay and differ only in the provider suffix.
	 */
	public final static String API_USER_PAY_WXPAY = "user.pay.wxpay";
	public final static String API_USER_PAY_ALIPAY = "user.pay.alipay";
	
	/**
	 * Belongs to user.common, alongside the guide, SMS and picture upload names.
	 */
	public final static String API_USER_TIMEAMP = "user.common.timestamp";
	public final static String API_APPOINTMENT_DELETE = "user.appointment.delete";
	
	/* 取消呼车*/
	public final static String API_CANCEL_CALL_CAR = "user.order.cancelredisorder";
	
	/* 推送订单*/
	public final static String API_ORDER_PUSH = "user.order.pushorder";
	/* 预约订单请求 */
	public final static String API_USER_BOOK_ORDER = "user.user.getappointInfo";
	/*评论*/
	public final static String API_COMMENT = "user.user.comment";

	public final static String API_USER_COMMON_GUIDE = "user.common.guide";

	/* 取消超时订单 */
	public final static String API_CANCEL_OVERTIME = "user.order.overtime";
	/* 正在行驶中的订单 */
	public final static String API_USER_WAYORDER = "user.order.underwayOrder";
	/**
	 * Plain order fetch; the detail fetch is a separate name further down.
	 */
	public final static String API_ORDER_GETORDER = "user.order.getorder";
	/* 创建订单 */
	public final static String API_CREATE_ORDER = "user.order.create";
	/**
	 * The user.base names here cover login, feedback, login time, profile reads and writes and
	 * recommendation codes; API_CONFIG is the only value under passenger.
	 */
	public final static String API_LOGIN = "user.base.login";
	public final static String API_CONFIG = "passenger.client.config";
	public final static String API_VERIFT_CODE = "user.common.smssend";
	public final static String API_FEEDBACK = "user.base.feedback";
	public final static String API_LASTLOGINTIME = "user.base.setlastlogintime";
	public final static String API_UPDATE_INFO = "user.base.setinfo";
	public final static String API_INVICODE = "user.base.recommend";
	public final static String API_GET_INFO = "user.base.getinfo";
	public final static String API_UPLOADING_PIC = "user.common.uploadpic";

	public final static String API_CANCEL_ORDER = "user.order.cancel";

	/**
	 * Appointment list and info names; the driver location name below sits under user.lbs instead.
	 */
	public final static String API_APPOINTMENT_ORDERLIST = "user.appointment.orderlist";
	public final static String API_APPOINTMENT_ORDERINFO = "user.appointment.orderinfo";
	public final static String API_DRIVER_LOCATION = "user.lbs.getpoint";

	/* 基础配置信息 */
	public final static String API_BASECARCONFIG = "user.base.config";
	/*法律法规规定和法律法规详情*/
	public final static String API_COMMON_LAW = "user.common.law";
	public final static String API_COMMON_LAW_INFO = "user.common.lawinfo";
	/*获取订单详情*/
	public final static String API_ORDER_GETORDER_DETAIL = "user.order.getorderdetail";
	/*加小费*/
	public final static String API_ORDER_ADD_TIP = "user.order.addgratuity";
	/*在线支付*/
	public final static String API_ORDER_ONLINE_PAY = "user.order.onlinepayment";
	/* 预约在线支付*/
	public final static String API_APPOINTMENT_ONLINE_PAY  = "user.order.onlinepaymentappointment";
	/* 删除订单*/
	public final static String API_ORDER_ORDER_DELETE  = "user.order.orderdelete";
	/*微信APPID*/
	public final static String APP_ID = "YOUR_WECHAT_APP_ID";
}
