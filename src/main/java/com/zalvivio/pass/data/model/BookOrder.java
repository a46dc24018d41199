/*
 * Reservation order response: the result body wraps one Appointment whose fields, including
 * coordinates, distance, tip and totals, are all held as strings.
 */
package com.zalvivio.pass.data.model;

import com.alipay.tscenter.biz.rpc.vkeydfp.result.BaseResult;

public class BookOrder extends BaseResult {

    public Body result;

    /**
     * Non-static inner class, so constructing it with new needs an enclosing BookOrder instance.
     */
    public class Body {

        public Appointment appointment;
    }

    /**
     * Every value is text, so numeric fields such as appointment_total, preprice or the driver
     * coordinates must be parsed before use and may be null when absent.
     */
    public class Appointment {

        public String del_flag;
        public String exception_operator_time;
        public String appointment_get_time;
        public String appointment_state;
        public String driver_now_longitude;
        public String appointment_create_time;
        public String travelled_distance;
        public String driver_now_latitude;
        public String order_exception;
        public String passenger_phone;
        public String appointment_tip;
        public String appointment_pay_time;
        public String driver_id;
        public String appointment_total;
        public String appointment_end_address;
        public String appointment_pay_type;
        public String passenger_id;
        public String appointment_number;
        public String appointment_start_time;
        public String appointment_start_address;
        public String appointment_end_time;
        public String appointment_id;
        public String exception_operator;
        public String order_start_address;
        public String order_end_address;
        public String preprice;
        public String driver_phone;
    }
}
