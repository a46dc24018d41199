/*
 * Coupon response: result holds a data object with one coupon amount as a double; the inner
 * classes are Serializable and carry their enclosing instance when serialized.
 */
package com.zalvivio.pass.data.model;

import com.zalvivio.frame1.data.model.BaseResult;

import java.io.Serializable;

public class Coupon_Bean extends BaseResult implements Serializable {
    public Body result;

    public class Body implements Serializable {
        public Data data;
    }

    public class Data implements Serializable {
        public double coupon;
    }
}
