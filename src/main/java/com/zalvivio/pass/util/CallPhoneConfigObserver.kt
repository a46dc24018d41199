/*
 * Handles the Boolean result of a CALL_PHONE permission request. If the permission is granted, it
 * starts a direct call to the configured customer service number. If it is denied, it shows a
 * toast asking for the permission. onNext hands the value to onPermissionResult, which passes it
 * to the superclass first.
 */
package com.zalvivio.pass.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.zalvivio.pass.PassengerApp
import com.zalvivio.pass.rx.MObserver
import com.altetro.zy.widget.ToastUtil

class CallPhoneConfigObserver
(private val passengerApp: PassengerApp,
 private val activity: Activity) : MObserver<Boolean>() {

    override fun onNext(allow: Boolean) {
        onPermissionResult(allow)
    }

    fun onPermissionResult(aBoolean: Boolean) {
        super.onNext(aBoolean)
        if (aBoolean) {
            // With no loaded config, the call goes to a fixed fallback number instead.
            val intent = if (passengerApp.config != null) {
                Intent(Intent.ACTION_CALL, Uri.parse("tel:" + passengerApp.config!!.customService))
            } else {
                Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"))
            }
            activity.startActivity(intent)
        } else {
            ToastUtil.show("请允许拨打电话权限")
        }
    }


}
