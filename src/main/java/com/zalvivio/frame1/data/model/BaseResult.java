/*
 * Gson-mapped common fields of a server reply: status code, error text, timestamp, attachment and
 * a sign value. Status checks compare statusCode, as a string, against fixed codes.
 */
package com.zalvivio.frame1.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * 基础数据实体类
 */
public class BaseResult {
    public static final String SUCCESS_CODE = "10000";//成功表示
    public static final String TOKEN_ERROR = "102";//token失效
    public static final String AUTHORIZE_ERROR = "105";//token失效

    public @SerializedName("status")
    String statusCode;//状态码
    public @SerializedName("errmsg")
    String errorMsg;//错误说明
    public @SerializedName("timestamp")
    String timeStamp;//系统时戳
    public @SerializedName("attach")
    String attach;//附属参数
    public @SerializedName("sign")
    String sign;//校验码

    /**
     * Calling equals on the constant makes a null statusCode give false instead of throwing.
     */
    public boolean isSuccess() {
        return SUCCESS_CODE.equals(statusCode);
    }

    /**
     * 是否令牌失效
     */
    /** Subclasses whose body carries its own status refine this. */
    public boolean isResultSuccess() {
        return isSuccess();
    }

    public boolean isTokenError() {
        // True for either of the two codes, so "102" and "105" both count; a null status gives
        // false.
        return TOKEN_ERROR.equals(statusCode) || AUTHORIZE_ERROR.equals(statusCode);
    }

    @Override
    public String toString() {
        return "BaseResult{" +
                "statusCode='" + statusCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", attach='" + attach + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
