/*
 * Lets a signed-in user enter an invitation code or skip it, then finishes the login by signing
 * into the chat client. The user arrives as JSON in the intent extra "user_Str" and is parsed once
 * during setup; both buttons then work from that parsed user. Submitting a code calls
 * userService.getInviCode, and only a success flag of 1 goes on to loginIm. Skipping calls loginIm
 * directly. loginIm posts its outcome to the main thread. On success it stores the token and user,
 * opens HomeActivity and finishes every activity registered in app2.activityList.
 */
package com.zalvivio.pass.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvivio.frame1.toast.ToastUtil;
import com.zalvivio.frame1.util.Strings;
import com.zalvivio.frame1.util.TokenCache;
import com.zalvivio.pass.R;
import com.zalvivio.pass.data.model.BaseBody;
import com.zalvivio.pass.data.model.User;
import com.zalvivio.pass.ui.HomeActivity;
import com.zalvivio.pass.ui.base.AppBarActivity;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import com.zalvivio.pass.util.Logger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/**
 * 邀请码
 */
@SuppressWarnings({"unused", "UnusedAssignment"})
public class InviCode_Activity extends AppBarActivity {


    // Parsed from the "user_Str" extra in setupLoadingDialog and read by both button paths, so it
    // has to be set before any click arrives.
    private User currentUser;
    @BindView(R.id.activity_login_invi_tel_number)
    EditText activityLoginInviTelNumber;
    @BindView(R.id.activity_login_bt_sure)
    Button activityLoginBtSure;
    @BindView(R.id.activity_login_bt_jump)
    android.widget.TextView activityLoginBtJump;


    // The layout is set first, and then setupLoadingDialog works with the skip view and the
    // incoming user.
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_invicode);

        setupLoadingDialog();
    }

    // Despite its name, this shows no dialog. It registers the screen in app2.activityList so a
    // successful chat login can close it. It underlines the skip text and parses the user.
    private void setupLoadingDialog() {
        app2.activityList.add(this);
        activityLoginBtJump.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        activityLoginBtJump.getPaint().setAntiAlias(true);

        String str = getIntent().getStringExtra("user_Str");

        currentUser = new Gson().fromJson(str, User.class);

        Logger.print("============== " + currentUser.result.easemobUserId);


    }

    @Override
    @OnClick({R.id.activity_login_bt_sure, R.id.activity_login_bt_jump})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.activity_login_bt_sure://确定

                // The code must have at least five characters after trimming: "1234" gets only a
                // toast, while "12345" is submitted.
                if (getTrimmedText(activityLoginInviTelNumber).length() > 4) {
                    requestInviCode(currentUser.result.userId, getTrimmedText(activityLoginInviTelNumber));
                } else {
                    ToastUtil.show("");
                }

                break;
            case R.id.activity_login_bt_jump://跳过
                // Skipping sends no request and goes straight to the chat login with the already
                // known user.
                loginIm(currentUser);

                break;


        }

    }

    /**
     * 提交邀请码
     */
    private void requestInviCode(String currentUserId, String trimmedText) {
        // The loading dialog stays up across both requests. Every path that ends without reaching
        // HomeActivity hides it: a non-success body, an exception, the second callback or a failed
        // chat login.
        showLoading();
        userService.getInviCode(
                "user.base.recommend"
                , currentUserId
                , trimmedText
                , new Function<BaseBody, Void>() {
                    @Override
                    public Void apply(@NonNull BaseBody body) throws Exception {
                        // An exception while reading the body, such as a missing result, only
                        // hides the loading dialog and shows no message.
                        try {

                            // On success the dialog stays visible, because loginIm hides it once
                            // the chat login reports back.
                            if (body.result.success == 1) {
                                loginIm(currentUser);

                            } else {

                                hideLoading();
                                showToast(body.result.message);
                            }
                        } catch (Exception e) {
                            hideLoading();
                        }
                        return null;
                    }
                },
                new Function<Void, Void>() {
                    // This second callback only clears the loading dialog; it shows no message.
                    @Override public Void apply(@NonNull Void aVoid) throws Exception {
                        hideLoading();
                        return null;
                    }
                });
    }

    // The chat login callbacks post their UI work through this handler so that toasts, dialog
    // changes and navigation run on the main thread.
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    // If easemobUserId is blank, no chat login is tried and the user stays on this screen, exactly
    // as when the login fails.
    private void loginIm(User users) {
        if (!Strings.isBlank(users.result.easemobUserId)) {
            EMClient.getInstance().login(
                    users.result.easemobUserId,
                    "<im-password>",
                    new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            Logger.log("======== login onSuccess ========");
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("");
                                    hideLoading();
                                    Logger.print(" =================== " + users.result.userId);

                                    // The token, user id and passenger info are stored before
                                    // HomeActivity starts, so the home screen starts with them
                                    // already saved.
                                    TokenCache.API_USER_TOKEN.putValue(users.result.userToken, app);
                                    app2.setUserId(users.result.userId);
                                    app2.setPassengerInfo(users);
                                    startActivity(new Intent(app, HomeActivity.class));
                                    finish();

                                    // 关闭并清理Activity任务栈
                                    for (Activity activity : app2.activityList) {
                                        activity.finish();
                                    }
                                }
                            });

                        }

                        @Override
                        public void onError(int i, String s) {
                            // A failed chat login only shows a toast and hides the dialog. Nothing
                            // is stored, so the user can tap again.
                            Logger.log("======== login onError ======== " + i + "  message：" + s);

                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("");
                                    hideLoading();
                                }
                            });

                        }

                        @Override
                        public void onProgress(int i, String s) {
                            // Progress reports are only logged.
                            Logger.log("======== login  ====i==== " + i + "" + s);
                        }
                    });
        } else {
            // Without a chat account the chat login cannot run: the same as a failed one.
            showToast("");
            hideLoading();
        }

    }

}
