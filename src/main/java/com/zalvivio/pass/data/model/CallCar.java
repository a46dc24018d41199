package com.zalvivio.pass.data.model;

import com.google.gson.annotations.SerializedName;
import com.zalvivio.frame1.data.model.BaseResult;

/**
 * The answer to placing an order: the new order's id, a success flag and the server time.
 */
public class CallCar extends BaseResult {

    public Body result;

    public static class Body {
        @SerializedName("order_id")
        public String orderId;
        public int success;
        public String timestamp;
    }
}
