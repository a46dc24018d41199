/*
 * Models a server reply whose "result" key holds a list of appointment records, which Gson fills
 * through the @SerializedName keys. Both classes implement Serializable, so a whole parsed order,
 * list included, can go through Java serialization. Appointment must stay Serializable or that
 * fails on any non-empty list.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AppointmentOrder:BaseResult(),Serializable{
    /**
     * Stays null when the reply has no "result" key, so callers need a null check before
     * iterating.
     */
    @SerializedName("result")
    var result:ArrayList<Appointment>?=null
    /**
     * Every field defaults to an empty string, so a key missing from the JSON leaves "" rather
     * than null, because Gson can run this class's no-argument constructor.
     */
    class Appointment:Serializable{
        @SerializedName("appointment_id")
        var appointmentId:String=""

        @SerializedName("appointment_number")
        var appointmentNumber:String=""

        @SerializedName("driver_id")
        var driverId:String=""

        @SerializedName("passenger_id")
        var passengerId:String=""

        @SerializedName("appointment_start_time")
        var appointmentStartTime:String=""

        @SerializedName("appointment_end_time")
        var appointmentEndTime:String=""

        @SerializedName("appointment_total")
        var appointmentTotal:String=""

        @SerializedName("appointment_state")
        var appointmentState:String=""

        @SerializedName("appointment_start_address")
        var appointmentStartAddress:String=""

        /**
         * Gson binds by the annotated key, so the property name can change without affecting the
         * JSON mapping.
         */
        @SerializedName("appointment_end_address")
        var appointmentEnAddress:String=""

        @SerializedName("driver_phone")
        var driverPhone:String=""

        @SerializedName("passenger_phone")
        var passengerPhone:String=""

        @SerializedName("appointment_pay_type")
        var appointmentPayType:String=""

        @SerializedName("appointment_pay_time")
        var appointmentPayTime:String=""

        @SerializedName("appointment_get_time")
        var appointmentGetTime:String=""

        @SerializedName("appointment_create_time")
        var appointmentCreateTime:String=""

        @SerializedName("del_flag")
        var delFlag:String=""

        @SerializedName("appointment_tip")
        var appointmentTip:String=""

        @SerializedName("order_exception")
        var orderException:String=""

        @SerializedName("preprice")
        var prePrice:String=""

        @SerializedName("exception_operator")
        var exceptionOperator:String=""

        @SerializedName("exception_operator_time")
        var exceptionOperatorTime:String=""

        /**
         * Driver position comes as two separate strings, unlike the start and end coordinates
         * below, which are one string each.
         */
        @SerializedName("driver_now_longitude")
        var driverNowLongitude:String=""

        @SerializedName("driver_now_latitude")
        var driverNowLatitude:String=""

        @SerializedName("order_start_address")
        var orderStartAddress:String=""

        @SerializedName("order_end_address")
        var orderEndAddress:String=""

        @SerializedName("travelled_distance")
        var travelledDistance:String=""

        @SerializedName("start_time")
        var startTime:String=""

        @SerializedName("elapsed_time")
        var elapsedTime:String=""

        @SerializedName("spent_cost")
        var spentCost:String=""

        @SerializedName("start_coordinate")
        var startCoordinate:String=""

        @SerializedName("end_coordinate")
        var endCoordinate:String=""

        @SerializedName("updated_at")
        var updatedAt:String=""

        @SerializedName("preferential_amount")
        var preferentialAmount:String=""

        @SerializedName("is_netcar")
        var isNetcar:String=""

        @SerializedName("is_invoice")
        var isInvoice:String=""
    }
}
