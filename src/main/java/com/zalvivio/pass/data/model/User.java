/*
 * User response: the static body holds the first-login flag, messaging user id, passenger id,
 * phone, nickname, sex, age, avatar, token and status, plus a local login flag.
 */
package com.zalvivio.pass.data.model;

import com.zalvivio.frame1.data.model.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User extends BaseResult implements Serializable {

    public Body result;

    public static class Body implements Serializable {

        @SerializedName("first")
        public int first; // 是否是首次登陆 0不是 1是首次

        @SerializedName("hx_user")
        public String easemobUserId; // 环信用户ID

        @SerializedName("passenger_id")
        public String userId; // 用户ID

        @SerializedName("passenger_phone")
        public String userPhone; // 用户电话

        @SerializedName("passenger_nickname")
        public String userNickname; // 用户昵称

        @SerializedName("passenger_sex")
        public int userSex; // 用户性别

        @SerializedName("passenger_age")
        public String userAge; // 用户年龄

        @SerializedName("passenger_cover")
        public String userCover; // 用户头像

        /**
         * Not annotated; starts false in each new Body.
         */
        public boolean isLogin = false; // 用户登陆状态



        public String message;

        public int success;

        @SerializedName("user_token")
        public String userToken; // 用户Token

        /**
         * Held as a String, so its 1 and 0 values compare as text.
         */
        @SerializedName("status")
        public String status; //1存在// 0不存在
    }
}
