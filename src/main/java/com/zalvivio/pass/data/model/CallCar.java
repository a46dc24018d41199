package com.zalvivio.pass.data.model;

import com.zalvivio.frame1.data.model.BaseResult;

/**
 * Answer of user.order.create: success 1 created (orderId is the order number), 3 an order is
 * still open, 400 refused with the reason in result.
 */
public class CallCar extends BaseResult {

    public Body result;

    public static class Body {
        public int success;
        public String orderId;
        public Object result;
    }
}
