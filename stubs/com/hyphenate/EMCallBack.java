// Stand-in for the EaseMob (Hyphenate) SDK callback: result of login/logout in the EMClient stand-in.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
