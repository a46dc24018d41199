// Stand-in for the NetEase NIM SDK login info (IM account and token).
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
    private final String account, token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
