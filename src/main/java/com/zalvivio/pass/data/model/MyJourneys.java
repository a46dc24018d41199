/*
 * Single journey detail response: one Body with order, appointment, driver, passenger, payment,
 * comment and cancellation fields.
 */
package com.zalvivio.pass.data.model;

import com.zalvivio.frame1.data.model.BaseResult;

import java.io.Serializable;

public class MyJourneys extends BaseResult implements Serializable {

    public Body result;

    /**
     * Non-static and Serializable, so serializing a Body also writes its enclosing MyJourneys.
     */
    public class Body implements Serializable {

        public String start_time;
        public String appointment_get_time;
        public String appointment_pay_time;
        public String appointment_pay_type;
        public double order_transport_cost;
        public int order_id;
        public String order_pay_time;
        public String order_create_time;
        public String driver_name;
        public int appointment_state;
        public double order_duration_cost;
        public double order_tip;
        public String order_start_address;
        public String appointment_number;
        public String order_end_address;
        public int driver_id;
        public String end_time;
        public String passenger_phone;
        public String driver_surname;
        public String driver_phone;
        public int passenger_id;
        public int order_state;
        public String order_number;
        public String appointment_end_time;
        public String appointment_create_time;
        public String appointment_start_address;
        public String order_pay_type;
        public int appointment_id;
        public String appointment_end_address;
        public String driver_cover;
        /**
         * order_total, appointment_total, driver_server_score and comment_score are floats, while
         * the order costs, order_tip and preferential_amount are doubles; arithmetic mixing them
         * promotes to double.
         */
        public float order_total;
        public String driver_company;
        public String appointment_start_time;
        public String number_plate;
        public float driver_server_score;
        public double preferential_amount;
        public float comment_score;
        public String del_flag;
        public String comment_content;
        public String cancel_reason;
        /**
         * Text, unlike order_tip, so it needs parsing before use with appointment_total.
         */
        public String appointment_tip;
        public float appointment_total;
    }
}
