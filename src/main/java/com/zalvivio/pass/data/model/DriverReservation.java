/*
 * Reservation message payload: a static body with order id, order number, passenger phone,
 * nickname and start time.
 */
package com.zalvivio.pass.data.model;

import com.google.gson.annotations.SerializedName;

public class DriverReservation extends BaseEaseMobBody {
    public Body attache;

    public static class Body {
        /**
         * The order_id key is read into an int named notifyId.
         */
        @SerializedName("order_id")
        public int notifyId;

        @SerializedName("order_num")
        public String orderNum;

        @SerializedName("passenger_phone")
        public String userPhone;

        @SerializedName("passenger_nickname")
        public String nickname;

        @SerializedName("appointment_start_time")
        public String startTime;
    }
}
