/*
 * Referral statistics response decoded with explicit JSON names: top-level status, error message,
 * sign, attach and timestamp around a result with totals, a type and a list of phone and date
 * entries.
 */
package com.zalvivio.pass.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Does not extend BaseResult, so it carries its own status and errmsg fields.
 */
public class MyRecommandEntity {

    @SerializedName("result")
    public ResultEntity result;
    @SerializedName("timestamp")
    public int timestamp;
    @SerializedName("attach")
    public String attach;
    @SerializedName("sign")
    public String sign;
    @SerializedName("errmsg")
    public String errmsg;
    @SerializedName("status")
    public int status;

    /**
     * Static nested classes, so they can be created without an outer instance.
     */
    public static class ResultEntity {

        @SerializedName("total_over")
        public int totalOver;
        @SerializedName("type")
        public int type;
        @SerializedName("total_register")
        public int totalRegister;
        @SerializedName("list")
        public List<ListEntity> list;

        public static class ListEntity {

            @SerializedName("phone")
            public String phone;
            @SerializedName("date")
            public String date;
        }
    }
}
