/*
 * Holds the payment parameters returned for an Alipay order inside a single result body, with
 * every value kept as a string.
 */
package com.zalvivio.pass.data.model;

import com.zalvivio.frame1.data.model.BaseResult;

public class AlipayModel extends BaseResult {

    /**
     * Null until filled, so check it before reading any payment field.
     */
    public Body result;

    /**
     * Non-static inner class, so creating one with new needs an enclosing AlipayModel; field names
     * mirror the Alipay mobile payment request keys, underscores and lower case included.
     */
    public class Body {
        /**
         * The leading underscore is part of the key name.
         */
        public String _input_charset;

        /**
         * 设置支付宝支付账号
         */
        public String partner;
        /**
         * 设置支付宝支付宝id
         */
        public String seller_id;

        /**
         * 设置签名
         */
        public String sign;

        /**
         * 设置签名类型
         */
        public String sign_type;

        /**
         * txt商品描述
         */

        public String body;
        /**
         * 商户网站订单系统中唯一订单号
         */

        public String out_trade_no;
        /**
         *商品的标题/交易标题/订单标题/订单关键字等。
         */
        public String subject;

        /**
         * txt设置订单过期时间
         */

        public String it_b_pay;


        /**
         * txt 支付类别
         */

        public String payment_type;

        /**
         * txt 支付宝服务器回调地址
         */

        public String notify_url;

        /**
         * txt 接口名称
         */
        public String service;

        /**
         * txt 订单价格
         */

        public String total_fee;


        /**
         * Kept independently of sign; neither field is derived from the other here.
         */
        public String sing;
    }
}
