/*
 * A reply carrying, under result, an access token, a secret token and an expiry value, with Gson
 * mapping the snake_case JSON names.
 */
package com.zalvivio.frame1.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * 令牌信息
 */
public class Token extends BaseResult {
    public Body result;

    public class Body {
        public @SerializedName("access_token") String accessToken;
        public @SerializedName("secret_token") String secretToken;
        public @SerializedName("expires_in") String expiresIn;
    }
}
