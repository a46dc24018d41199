/*
 * Models the server's reply to a car order request for Gson, which matches each JSON key to the
 * property tagged with the same @SerializedName. CallCar inherits the common response fields from
 * BaseResult and holds the order itself in result. The nested Body groups the order's identifiers,
 * passenger and driver details, route, times, pricing and re-dispatch data. Most Body properties
 * are Strings that default to "", while is_carpool and push_time are Ints that default to 0.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName

/**
 * Response wrapper whose fields beyond result come from BaseResult, so callers can read the shared
 * response fields first and then open result.
 */
class CallCar : BaseResult() {

    /**
     * Stays null when the reply has no "result" key or sends it as JSON null, so any code reading
     * Body must check for null first.
     */
    @SerializedName("result")
    var result: Body? = null

    /**
     * 发起订单bean类
     */
    class Body {
        /**
         * 订单类型
         */
        @SerializedName("order_type")
        val orderType = ""

        /**
         * 订单编号
         */
        @SerializedName("order_num")
        val orderNum = ""

        /**
         * 乘客id
         */
        @SerializedName("passenger_id")
        val passengerId = ""

        /**
         * 司机id
         */
        @SerializedName("driver_id")
        val driverId = ""

        /**
         * 订单id
         */
        @SerializedName("_id")
        val order_id = ""

        /**
         * 订单状态描述
         */
        @SerializedName("order_state_zh")
        val orderStateZh = ""

        /**
         * 司机姓名
         */
        @SerializedName("driver_name")
        val driverName = ""

        /**
         * 司机封面
         */
        @SerializedName("driver_cover")
        val driverCover = ""

        /**
         * 乘客姓名
         */
        @SerializedName("passenger_name")
        var passengerName = ""

        /**
         * 乘客封面
         */
        @SerializedName("passenger_cover")
        val passengerCover = ""

        /**
         * 开始地址
         */
        @SerializedName("start_address")
        val startAddress = ""

        /**
         * 结束地址
         */
        @SerializedName("end_address")
        val endAddress = ""

        /**
         * 起点
         */
        @SerializedName("start_point")
        val startPoint = ""

        /**
         * 终点
         */
        @SerializedName("end_point")
        val endPoint = ""

        /**
         * 运营里程
         */
        @SerializedName("distance")
        val distance = ""

        /**
         * 车牌号
         */
        @SerializedName("number_plate")
        val plateNumber = ""

        /**
         * 创建时间
         */
        @SerializedName("create_time")
        val createTime = ""

        /**
         * 预计用车时间
         */
        @SerializedName("get_time")
        val getTime = ""

        /**
         * 预约时间
         */
        @SerializedName("appointment_time")
        val appointmentTime = ""

        /**
         * 结束时间
         */
        @SerializedName("end_time")
        val endTime = ""

        /**
         * 是否拼车
         */
        @SerializedName("is_carpool")
        var isCarpool = 0
            /**
             * The private setter stops outside code from assigning it, while Gson still writes the
             * backing field by reflection; when the key is missing, the value stays 0.
             */
            private set

        /**
         * 预计车费
         */
        @SerializedName("pre_price")
        val prePrice = ""

        /**
         * 预计耗时
         */
        @SerializedName("pre_time")
        val preTime = ""

        /**
         * 预计里程
         */
        @SerializedName("pre_distance")
        val preDistance = ""

        /**
         * 推送时间
         */
        @SerializedName("push_time")
        var pushTime = 0
            /**
             * Unlike the other time fields, which are Strings, this one is an Int, so Gson throws
             * if push_time arrives as a fraction or as a number outside the Int range.
             */
            private set

        /**
         * 车型
         */
        @SerializedName("car_model")
        val carModel = ""

        /**
         * 司机服务评分
         */
        @SerializedName("driver_server_score")
        val driverServerScore = ""

        /**
         * 下次重新派单时间
         */
        @SerializedName("next_afresh_time")
        val nextRefreshTime = ""

        /**
         * 剩余重新派单次数
         */
        @SerializedName("remaining_afresh_times")
        val remainingRefreshTimes = ""

        /**
         * 重新派单周期
         */
        @SerializedName("afresh_time_cycle")
        val afreshTimeCycle = ""
    }
}
