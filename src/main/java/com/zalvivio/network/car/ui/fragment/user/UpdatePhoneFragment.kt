/*
 * Changes the account's phone number in two steps. First a code is requested for the new number
 * through the user presenter. Then number and code are posted directly with Retrofit. Both buttons
 * check the number's format first. On success the number in the app's passenger info is updated
 * and the activity closes. The request is kept as a disposable and is dropped when the view goes
 * away.
 */
package com.zalvivio.network.car.ui.fragment.user

import android.os.Bundle
import com.zalvivio.network.car.http.API
import com.zalvivio.network.car.http.RetrofitManager
import com.zalvivio.network.car.mvp.impl.UserPresenterImpl
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.presenter.UserPresenter
import com.zalvivio.network.car.ui.base.BaseFragment
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.network.car.util.RegexUtils
import com.zalvivio.pass.R
import com.zalvivio.pass.rx.RxSchedulers
import com.altetro.zy.widget.ToastUtil
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.fragment_update_phone.*
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 更换手机号：新号码收验证码，提交后账号改用新号码
 */
class UpdatePhoneFragment : BaseFragment(), UserPresenter.CodeView {

    /**
     * Form-encoded POST to /passenger/api; the "method" field carries the API name of the
     * operation.
     */
    interface UpdatePhoneService {
        @POST("/passenger/api")
        @FormUrlEncoded
        fun updatePhone(@Field("method") method: String,
                        @Field("phone") phone: String,
                        @Field("code") code: String): Observable<Result>
    }

    private var userPresenter: UserPresenter? = null

    private var updatePhoneDisposable: Disposable? = null

    override fun getLayoutId(): Int = R.layout.fragment_update_phone

    override fun initView(savedInstanceState: Bundle?) {
        // Code results come back through verificationCodeSuccess and verificationCodeFailed.
        userPresenter = UserPresenterImpl(this, null)
    }

    override fun onViewClick() {
        super.onViewClick()
        ClickUtils.clickView(updatePhoneCodeBtn) {
            val phone = updatePhoneEt.text.toString().trim()
            // A bad format stops before any request; otherwise "update" is passed with the number.
            if (!RegexUtils.isMobile(phone)) ToastUtil.show("手机号码格式错误")
            else userPresenter!!.sendVerificationCode(phone, "update")
        }
        ClickUtils.clickView(updatePhoneConfirmBtn) {
            val phone = updatePhoneEt.text.toString().trim()
            val code = updatePhoneCodeEt.text.toString().trim()
            // Checks run in order: number format, then a non-empty code, and only then the
            // request.
            when {
                !RegexUtils.isMobile(phone) -> ToastUtil.show("手机号码格式错误")
                code.isEmpty() -> ToastUtil.show("请输入验证码")
                else -> updatePhone(phone, code)
            }
        }
    }

    private fun updatePhone(phone: String, code: String) {
        showLoadingDialog()
        // Each confirm replaces the stored disposable, and onDestroyView disposes only the latest
        // one.
        updatePhoneDisposable = RetrofitManager.get().create(UpdatePhoneService::class.java)
            .updatePhone(API.API_UPDATE_PHONE, phone, code)
            .compose(RxSchedulers.defaultSchedulers())
            .subscribeBy(onError = {
                hideLoadingDialog()
                ToastUtil.show("网络错误，请稍后再试")
            }, onNext = {
                hideLoadingDialog()
                if (it.isSuccess) {
                    // Updates the in-memory passenger info so that it holds the new number without
                    // a reload.
                    passengerApp!!.passengerInfo.result.userPhone = phone
                    ToastUtil.show("手机号修改成功")
                    // Closes the whole host activity, not just this fragment.
                    activity!!.finish()
                } else {
                    // A failed result keeps the screen open and shows the server's message.
                    ToastUtil.show(it.errorMsg)
                }
            })
    }

    override fun processLogic() {
    }

    override fun onDestroyView() {
        // Disposing stops a pending answer from reaching views that are gone.
        updatePhoneDisposable?.dispose()
        super.onDestroyView()
    }

    override fun verificationCodeSuccess(result: Result) {
        ToastUtil.show("验证码已发送")
    }

    override fun verificationCodeFailed(errorMsg: String) {
        ToastUtil.show(errorMsg)
    }
}
