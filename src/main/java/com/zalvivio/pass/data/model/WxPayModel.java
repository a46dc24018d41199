package com.zalvivio.pass.data.model;

import com.zalvivio.frame1.data.model.BaseResult;
import com.google.gson.annotations.SerializedName;

/**
 * The WeChat pay order the server prepares ("user.pay.wxpay"); its fields go into the pay request.
 */
public class WxPayModel extends BaseResult {

    public Body result;

    public class Body {
        public int success;
        public String message;
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        @SerializedName("package")
        public String packag;
        public String sign;
    }
}
