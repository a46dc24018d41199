/*
 * Order-accepted message payload: the attache body describes the driver, vehicle, order and trip,
 * mostly as strings.
 */
package com.zalvivio.pass.data.model;

import java.io.Serializable;

public class ReceiveOrder extends BaseEaseMobBody implements Serializable {

    public Body attache;

    public static class Body implements Serializable{
        public String driver_id; // 驾驶员ID
        /**
         * Position arrives both as this array and as separate latitude and longitude fields;
         * nothing here keeps them in step.
         */
        public double[] location; // 经纬度数组
        public String driver_sex; // 性别
        public String driver_cover; // 头像
        public String driver_score; // 工作分
        public String timestamp; // 发单时间戳
        public String order_num; // 订单号
        public String order_preferences; // 订单偏好
        public String passenger_phone; // 乘客电话
        public String driver_phone; // 驾驶员电话
        public String number_plate; // 车牌号
        public String driver_city; // 驾驶员城市
        public String driver_area; // 驾驶员地区
        public double latitude; // 纬度
        public double longitude; // 经度
        public String create_time; // 接单时间
        public String reg_time; // 注册时间
        public String driver_name; // 驾驶员姓名
        public String driver_surname; // 驾驶员昵称
        public String driver_company; // 公司
        public String driver_server_score; // 服务分
        /**
         * Boxed types, so these are null when unset rather than 0.
         */
        public Integer orderState; // 订单状态
        public Float orderPrice; // 订单价格
        /**
         * Flags such as is_carpool and is_appointment are held as strings rather than booleans.
         */
        public String is_carpool;
        public String user_id;
        public String is_appointment;
        public String appointment_time;
        public String start_addr;
        public String end_addr;
        public String gratuity;
        public String flag;
    }
}
