/*
 * Payment message payload: the attache body carries driver details, amount, tip, plate, order id
 * and number, addresses and type codes.
 */
package com.zalvivio.pass.data.model;

import com.google.gson.annotations.SerializedName;

public class ReceivePayment extends BaseEaseMobBody {

    public Body attache;

    public static class Body {
        @SerializedName("driver_id")
        public String driverId; // 驾驶员ID

        @SerializedName("driver_name")
        public String driverName; // 驾驶员名字

        @SerializedName("driver_surname")
        public String driverSurname;

        @SerializedName("driver_cover")
        public String driverCover; // 头像

        @SerializedName("driver_server_score")
        public String driverScore; // 服务分

        /**
         * money and order_tip are floats without annotations, so their field names serve as their
         * keys.
         */
        public float money;

        public float order_tip;

        @SerializedName("number_plate")
        public String numberPlate; // 车牌号

        @SerializedName("order_id")
        public int orderId; // 订单ID

        @SerializedName("order_number")
        public String orderNumber; // 订单号

        @SerializedName("order_start_address")
        public String startAddress; // 起点地址

        @SerializedName("order_end_address")
        public String endAddress; // 终点地址

        @SerializedName("order_type")
        public int orderType;

        /**
         * Distinct from the type field inherited from BaseEaseMobBody; this one sits inside the
         * body.
         */
        public int type;
    }
}
