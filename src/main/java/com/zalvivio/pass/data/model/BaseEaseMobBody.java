/*
 * Common header for message payloads: a type code, a time string and an id; DriverReservation,
 * ReceiveOrder, ReceivePayment and Traveling extend it with an attache body.
 */
package com.zalvivio.pass.data.model;

public class BaseEaseMobBody {

    public int type;
    public String time;
    public String _id;

    @Override
    public String toString() {
        return "BaseEaseMobBody{" +
                "type=" + type +
                ", time='" + time + '\'' +
                ", _id='" + _id + '\'' +
                '}';
    }
}
