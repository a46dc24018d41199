/*
 * Collects an emergency contact's name and phone number, checks them, and asks the presenter to
 * add the contact. The presenter is created in init, and the save-button handler calls it through
 * !!, so the handler relies on init having run first. verify fills the two fields that the handler
 * then sends. On success the screen posts a refresh event and closes; on failure it only shows the
 * error.
 */
package com.zalvivio.network.car.ui.activity.contact

import android.os.Bundle
import com.zalvivio.network.car.event.RefreshEmergencyEvent
import com.zalvivio.network.car.mvp.impl.EmergencyPresenterImpl
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.presenter.EmergencyPresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.RegexUtils
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView
import com.altetro.zy.widget.ToastUtil
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_add_emergency_contact.*
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class AddEmergencyContactActivity : BaseActivity(), EmergencyPresenter.AddView {

    private var emergencyPresenter: EmergencyPresenter? = null // 紧急联系人presenter

    private var emergencyContactName: String = "" // 紧急联系人名字
    private var emergencyContactPhone: String = "" // 紧急联系人电话号码

    override fun layoutId(): Int {
        return R.layout.activity_add_emergency_contact
    }

    override fun init(savedInstanceState: Bundle?) {
        emergencyPresenter = EmergencyPresenterImpl(this)
    }

    override fun getToolBarTitle(): String? {
        return "添加紧急联系人"
    }

    /**
     * Taps within two seconds of an accepted tap are dropped, so a double tap sends one add
     * request.
     */
    override fun click() {
        super.click()
        // 保存按钮点击
        RxView.clicks(emergencySaveBtn).throttleFirst(2, TimeUnit.SECONDS).subscribeBy(onNext = {
            if (!verify()) {
                // Bad input ends only this tap; the subscription stays alive for later taps.
                return@subscribeBy
            }
            emergencyPresenter!!.addEmergencyContact("add", emergencyContactName, emergencyContactPhone, 10)
        })
    }

    override fun processLogic() {

    }

    /**
     * Trims and stores both inputs before checking them, so the values sent are always the ones
     * just checked. Checks stop at the first failure: an empty name with a badly formatted phone
     * shows only the name toast. Only the else branch returns true.
     */
    private fun verify(): Boolean {
        emergencyContactName = emergencyContactPersonEt.text.toString().trim()
        emergencyContactPhone = emergencyContactPhoneEt.text.toString().trim()

        when {
            emergencyContactName.isEmpty() -> { // 验证EditText是否填写
                ToastUtil.show("请输入联系人姓名")
            }
            emergencyContactPhone.isEmpty() -> { // 验证EditText是否填写
                ToastUtil.show("请输入联系电话")
            }
            !RegexUtils.isMobile(emergencyContactPhone) -> { // 判断电话号码格式
                ToastUtil.show("电话号码格式错误")
            }
            else -> {
                return true
            }
        }
        return false
    }

    override fun addEmergencyContactSuccess(result: Result) {
        // Posts the refresh flag before finishing, so any subscriber to RefreshEmergencyEvent can
        // reload its list. The screen closes only on success.
        EventBus.getDefault().post(RefreshEmergencyEvent(true))
        finish()
    }

    override fun addEmergencyContactFailed(errorMsg: String) {
        // The screen stays open with the inputs kept, so the user can correct them and retry.
        ToastUtil.show(errorMsg)
    }

}
