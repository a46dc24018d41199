/*
 * Logs a user in with a phone number and a four-digit SMS code. A text watcher and the agreement
 * checkbox keep the login button's state in step with the input. Requesting a code starts a
 * 60-second countdown. After 19 seconds of it, a second option appears that fills in a random code
 * locally and opens a messaging app to text it to the service number. A successful
 * userService.login is followed by the chat login. Only when the chat login succeeds are the token
 * and user stored, HomeActivity opened and every registered activity finished.
 */
package com.zalvivio.pass.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvivio.frame1.util.Strings;
import com.zalvivio.frame1.util.TokenCache;
import com.zalvivio.pass.PassengerApp;
import com.zalvivio.pass.R;
import com.zalvivio.pass.data.model.BaseBody;
import com.zalvivio.pass.data.model.User;
import com.zalvivio.pass.ui.HomeActivity;
import com.zalvivio.pass.ui.base.AppBarActivity;
import com.zalvivio.pass.util.CallUtil;
import com.zalvivio.pass.widget.AutoZoomInImageView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import com.zalvivio.pass.util.Logger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.security.SecureRandom;

/**
 * - 登陆
 */
@SuppressWarnings({"unused", "UnusedAssignment"})
public class LoginActivity extends AppBarActivity {

    // Generates four-digit values: nextInt(9000) gives 0 to 8999, and adding 1000 moves the range
    // to 1000 to 9999.
    private static final SecureRandom CODE_RANDOM = new SecureRandom();

    @BindView(R.id.activity_login_tv_auth_code_fa)
    protected TextView mAuthCodeFa;
    // Created during setup, started only after a successful SMS request, and cancelled in
    // onDestroy.
    private LoginActivity.AuthCodeTimer authCodeTimer;
    private String lastPhone;
    @BindView(R.id.activity_login_aziv_bg)
    protected AutoZoomInImageView aziv;

    @BindView(R.id.activity_login_et_tel_number)
    protected EditText mAccount;
    @BindView(R.id.activity_login_et_auth_code)
    protected EditText mAuthCode;

    @BindView(R.id.activity_login_tv_auth_code_get)
    protected TextView mAuthCodeGet;

    @BindView(R.id.activity_login_cb_deal)
    protected CheckBox mServiceDeal;
    @BindView(R.id.activity_login_bt_login)
    protected Button mLogin;


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_login);
        hideAppBar();
        setupLoadingDialog();
    }

    private void setupLoadingDialog() {

        // Posting to the view runs init after the view has been attached and laid out. The zoom
        // then runs from scale 1.0 over 30 000 ms.
        aziv.post(new Runnable() {
            @Override
            public void run() {
                aziv.init();
                aziv.startZoomIn(1.0f, 30 * 1000);
            }
        });

        // The countdown lasts 60 000 ms with a tick every 1 000 ms and shows the remaining seconds
        // on the get-code view. The visibility threshold in onTick depends on this total.
        authCodeTimer = new AuthCodeTimer(60 * 1000, 1000, mAuthCodeGet);//首次获取短信的时间

        // Registered so that a successful chat login, here or in InviCode_Activity, can finish
        // this screen.
        app2.activityList.add(this);
        mLogin.setBackgroundResource(R.drawable.selector_common_button_bg);
        mLogin.setTextColor(getResources().getColorStateList(R.color.color_2));

        // The fallback SMS option stays hidden until the countdown passes its threshold.
        mAuthCodeFa.setVisibility(View.GONE);
        mAccount.addTextChangedListener(inputWatcher);
        mAuthCode.addTextChangedListener(inputWatcher);
        mServiceDeal.setOnCheckedChangeListener(dealCheckListener);
        // This call immediately replaces the styling set just above with the disabled look,
        // because inputValid starts false.
        updateLoginButton();

    }

    // True only when the trimmed phone has exactly 11 characters and the trimmed code exactly 4.
    // Only the text watcher writes it.
    private boolean inputValid;//输入
    private CompoundButton.OnCheckedChangeListener dealCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            updateLoginButton();
        }
    };
    // The same watcher is attached to both fields, so editing either one re-checks both lengths.
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override public void afterTextChanged(Editable editable) {


            // For example, an 11-character phone with the 3-character code "123" leaves inputValid
            // false, and the button stays disabled.
            if (getTrimmedText(mAccount).length() == 11 && getTrimmedText(mAuthCode).length() == 4) {

                inputValid = true;
            } else {

                inputValid = false;
            }


            updateLoginButton();

        }
    };
    @OnClick({R.id.activity_login_tv_auth_code_fa, R.id.activity_login_bt_login, R.id.activity_login_tv_deal, R.id.activity_login_tv_auth_code_get})
    public void click(View view) {

        switch (view.getId()) {
            case R.id.activity_login_tv_auth_code_get://点击发送手机号
                // The SMS request is sent only when the phone number passes CallUtil's check.
                // Otherwise the user sees a toast.
                if (CallUtil.isPhoneNumber(getTrimmedText(mAccount))) {
                    sendAuthCode();
                } else {

                    showToast("请输入正确的手机号");
                }
                break;
            case R.id.activity_login_tv_auth_code_fa://点击后生成验证码并发送短信
                // Putting the generated code into the code field fires the text watcher, so the
                // login button can become enabled without any typing.
                String code = (CODE_RANDOM.nextInt(9000) + 1000) + "";
                // The message begins with the same code that was placed in the field.
                String hintMessage = code + "。 请直接发送本条短信，" + "以验证手机号，该验证码用于登录，10分钟内发送有效。【示例出行】";
                mAuthCode.setText(code + "");
                //跳转到短信app 发送短信


                sendSms(this, CallUtil.getServiceNumber(this), hintMessage);

                break;
            case R.id.activity_login_tv_deal://服务协议

                // Type 0 opens the service agreement, while LawClauseActivity uses type 1 with a
                // clause id.
                startActivity(new Intent(this, ServiceDealActivity.class).putExtra("type", 0));


                break;
            case R.id.activity_login_bt_login://登录点击事件
                // The click repeats the checks in order (valid phone, four-character code,
                // agreement checked) and shows a separate toast for each failure. Only when all
                // pass does login2 run.
                if (CallUtil.isPhoneNumber(getTrimmedText(mAccount))) {//验证是否是正确的手机号

                    if (getTrimmedText(mAuthCode) != null && getTrimmedText(mAuthCode).length() == 4) {
                        if (mServiceDeal.isChecked()) {
                            login2();
                        } else {

                            showToast("");
                        }
                    } else {

                        showToast("");
                    }


                } else {

                    showToast("请输入正确的手机号");
                }


                break;
        }

    }

    // The button is clickable and styled as enabled only when the input is valid and the agreement
    // is checked. Every other combination gets the disabled look and no clicks.
    private void updateLoginButton() {

        if (inputValid && mServiceDeal.isChecked()) {

            mLogin.setClickable(true);
            mLogin.setBackgroundResource(R.drawable.selector_common_button_bg);
            mLogin.setTextColor(getResources().getColorStateList(R.color.selector_common_bt_text_color));


        } else {
            mLogin.setClickable(false);
            mLogin.setBackgroundResource(R.drawable.shape_common_bt_bg_focus_no);
            mLogin.setTextColor(getResources().getColor(R.color.color_14));
        }
    }

    /**
     * 发送短信
     */
    private void sendAuthCode() {

        // Requests an SMS code for the trimmed phone number with the purpose "login".
        showLoading();
        userService.getAuthCode(

                "user.common.smssend",
                getTrimmedText(mAccount),
                "login",
                new Function<BaseBody, Void>() {
                    @Override
                    public Void apply(@NonNull BaseBody body) throws Exception {
                        // The dialog is hidden first. The countdown starts only on a success flag
                        // of 1, but the server message is shown either way. If reading the body
                        // throws, the timer is cancelled.
                        hideLoading();
                        try {
                            if (body.result.success == 1) {
                                authCodeTimer.start();
                            }
                            showToast(body.result.message);
                        } catch (Exception e) {
                            authCodeTimer.cancel();
                        }
                        return null;
                    }
                },
                new Function<Void, Void>() {
                    @Override public Void apply(@NonNull Void aVoid) throws Exception {
                        hideLoading();
                        return null;
                    }

                }
        );
    }

    // An inner class, so that onTick can show or hide the activity's fallback SMS view.
    class AuthCodeTimer extends CountDownTimer {

        TextView countDownView;

        /**
         * This form sets no countDownView, which onTick and onFinish both use. Setup uses the
         * three-argument form.
         */
        public AuthCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * @param millisInFuture    倒计时总时间（如60秒，120秒等）
         * @param countDownInterval 渐变时间（每次倒计1秒）
         * @param tv                展示倒计时text
         */
        public AuthCodeTimer(long millisInFuture, long countDownInterval, TextView tv) {
            super(millisInFuture, countDownInterval);
            countDownView = tv;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The get-code view stays unclickable while the countdown runs, so no second request
            // can start.
            countDownView.setClickable(false);
            countDownView.setText(millisUntilFinished / 1000 + "");

            // The threshold is 41. For example, 45 000 ms left gives 45, so the fallback stays
            // hidden; 40 999 ms left gives 40, so it is shown. That is roughly 19 seconds into the
            // 60-second countdown.
            if ((millisUntilFinished / 1000) < 60 - 19) {
                mAuthCodeFa.setVisibility(View.VISIBLE);
            } else {
                mAuthCodeFa.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the get-code view is clickable again and shows its original
            // label.
            countDownView.setClickable(true);
            countDownView.setText(R.string.login_get_code);

        }
    }


    // The login request sends the phone number and code along with these values: the channel from
    // the manifest metadata "UMENG_CHANNEL", device details, a new random four-digit value, the
    // fixed value "2", the current time in milliseconds, and the longitude and latitude of the
    // app's current point.
    private void login2() {
        showLoading();
        userService.login(
                "user.base.login",
                getTrimmedText(mAccount),
                getTrimmedText(mAuthCode),
                CallUtil.getMetaData(this,"UMENG_CHANNEL"),
                getIpAddress2(this),
                (CODE_RANDOM.nextInt(9000) + 1000)+"",
                getMacAddress(this),
                getDeviceId2(this),
                getImsi(this),
                "2",
                System.currentTimeMillis()+"",
                ((PassengerApp)PassengerApp.get(this)).getCurrentPoint().longitude+"",
                ((PassengerApp)PassengerApp.get(this)).getCurrentPoint().latitude+"",

                new Function<User, Void>() {
                    @Override public Void apply(@NonNull User users) throws Exception {
                        // A success flag of 1 moves on to the chat login with the loading dialog
                        // still up. Any other value hides the dialog and shows the server message.
                        if (users.result.success == 1) {
                            loginIm(users);
                        } else {
                            hideLoading();
                            showToast(users.result.message);
                        }
                        return null;
                    }
                },
                new Function<Void, Void>() {
                    @Override public Void apply(@NonNull Void aVoid) throws Exception {
                        hideLoading();
                        return null;
                    }
                });
    }


    // The chat login callbacks post through this handler so that toasts, the dialog and navigation
    // run on the main thread.
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    // Uses the same chat login flow as InviCode_Activity: a blank easemobUserId skips the login
    // and only shows a toast and hides the dialog.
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
                                    // The token and user data are stored before HomeActivity
                                    // starts.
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
                            // A failed chat login stores nothing and leaves the user here, free to
                            // log in again.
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
                            Logger.log("======== login  ====i==== " + i + "" + s);
                        }
                    });
        } else {
            // Without a chat account the chat login cannot run: the same as a failed one.
            showToast("");
            hideLoading();
        }

    }


    // Cancelling the timer stops later ticks from touching views after the activity is destroyed.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        authCodeTimer.cancel();
    }


    /**
     * 跳转到短信app 发送短信
     */
    public void sendSms(Context context, String to, String smsBody) {
        // ACTION_SENDTO with an "smsto:" URI opens a messaging app with the recipient and the
        // "sms_body" text already filled in. The user still has to send the message.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("smsto:" + to));
        sendIntent.putExtra("sms_body",smsBody);
        context.startActivity(sendIntent);
    }


}
