/*
 * Builds the settings screen, which opens a separate screen for each settings row, shows the
 * version and an estimated cache size, and handles cache clearing and logout. click() wires every
 * button through RxView with a two-second throttle. Logout is two steps: exit() logs out of the
 * EMClient chat client, and only its success callback runs clear(). clear() empties the stored
 * tokens and ids, closes the other activities, logs out of the configured IM service and restarts
 * the app at LoginActivity.
 */
package com.zalvivio.network.car.ui.activity.app

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle

import com.zalvivio.frame1.util.TokenCache
import com.zalvivio.network.car.ui.activity.contact.EmergencyContactActivity
import com.zalvivio.network.car.ui.activity.help.LegalTermsActivity
import com.zalvivio.network.car.ui.activity.user.CommonAddressActivity
import com.zalvivio.network.car.ui.activity.user.DriverActivity
import com.zalvivio.network.car.ui.activity.user.LoginActivity
import com.zalvivio.network.car.ui.activity.user.UpdatePhoneActivity
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.UpdateLog
import com.zalvivio.pass.PassengerApp
import com.zalvivio.pass.R
import com.zalvivio.pass.util.CacheUtils
import com.zalvivio.pass.util.preference.PreferenceHelper
import com.zalvivio.pass.util.update.UpdateManager
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.jakewharton.rxbinding2.view.RxView
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.altetro.zy.widget.ToastUtil

import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_net_car_setting.*

class SettingActivity : BaseActivity() {

    override fun init(savedInstanceState: Bundle?) {
        setVersionNumber.text = "1.5.1"
        // The cache size is an estimate of daoNum times 10 with a "k" suffix, so a daoNum of 3
        // shows "30k". The !! operators throw if the app instance or daoNum is null.
        setCacheNumber.text = "${PassengerApp.instance()!!.daoNum!! * 10}k"
    }

    @SuppressLint("SetTextI18n")
    override fun click() {
        super.click()

        // throttleFirst passes the first click and drops any further clicks for two seconds, so a
        // double tap opens only one screen.
        RxView.clicks(setCommonAddressBtn).throttleFirst(2, TimeUnit.SECONDS).subscribeBy {
                forwardActivity(CommonAddressActivity::class.java, null)
                // Each tracked row reports its own point code with the passenger phone. The driver
                // and legal rows report nothing.
                UpdateLog.collectPoint("32",this,passengerApp!!.passengerPhone)
            }

        RxView.clicks(setEmergencyContactBtn).throttleFirst(2, TimeUnit.SECONDS).subscribeBy {
            forwardActivity(EmergencyContactActivity::class.java, null)
            UpdateLog.collectPoint("33",this,passengerApp!!.passengerPhone)
        }

        RxView.clicks(setCollectDriverBtn).throttleFirst(2, TimeUnit.SECONDS).subscribeBy {
            val bundle = Bundle()
            // Both driver buttons open the same DriverActivity and differ only in driverType.
            bundle.putInt("driverType",DriverActivity.DRIVER_TYPE_COLLECT)
            forwardActivity(DriverActivity::class.java,bundle) }

        RxView.clicks(setDriverBlackListBtn).throttleFirst(2, TimeUnit.SECONDS).subscribeBy {
            val bundle = Bundle()
            bundle.putInt("driverType",DriverActivity.DRIVER_TYPE_BLACK)
            forwardActivity(DriverActivity::class.java,bundle)}

        RxView.clicks(setUpdatePhoneBtn).throttleFirst(2, TimeUnit.SECONDS).subscribeBy {
            forwardActivity(UpdatePhoneActivity::class.java, null)
            UpdateLog.collectPoint("34",this,passengerApp!!.passengerPhone)
        }

        RxView.clicks(setLawBtn).throttleFirst(2, TimeUnit.SECONDS).subscribeBy {
            forwardActivity(LegalTermsActivity::class.java, null)
        }

        RxView.clicks(setVersionBtn).throttleFirst(2, TimeUnit.SECONDS).subscribeBy {
            // checkUpdate(2) runs only while the app-wide FLAG_CHECK_UPDATE is true. When it is
            // false, tapping the version row does nothing.
            if (PassengerApp.instance()!!.FLAG_CHECK_UPDATE) {
                UpdateManager(this).checkUpdate(2)
                //修改主页更新标示
                PassengerApp.instance()!!.FLAG_CHECK_UPDATE = true
            }
        }

        RxView.clicks(setLoginOutBtn).throttleFirst(2, TimeUnit.SECONDS).subscribeBy {
            exit()
        }

        RxView.clicks(clearCacheBtn).throttleFirst(2, TimeUnit.SECONDS).subscribeBy {
            // The label is recomputed from daoNum after clearDb(), so it shows the count left
            // after clearing and not the old value.
            PassengerApp.instance()!!.clearDb()
            setCacheNumber.text = "" + PassengerApp.instance()!!.daoNum!! * 10 + "k"
            ToastUtil.show("清除成功")
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_net_car_setting
    }

    override fun getToolBarTitle(): String? {
        return "设置"
    }

    override fun processLogic() {

    }


    // 退出当前账号
    private fun exit() {
        // clear() runs only after a successful logout; on error a message is shown and the
        // session stays.
        EMClient.getInstance().logout(true, object : EMCallBack {

            override fun onSuccess() {
                clear()
            }

            override fun onProgress(progress: Int, status: String?) {

            }

            override fun onError(code: Int, message: String?) {
                // The toast is posted through runOnUiThread, so it reaches the main thread
                // whichever thread the callback runs on.
                runOnUiThread { ToastUtil.show("退出失败") }
            }
        })
    }

    private fun clear() {
        // Stored session values are emptied first, before other screens close and login starts, so
        // no later screen reads old tokens or ids.
        PreferenceHelper.getInstance(this).timeOut()
        TokenCache.API_ACCESS_TOKEN.putValue("", this.application)
        TokenCache.API_USER_TOKEN.putValue("", this.application)
        TokenCache.API_SECRET_TOKEN.putValue("", this.application)
        CacheUtils.passengerIdEntry.putValue("", this.application)
        CacheUtils.passengerEndEntry.putValue("", this.application)
        CacheUtils.driverLastDistanceEntry.putValue("", this.application)
        PassengerApp.instance()!!.finishOtherActivity()
        // The IM logout is chosen by the config string: "easemob" logs out EMClient again,
        // "netease_im" logs out the NIM AuthService, and any other value skips IM logout. The !!
        // chain throws if config or im is null.
        when (passengerApp!!.config!!.im!!.enable) {
            "easemob" -> EMClient.getInstance().logout(true)
            "netease_im" -> ((NIMClient.getService(AuthService::class.java)).logout())
        }
        // NEW_TASK together with CLEAR_TASK starts LoginActivity in a fresh task and drops the
        // current one, so Back cannot return to settings after logout.
        startActivity(Intent(this.application, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}
