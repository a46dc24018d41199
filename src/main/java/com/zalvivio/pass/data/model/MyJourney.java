/*
 * Trip history response: result is a list of Body entries, each combining order, appointment,
 * driver and passenger fields for one journey.
 */
package com.zalvivio.pass.data.model;

import com.zalvivio.frame1.data.model.BaseResult;

import java.io.Serializable;
import java.util.List;

public class MyJourney extends BaseResult implements Serializable {

    public List<Body> result;

    /**
     * Non-static inner class implementing Serializable; serializing a Body also serializes its
     * enclosing MyJourney, which is Serializable too.
     */
    public class Body implements Serializable {
        public String start_time;
        /**
         * Money amounts are doubles and ids and states are ints, while scores and times stay
         * strings.
         */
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
        public String driver_score;
        public String appointment_create_time;
        public String appointment_start_address;
        public String order_pay_type;
        public int appointment_id;
        public String appointment_end_address;
        public String driver_cover;
        public double order_total;
        public String driver_company;
        public String appointment_start_time;
        public String number_plate;
        public String driver_server_score;
    }
}
