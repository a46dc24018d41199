/*
 * Works like the config-based observer but dials the phone string given at construction. A granted
 * result starts an ACTION_CALL intent for "tel:" plus that string, and a denied result shows the
 * permission toast.
 */
package com.zalvivio.pass.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.zalvivio.pass.rx.MObserver
import com.altetro.zy.widget.ToastUtil

class CallPhoneDirectObserver
(private val phone: String,
 private val activity: Activity) : MObserver<Boolean>() {

    override fun onNext(allow: Boolean) {
        onPermissionResult(allow)
    }

    fun onPermissionResult(aBoolean: Boolean) {
        super.onNext(aBoolean)
        if (aBoolean) {
            val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone))
            activity.startActivity(intent)
        } else {
            ToastUtil.show("请允许拨打电话权限")
        }
    }


}
