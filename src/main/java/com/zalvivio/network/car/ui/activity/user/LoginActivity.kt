/*
 * Drives a two-step phone login: the user enters a number and ticks the agreement box, asks for an
 * SMS code, then enters that code to log in. Clicks and text changes run validation that turns
 * buttons on or off. Presenter callbacks for code sent, login done and agreement loaded switch
 * between the phone frame and the code frame. The canBack flag tracks which frame is shown for
 * back handling, and a 60-second countdown held in countDownDisposable gates resending the code.
 * On success it signs into the chat client, opens the home screen and records a tracking step.
 */
package com.zalvivio.network.car.ui.activity.user

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.zalvivio.network.car.mvp.impl.AppPresenterImpl
import com.zalvivio.network.car.mvp.impl.UserPresenterImpl
import com.zalvivio.network.car.mvp.model.Law
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.presenter.AppPresenter
import com.zalvivio.network.car.mvp.presenter.UserPresenter
import com.zalvivio.network.car.ui.activity.help.WebActivity
import com.zalvivio.network.car.ui.activity.home.HomeActivity
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.RegexUtils
import com.zalvivio.network.car.util.SystemUtils
import com.zalvivio.network.car.util.UpdateLog
import com.zalvivio.network.car.util.StatusBarHelper
import com.zalvivio.pass.PassengerApp
import com.zalvivio.pass.R
import com.zalvivio.pass.data.model.User
import com.zalvivio.pass.rx.RxSchedulers
import com.zalvivio.pass.util.ToolsUtils
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.altetro.zy.utils.ZYNetworkUtils
import com.altetro.zy.widget.ToastUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_net_car_login.*
import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * Implements three presenter views so this one activity receives the agreement, code-sending and
 * login callbacks.
 */
class LoginActivity : BaseActivity(), AppPresenter.DetailView, UserPresenter.CodeView, UserPresenter.LoginView {

    /**
     * Both presenters are set in init and used with !! afterwards, so they are non-null only once
     * init has run.
     */
    private var userPresenter: UserPresenter? = null
    private var appPresenter: AppPresenter? = null
    // true while the code entry frame is shown; back then returns to the phone frame
    private var canBack = false
    private var countDownDisposable: Disposable? = null

    /**
     * Filled by verifyPhone and kept after the phone field is cleared, so a resend from the code
     * frame still targets the same number.
     */
    private var loginPhone = ""
    private var loginCode = ""
    /**
     * Stays null until obtainLawDetailSuccess runs; the agreement button checks it before opening
     * the page.
     */
    private var law: Law.L? = null

    override fun layoutId() = R.layout.activity_net_car_login

    override fun init(savedInstanceState: Bundle?) {
        StatusBarHelper.setColor(this, ContextCompat.getColor(this, R.color.white))
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        userPresenter = UserPresenterImpl(this, this)
        appPresenter = AppPresenterImpl(this)
    }

    override fun getToolBarTitle(): String? = null

    override fun hasToolbar() = false

    override fun click() {
        super.click()
        // throttleFirst drops further taps within 2 seconds of one that passed, so a quick double
        // press sends one request.
        RxView.clicks(loginPhoneBtn).throttleFirst(2, TimeUnit.SECONDS).subscribeBy(onNext = {
            if (verifyPhone()) {
                // verifyPhone has just stored the trimmed number in loginPhone.
                userPresenter!!.sendVerificationCode(loginPhone, "login")
                showLoadingDialog()
            }
        })

        RxView.clicks(loginAgreementBtn).throttleFirst(2, TimeUnit.SECONDS).subscribeBy(onNext = {
            if (law != null) {
                val bundle = Bundle()
                bundle.putString("lawTitle", law!!.title)
                bundle.putString("lawUrl", law!!.linkUrl)
                forwardActivity(WebActivity::class.java, bundle)
            } else {
                ToastUtil.show("服务协议获取失败")
            }
        })

        RxView.clicks(loginCodeLoginBtn).throttleFirst(2, TimeUnit.SECONDS).subscribeBy(onNext = {
            if (verifyCode()) {
                showLoadingDialog()
                // Besides phone and code, the call passes device details and the last known
                // position, with "2" and the millisecond timestamp as strings.
                userPresenter!!.login(
                    loginPhone, loginCode, ToolsUtils.getAppMetaData(this, "UMENG_CHANNEL")!!,
                    ZYNetworkUtils.getIPAddress(true), Random(9999).nextInt().toString(),
                    SystemUtils.getMacAddress(this), SystemUtils.getImei(this), SystemUtils.getIMSI(this),
                    "2", System.currentTimeMillis().toString(), PassengerApp.instance()!!.currentPoint.longitude,
                    PassengerApp.instance()!!.currentPoint.latitude
                )
            }
        })

        // Resend reuses loginPhone because the phone field was cleared on success; this button
        // stays disabled while the countdown runs.
        RxView.clicks(loginCodeBtn).throttleFirst(2, TimeUnit.SECONDS).subscribeBy(onNext = {
            userPresenter!!.sendVerificationCode(loginPhone, "login")
        })

        // Same reset as onBackPressed: clears the code and shows the phone frame again.
        RxView.clicks(loginBackBtn).throttleFirst(2, TimeUnit.SECONDS).subscribeBy(onNext = {
            loginCodeEt.setText("")
            canBack = false
            loginCodeFrame.visibility = View.GONE
            loginPhoneFrame.visibility = View.VISIBLE
            loginBackBtn.visibility = View.INVISIBLE
        })

        // checkedChanges emits the box's current state on subscribe, so the send button starts in
        // the right state. The box and the phone watcher below apply the same rule: at least 11
        // characters and box checked, e.g. 11 digits with the box unchecked keeps the button gray.
        RxCompoundButton.checkedChanges(loginPhoneBox).subscribeBy(onNext = {
            val enable = if (!TextUtils.isEmpty(loginPhoneEt.text.toString().trim())) {
                loginPhoneEt.text.toString().trim().length >= 11 && it
            } else {
                false
            }

            if (enable) {
                loginPhoneBtn.setBackgroundResource(R.drawable.selector_login_button_background)
                loginPhoneBtn.isEnabled = true
            } else {
                loginPhoneBtn.setBackgroundResource(R.drawable.shape_login_button_gray_background)
                loginPhoneBtn.isEnabled = false
            }
        })

        loginPhoneEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Counts the raw text, while the box handler above counts trimmed text.
                val enable = if (s!!.length >= 11) {
                    loginPhoneBox.isChecked
                } else {
                    false
                }
                if (enable) {
                    loginPhoneBtn.setBackgroundResource(R.drawable.selector_login_button_background)
                    loginPhoneBtn.isEnabled = true
                } else {
                    loginPhoneBtn.setBackgroundResource(R.drawable.shape_login_button_gray_background)
                    loginPhoneBtn.isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })


        loginCodeEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Four or more characters enable login; verifyCode still rejects blank input on
                // click.
                if (s!!.length >= 4) {
                    loginCodeLoginBtn.setBackgroundResource(R.drawable.selector_login_button_background)
                    loginCodeLoginBtn.isEnabled = true
                } else {
                    loginCodeLoginBtn.setBackgroundResource(R.drawable.shape_login_button_gray_background)
                    loginCodeLoginBtn.isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    override fun processLogic() {
        // Asks for the agreement by its title; the result arrives in obtainLawDetailSuccess or
        // obtainLawDetailFailed.
        appPresenter!!.obtainLawDetail("刹一脚平台服务协议")
    }

    override fun checkPermission() {
        super.checkPermission()

        // The grant result is not used; both handlers are empty.
        RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE).subscribeBy(
            onNext = { }, onError = { })
    }

    override fun loginSuccess(user: User) {
        hideLoadingDialog()
        // 登录环信，订单推送经由它到达
        if (!user.result.easemobUserId.isNullOrBlank()) {
            // The callbacks do nothing, so a failed chat login is not reported to the user.
            EMClient.getInstance().login(user.result.easemobUserId, "<im-password>", object : EMCallBack {
                override fun onSuccess() {}
                override fun onError(code: Int, error: String?) {}
                override fun onProgress(progress: Int, status: String?) {}
            })
        }
        // Finishing after starting HomeActivity removes this screen, so back from home does not
        // return here.
        forwardActivity(HomeActivity::class.java, null)
        finish()
        collectPoint("2")
    }

    override fun loginFailed(errorMsg: String) {
        hideLoadingDialog()
        ToastUtil.show(errorMsg)
    }

    @SuppressLint("SetTextI18n")
    override fun verificationCodeSuccess(result: Result) {
        hideLoadingDialog()
        ToastUtil.show("短信验证码发送成功，请注意查收")

        // loginPhone still holds the number checked by verifyPhone.
        loginCodePhoneTv.text = "已向 $loginPhone 发送验证码"

        canBack = true

        // Clearing the phone field fires its watcher with length 0, which disables the send
        // button.
        loginPhoneEt.setText("")
        loginPhoneFrame.visibility = View.GONE
        loginCodeFrame.visibility = View.VISIBLE
        loginBackBtn.visibility = View.VISIBLE

        loginCodeBtn.setBackgroundResource(R.drawable.shape_login_code_background)
        loginCodeBtn.isEnabled = false
        // 60 second countdown before the code can be requested again
        countDownDisposable?.dispose()
        // interval emits 0, 1, 2 and so on once a second. 59 - it turns that into 59 at the first
        // tick, after 1 s, down to 0 after 60 s. At 0 the button is re-enabled and the
        // subscription disposes itself.
        countDownDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .compose(RxSchedulers.computationToMainTransformer())
            .map { 59 - it }
            .subscribeBy(onNext = {
                if (it > 0) {
                    loginCodeBtn.text = "${it}秒"
                } else {
                    loginCodeBtn.text = "重发验证码"
                    loginCodeBtn.setBackgroundResource(R.drawable.shape_login_code_orange_background)
                    loginCodeBtn.isEnabled = true
                    // Disposing stops further ticks; without it the mapped values would go
                    // negative and keep landing in this branch.
                    countDownDisposable!!.dispose()
                }
            })
    }

    override fun verificationCodeFailed(errorMsg: String) {
        hideLoadingDialog()
        ToastUtil.show(errorMsg)
    }

    override fun obtainLawDetailSuccess(menu: Law.L) {
        law = menu
    }

    /**
     * Leaves law null, so the agreement button keeps showing its failure toast.
     */
    override fun obtainLawDetailFailed(errorMsg: String) {

    }

    override fun onBackPressed() {
        // While the code frame is shown, back returns to the phone frame instead of leaving the
        // activity.
        if (canBack) {
            loginCodeEt.setText("")
            canBack = false
            loginCodeFrame.visibility = View.GONE
            loginPhoneFrame.visibility = View.VISIBLE
            loginBackBtn.visibility = View.INVISIBLE
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Stops the countdown so no tick touches the button after the activity is destroyed.
        countDownDisposable?.dispose()
        super.onDestroy()
    }

    private fun verifyPhone(): Boolean {
        // Stores the trimmed number as a side effect; callers read loginPhone afterwards.
        loginPhone = loginPhoneEt.text.toString().trim()
        if (TextUtils.isEmpty(loginPhone)) {
            ToastUtil.show("请输入手机号码")
            return false
        } else if (!RegexUtils.isMobile(loginPhone)) {
            ToastUtil.show("手机号码格式错误")
            return false
        }
        return true
    }

    private fun verifyCode(): Boolean {
        // Only emptiness is checked here; the minimum length is gated by the watcher that enables
        // the login button.
        loginCode = loginCodeEt.text.toString().trim()
        if (TextUtils.isEmpty(loginCode)) {
            ToastUtil.show("请输入验证码")
            return false
        }
        return true
    }

    private fun collectPoint(step: String) {
        // Forwards the step together with the passenger phone held by passengerApp, which is
        // dereferenced with !!.
        UpdateLog.collectPoint(step, this, passengerApp!!.passengerPhone)
    }
}
