/*
 * Sends the verification-code and login requests through UserService and reports to a code view
 * and a login view passed to the constructor, either of which may be null when its call is not
 * used. A transport error always reports a fixed network message; an unsuccessful answer reports
 * the server's errorMsg.
 */
package com.zalvivio.network.car.mvp.impl

import com.zalvivio.frame1.util.TokenCache
import com.zalvivio.network.car.http.API
import com.zalvivio.network.car.http.RetrofitManager
import com.zalvivio.network.car.http.service.UserService
import com.zalvivio.network.car.mvp.presenter.UserPresenter
import com.zalvivio.network.car.mvp.presenter.UserPresenter.CodeView
import com.zalvivio.network.car.mvp.presenter.UserPresenter.LoginView
import com.zalvivio.pass.PassengerApp
import com.zalvivio.pass.rx.RxSchedulers
import io.reactivex.rxkotlin.subscribeBy

/**
 * Description：  用户登录的接口实现
 */
class UserPresenterImpl(private val codeView: CodeView?, private val loginView: LoginView?) : UserPresenter {

    /**
     * Only isSuccess is checked; the whole Result goes to the view.
     */
    override fun sendVerificationCode(phone: String, type: String) {
        RetrofitManager.get()
            .create(UserService::class.java)
            .sendVerificationCode(API.API_VERIFICATION_CODE, phone, type)
            .compose(RxSchedulers.defaultSchedulers())
            .subscribeBy(
                onError = { codeView!!.verificationCodeFailed("网络错误，请稍后再试") },
                onNext = {
                    if (it.isSuccess) codeView!!.verificationCodeSuccess(it) else codeView!!.verificationCodeFailed(it.errorMsg)
                }
            )
    }

    /**
     * A successful login stores the passenger id, the user token and the profile, so the app
     * counts as logged in from then on.
     */
    override fun login(phone: String, code: String, source: String, ip: String, port: String, mac: String, imei: String,
                       imsi: String, type: String, time: String, longitude: Double, latitude: Double) {
        RetrofitManager.get()
            .create(UserService::class.java)
            .login(API.API_LOGIN, phone, code, source, ip, port, mac, imei, imsi, type, time, longitude, latitude)
            .compose(RxSchedulers.defaultSchedulers())
            .subscribeBy(
                onError = { loginView!!.loginFailed("网络错误，请稍后再试") },
                onNext = {
                    if (it.isSuccess && it.result != null) {
                        // PassengerApp.instance must already be set, otherwise !! throws before
                        // anything is stored.
                        val app = PassengerApp.instance!!
                        // The token, user id and profile are all stored before loginSuccess, so
                        // the view's handler already sees the logged-in state.
                        TokenCache.API_USER_TOKEN.putValue(it.result.userToken, app)
                        app.userId = it.result.userId
                        app.passengerInfo = it
                        loginView!!.loginSuccess(it)
                    } else {
                        // A successful answer with a null result also lands here, with whatever
                        // errorMsg it carries.
                        loginView!!.loginFailed(it.errorMsg)
                    }
                }
            )
    }
}
