/*
 * Declares SMS-code login in two steps: sendVerificationCode asks for a code for the phone, then
 * login sends that code with device and location details. CodeView gets only the status Result,
 * while LoginView gets the logged-in User.
 */
package com.zalvivio.network.car.mvp.presenter

import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.pass.data.model.User

/**
 * 用户登录相关的接口
 */
interface UserPresenter {

    interface CodeView {

        fun verificationCodeSuccess(result: Result)

        fun verificationCodeFailed(errorMsg: String)
    }

    interface LoginView {

        fun loginSuccess(user: User)

        fun loginFailed(errorMsg: String)
    }

    /**
     * 发送短信验证码
     *
     * @param type 验证码用途，如 login
     */
    fun sendVerificationCode(phone: String, type: String)

    /**
     * 验证码登录，成功后保存账号
     */
    fun login(phone: String, code: String, source: String, ip: String, port: String, mac: String, imei: String,
              imsi: String, type: String, time: String, longitude: Double, latitude: Double)
}
