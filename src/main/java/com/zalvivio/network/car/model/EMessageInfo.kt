/*
 * Describes a message as plain fields that Gson fills from JSON, matching each JSON key named in
 * @SerializedName even where the Kotlin name differs. An EMessageInfo carries a type code, text
 * content, time and id, plus an optional Attache. The Attache may in turn hold an OrderInfo (with
 * an optional CancelInfo), a BillInfo and a PayConfig. Every class implements Serializable because
 * Java serialization throws NotSerializableException if it reaches an object that is not
 * serializable. Keys missing from the JSON keep the defaults declared here.
 */
package com.zalvivio.network.car.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property has an initializer, so the class has a no-argument constructor that Gson can
 * call, and absent keys end up as "" or 0 rather than null.
 */
class EMessageInfo:Serializable {


    /**
     * Null when the JSON has no "attache" object, so callers must null-check it before reading
     * order, bill or payment data.
     */
    @SerializedName("attache")
    var attache: Attache? = null

    @SerializedName("type")
    var type: Int = 0
    @SerializedName("content")
    var content: String = ""
    @SerializedName("time")
    var time: String = ""
    @SerializedName("_id")
    var _id: String = ""

    /**
     * Almost every field is a String, so numbers, times and coordinates arrive as text and the
     * reader must parse them.
     */
    class OrderInfo:Serializable{
        /**
         * Gson fills val properties too, because it assigns fields through reflection; only the
         * var properties can also be changed from Kotlin afterwards.
         */
        @SerializedName("order_type")
        val orderType: String = ""
        @SerializedName("driver_id")
        val driverId: String = ""
        @SerializedName("driver_point")
        val driverPoint: String = ""
        /**
         * Reads the order's "_id" key, the same key name EMessageInfo uses for its own id.
         */
        @SerializedName("_id")
        val order_id:String = ""
        @SerializedName("order_num")
        val orderNum:String = ""
        @SerializedName("start_address")
        val startAddress:String = ""
        @SerializedName("end_address")
        val endAddress:String = ""
        @SerializedName("passenger_id")
        val passengerId:String = ""
        @SerializedName("create_time")
        val createTime:String = ""
        @SerializedName("end_time")
        val endTime:String = ""
        @SerializedName("get_time")
        val getTime:String = ""
        @SerializedName("driver_name")
        val driverName:String = ""
        @SerializedName("number_plate")
        val plateNumber:String = ""
        @SerializedName("order_state_zh")
        val orderStateZh:String = ""
        @SerializedName("driver_cover")
        val driverCover:String = ""
        @SerializedName("passenger_cover")
        val passengerCover:String = ""
        @SerializedName("start_point")
        val startPoint: String = ""
        @SerializedName("end_point")
        val endPoint: String = ""
        @SerializedName("distance")
        val distance: String = ""
        @SerializedName("fact_distance")
        val factDistance: String = ""
        @SerializedName("fact_time")
        val factTime: String = ""
        @SerializedName("appointment_time")
        val appointmentTime: String = ""
        @SerializedName("pre_price")
        var prePrice: String = ""  // 预估价格
        @SerializedName("pre_time")
        val preTime: String = ""
        @SerializedName("pre_distance")
        val preDistance: String = ""
        @SerializedName("car_model")
        val carModel: String = ""
        @SerializedName("driver_server_score")
        val driverServerScore: String = ""
        @SerializedName("comment_content")
        var commentContent: String = ""
        @SerializedName("comment_score")
        var commentScore: String = ""
        @SerializedName("start_time")
        var startTime: String = ""
        @SerializedName("driver_arrive_time")
        var driverArriveTime: String = ""
        @SerializedName("is_change_passenger")
        var isChangePassenger: String = ""
        @SerializedName("change_passenger_name")
        var changePassengerName: String = ""
        @SerializedName("change_passenger_phone")
        var changePassengerPhone: String = ""
        @SerializedName("is_notify_change_passenger")
        var notifyChangePassenger: String = ""
        @SerializedName("expire_time")
        var expireTime: String = ""
        @SerializedName("expire_step")
        var expireStep: String = ""
        @SerializedName("start_district_id")
        var startDistrictId: String = ""
        /**
         * Read as an Int, defaulting to 0, whereas is_change_passenger is kept as a String.
         */
        @SerializedName("is_carpool")
        val isCarpool: Int = 0
        /**
         * A nested JSON array: [["a","b"],["c","d"]] becomes two lists of two strings each. The
         * value is null when the key is absent.
         */
        @SerializedName("point")
        val point: List<List<String>>? = null


        /**
         * Read from "push_time" as an Int, while Attache reads a separate "pushTime" key as a
         * Long.
         */
        @SerializedName("push_time")
        val pushTime: Int = 0

        @SerializedName("driver_phone")
        var driverPhone: String = ""

        @SerializedName("passenger_phone")
        var passengerPhone: String = ""

        @SerializedName("passenger_name")
        var passengerName: String = ""
        /**
         * Null unless the payload includes a "cancel_info" object.
         */
        @SerializedName("cancel_info")
        var cancelInfo:CancelInfo? = null
    }
    //订单取消信息
    class CancelInfo : Serializable{
        @SerializedName("cancel_time")
        var cancelTime: String = ""
        @SerializedName("cancel_reason")
        var cancelReason: String = ""
        @SerializedName("cancel_step")
        var cancel_step: String = ""
    }
    /**
     * Declares the same msg_type, msg_id and sub_type keys that Attache also declares.
     */
    class Message : Serializable {
        @SerializedName("msg_type")
        var msgType: String = ""
        @SerializedName("msg_id")
        var msgId: String = ""
        @SerializedName("sub_type")
        var subType: String = ""
    }


    /**
     * Each nested object is null when its key is missing, while the message-type keys default to
     * "".
     */
    class Attache :Serializable{
        @SerializedName("order_info")
        var order: OrderInfo? = null

        @SerializedName("bill_info")
        var bill: BillInfo? = null

        @SerializedName("pay_config")
        var payConfig: PayConfig? = null

        /**
         * The key is camel case, unlike the snake_case keys around it. A value of 0 means the key
         * was absent.
         */
        @SerializedName("pushTime")
        var pushTime: Long = 0L

        @SerializedName("order_state")
        var orderState: String = ""
        @SerializedName("msg_type")
        var msgType: String = ""
        @SerializedName("msg_id")
        var msgId: String = ""
        @SerializedName("sub_type")
        var subType: String = ""

    }

    /**
     * The discount and peak-hour figures are Doubles, while the per-item charges are strings that
     * default to "0.00".
     */
    class BillInfo:Serializable{

        @SerializedName("dynamic_discount_amount")
        var dynamicDiscountAmount: Double = 0.0

        @SerializedName("dynamic_discount_rate")
        var dynamicDiscountRate: Double = 0.0

        @SerializedName("peak_hour_amount")
        var peakHourAmount: Double = 0.0

        @SerializedName("peak_hour_rate")
        var peakHourRate: Double = 0.0

        /**
         * Kept as text, so adding up charges such as "12.50" and "3.00" means parsing them first
         * to get 15.50.
         */
        @SerializedName("start_amount")
        var startamount: String = "0.00"
        @SerializedName("mileage_amount")
        var mileageAmount: String = "0.00"
        @SerializedName("times_amount")
        var timesAmount: String = "0.00"
        @SerializedName("low_speed_amount")
        var lowSpeedAmount: String = "0.00"
        @SerializedName("long_distance_amount")
        var longDistanceAmount: String = "0.00"
        @SerializedName("sub_total")
        var subTotal: String = "0.00"
        @SerializedName("coupon_amount")
        var couponAmount: String = "0.00"
        @SerializedName("order_amount")
        var orderAmount: String = "0.00"
    }


    /**
     * Only the payment method is mapped, so Gson ignores any other keys in pay_config.
     */
    class PayConfig:Serializable{
        @SerializedName("pay_method")
        var payMethod:String = ""
    }



}
