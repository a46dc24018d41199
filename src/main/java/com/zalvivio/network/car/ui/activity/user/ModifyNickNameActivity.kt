/*
 * Lets the user edit their nickname. The current name comes from the intent extra "name" and fills
 * the text field. On save, the trimmed input must be non-empty before it is sent to the user
 * service. A response with success equal to 1 copies the returned value into the app's cached
 * passenger info and closes the screen. The second callback handles the error path and only hides
 * the loading dialog.
 */
package com.zalvivio.network.car.ui.activity.user

import android.os.Bundle
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.pass.PassengerApp
import com.zalvivio.pass.R
import com.zalvivio.pass.data.api.UserServiceProvider
import com.zalvivio.pass.data.model.BaseBody
import com.altetro.zy.utils.StringUtil
import com.altetro.zy.widget.ToastUtil
import io.reactivex.functions.Function
import kotlinx.android.synthetic.main.activity_modify_nick_name.*

class ModifyNickNameActivity : BaseActivity() {
    private var name = ""
    private val userService: UserServiceProvider = UserServiceProvider()

    override fun layoutId(): Int {
        return R.layout.activity_modify_nick_name
    }

    override fun init(savedInstanceState: Bundle?) {
        // The non-null assertion throws if the app instance is not yet available.
        passengerApp = PassengerApp.instance()!!
        initView()
    }

    override fun getToolBarTitle(): String? {
        return "修改昵称"
    }

    override fun processLogic() {

    }

    private fun initView() {
        // With no "name" extra the field is left blank rather than filled with null.
        name = intent.getStringExtra("name") ?: ""
        if (!StringUtil.isEmpty(name)) {
            activity_modify_nick_name_ev_name.setText(name)
            activity_modify_nick_name_ev_name.setSelection(name.length)
        }


    }

    override fun click() {
        super.click()
        ClickUtils.clickView(activity_modify_nick_name_bt_save) {
            // trim { it <= ' ' } strips spaces and control characters, so an input of only spaces
            // is rejected.
            if (!StringUtil.isEmpty(activity_modify_nick_name_ev_name.text.toString().trim { it <= ' ' })) {
                setNickName()
            } else {
                ToastUtil.showMessage("昵称不能为空")
            }
        }

    }

    private fun setNickName() {
        showLoadingDialog()
        userService.setNickName("user.base.setinfo",
                "passenger_nickname",
                activity_modify_nick_name_ev_name.text.toString().trim { it <= ' ' },
                Function<BaseBody, Void?> { t ->
                    hideLoadingDialog()
                    try {
                        // The server message is shown before success is checked, so it appears on
                        // both outcomes.
                        ToastUtil.showMessage(t.result.message)
                        if (t.result.success == 1) {
                            // Stores the value the server returns, not the text typed in the
                            // field.
                            passengerApp!!.passengerInfo.result.userNickname = t.result.value
                            finish()
                        } else {
                            ToastUtil.showMessage(t.result.message)
                        }
                    } catch (e: Exception) {
                        // Any exception while reading the response, for example a missing result,
                        // is logged and the screen stays open.
                        LogUtils.log(e.toString())
                    }

                    // The Function type needs a return value, and null satisfies Void?.
                    null
                }, Function<Void?, Void?> { t ->
            hideLoadingDialog()

            null
        })
    }
}
