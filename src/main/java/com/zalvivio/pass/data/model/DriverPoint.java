/*
 * Driver position response with state, ids, contact, plate, order number, surname, timestamp and a
 * location array.
 */
package com.zalvivio.pass.data.model;

import com.zalvivio.frame1.data.model.BaseResult;
import com.google.gson.annotations.SerializedName;

public class DriverPoint extends BaseResult {

    public Body result;

    public class Body {

        @SerializedName("state")
        public int state;

        /**
         * The only renaming annotation: JSON key driver_id maps to driverId, while the others
         * repeat the field name.
         */
        @SerializedName("driver_id")
        public String driverId;

        /**
         * Not annotated, so its field name is its key.
         */
        public double[] location;

        @SerializedName("driver_phone")
        public String driver_phone;

        @SerializedName("order_preferences")
        public String order_preferences;

        @SerializedName("number_plate")
        public String number_plate;

        @SerializedName("order_num")
        public  String order_num;

        @SerializedName("driver_surname")
        public  String driver_surname;

        @SerializedName("timestamp")
        public String timestamp;
    }
}
