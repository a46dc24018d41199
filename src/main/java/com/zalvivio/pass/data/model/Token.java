/*
 * Token response: access token, secret token and expiry, mapped from snake_case JSON keys.
 */
package com.zalvivio.pass.data.model;

import com.zalvivio.frame1.data.model.BaseResult;
import com.google.gson.annotations.SerializedName;

public class Token extends BaseResult {

    public Body result;

    public class Body {
        @SerializedName("access_token")
        public String accessToken; // 访问令牌
        @SerializedName("secret_token")
        public String secretToken; // 密钥
        /**
         * A string, so parse it before doing arithmetic.
         */
        @SerializedName("expires_in")
        public String expiresIn; // 有效时间
    }
}
