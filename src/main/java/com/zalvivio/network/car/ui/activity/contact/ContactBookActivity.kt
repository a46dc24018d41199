/*
 * Screen with a fixed layout and title. Its only behaviour is to request READ_CONTACTS in
 * checkPermission, after the base class's own check runs, and to log the result.
 */
package com.zalvivio.network.car.ui.activity.contact

import android.os.Bundle

import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.pass.R
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.rxkotlin.subscribeBy

class ContactBookActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_contact_book
    }

    override fun init(savedInstanceState: Bundle?) {

    }

    override fun getToolBarTitle(): String? {
        return "选择联系人"
    }

    override fun processLogic() {
    }

    override fun checkPermission() {
        super.checkPermission()
        // RxPermissions emits a Boolean grant result, so a denial arrives as false through onNext
        // rather than through onError.
        val request = RxPermissions(this).request("android.permission.READ_CONTACTS")

        request.subscribeBy(
                onError = {

                }, onNext = {
            LogUtils.log("通讯录权限:$it")
        })
    }
}
