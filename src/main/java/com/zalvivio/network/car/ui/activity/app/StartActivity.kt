/*
 * Runs the launch screen: it waits for GPS, gets a location, loads ads for that location, shows
 * the first ad with a skip countdown and then routes to login or home. init starts a five-second
 * fallback timer, and processLogic starts the GPS check. A located fix calls loadAD, and the
 * presenter answers through loadAdvertisingSuccess or loadAdvertisingFailed. Every path leaves
 * through isLogin, which starts the next screen and finishes this one. The ad image is downloaded
 * alongside the display, and the ad's JSON is saved to preferences once the file is stored.
 * onDestroy disposes every subscription.
 */
package com.zalvivio.network.car.ui.activity.app

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import com.amap.api.location.AMapLocation
import com.bumptech.glide.Glide
import com.zalvivio.frame1.util.TokenCache
import com.zalvivio.network.car.config.AppConfig
import com.zalvivio.network.car.mvp.impl.AdPresenterImpl
import com.zalvivio.network.car.mvp.model.Ad
import com.zalvivio.network.car.mvp.presenter.AdPresenter
import com.zalvivio.network.car.ui.activity.home.HomeActivity
import com.zalvivio.network.car.ui.activity.user.LoginActivity
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.network.car.util.amap.AMapUtils
import com.zalvivio.network.car.util.StatusBarHelper
import com.zalvivio.network.car.view.dialog.SweetInfoDialog
import com.zalvivio.pass.PassengerApp
import com.zalvivio.pass.R
import com.zalvivio.pass.data.api.UserServiceProvider
import com.zalvivio.pass.rx.RxUtils
import com.zalvivio.pass.util.JsonUtil
import com.zalvivio.pass.util.preference.PreferenceHelper
import com.jakewharton.rxbinding2.view.RxView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.altetro.zy.http.callback.DownloadCallback
import com.altetro.zy.http.download.DownloadRetrofitManager
import com.altetro.zy.http.download.DownloadTask
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_welcome.*
import java.io.File
import java.util.concurrent.TimeUnit

class StartActivity : BaseActivity(), AdPresenter.LoadView {
    companion object {
        /**
         * Request code for the location-settings screen; onActivityResult matches it to re-run the
         * GPS check.
         */
        private const val GPS_CODE = 1024
    }

    private var adLoadDisposable: Disposable? = null
    private var disposable: Disposable? = null
    private var locationDisposable: Disposable? = null
    /**
     * Set once ads arrive, so the fallback timer in init no longer routes away.
     */
    private var loadAdSuccess = false
    private var adPresenter: AdPresenter? = null
    private var fiveDisposable: Disposable? = null
    private var adlist: ArrayList<Ad.A>? = null
    private var mDownloadManager: DownloadRetrofitManager? = null
    /**
     * The ad whose image is downloading; the listener serialises it on success.
     */
    private var downloadAd: Ad.A? = null

    private val userServiceProvider = UserServiceProvider()

    /**
     * Only onStart and onSuccess do anything; progress and completion are ignored.
     */
    private val listener = object : DownloadCallback<DownloadTask>() {
        override fun onProgress(downloaded: Long, total: Long) {

        }

        override fun onStart() {
            LogUtils.log("开始下载")
        }

        override fun onComplete() {

        }

        override fun onSuccess(task: DownloadTask?) {
            LogUtils.log("图片下载成功")
            // Saved under key "downloadAd" only after the image file is written, so the stored
            // entry always has its file.
            PreferenceHelper.getInstance(this@StartActivity).put("downloadAd", JsonUtil.toJson(downloadAd))
        }

    }

    override fun layoutId(): Int = R.layout.activity_welcome

    override fun init(savedInstanceState: Bundle?) {
        StatusBarHelper.setTranslucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        passengerApp = PassengerApp.instance()!!
        adPresenter = AdPresenterImpl(this)

        mDownloadManager = DownloadRetrofitManager.getInstance()

        // 5 秒内广告未加载成功则直接进入下一页
        adLoadDisposable = Observable.interval(0, 1, TimeUnit.SECONDS).map { it.toInt() }.compose(RxUtils.defaultSchedulers()).subscribeBy(
                onError = { it.printStackTrace() }, onNext = { it ->
            if (it == 5) {
                // interval emits 0, 1, 2… one second apart starting at once, so the value 5 comes
                // about five seconds after init; without an ad by then the user is routed on.
                if (!loadAdSuccess) isLogin()
            }
        })
    }

    override fun hasToolbar(): Boolean = false

    override fun getToolBarTitle(): String? = null

    override fun processLogic() {
        initGPS()
    }

    override fun click() {
        super.click()
        ClickUtils.clickView(this@StartActivity.startAdCountDownTv) {
            isLogin()
            // Stops the countdown so it cannot call isLogin a second time after the skip.
            fiveDisposable!!.dispose()
        }
    }

    private fun initGPS() {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        LogUtils.log("GPS:" + locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER).toString())
        // 判断gps是否正常启动
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            startLocation()
        } else {
            val dialog = SweetInfoDialog(this)
            dialog.setHintText("为方便司机更容易接到您，请先打开GPS")
            dialog.setConfirmClickListener(object : SweetInfoDialog.ButtonClickListener {
                override fun onAction() {
                    // The user returns through onActivityResult with GPS_CODE, which checks again,
                    // so the dialog reappears until GPS is on.
                    startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_CODE)
                    dialog.dismiss()
                }
            })
            dialog.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is ignored; only the provider's current state decides what happens next.
        if (requestCode == GPS_CODE) {
            initGPS()
        }
    }

    override fun loadAdvertisingSuccess(adList: ArrayList<Ad.A>) {
        loadAdSuccess = true
        // Cancels the fallback timer so it cannot route while the ad is showing.
        adLoadDisposable?.dispose()
        adlist = adList

        // Only the first ad is used; an empty list makes this index throw.
        var adImg = adList[0].adImg

        // Keeps everything after the last "/" of adImg, or the whole string if it has none. For
        // example, "ad/p1.png" gives "picture" + separator + "p1.png" under the base path.
        var mFilePath = AppConfig.FILE_STORE_BASE_PATH + "picture" +
                File.separator + adImg.substring(adImg.lastIndexOf("/") + 1, adImg.length)
        downloadAd = adList[0]
        showAd(adImg, adList[0].adLink)

        // The download runs alongside Glide's display of the same URL; the saved file goes to
        // mFilePath.
        var task = DownloadTask(adImg)
        task.setSavePath(mFilePath)
        task.setListener(listener)
        mDownloadManager!!.download(task)
    }

    override fun loadAdvertisingFailed(errorMsg: String) {
        isLogin()
    }

    @SuppressLint("SetTextI18n")
    private fun showAd(adUrl: String, adLink: String) {
        Glide.with(applicationContext).load(adUrl).into(startAdIv)

        // throttleFirst drops taps within two seconds of an accepted one, so one tap opens the
        // browser once; the flag tells BrowserActivity it was opened from here.
        RxView.clicks(startAdIv).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            fiveDisposable?.dispose()
            startActivity(Intent(this, BrowserActivity::class.java).apply {
                putExtra("activityUrl", adLink)
                putExtra("startActivity", true)
            })
            finish()
        }

        startAdIv.visibility = View.VISIBLE
        startAdCountDownTv.visibility = View.VISIBLE
        // 广告倒计时，归零后进入下一页
        fiveDisposable = Observable.interval(0, 1, TimeUnit.SECONDS).map { 5 - it.toInt() }.filter { it >= 0 }.compose(RxUtils.defaultSchedulers()).subscribeBy(
                onError = { it.printStackTrace() },
                onNext = {
                    startAdCountDownTv.text = "跳过($it" + "s)"
                    if (it == 0) {
                        isLogin()
                        fiveDisposable!!.dispose()
                    }
                }
        )
    }

    private fun startLocation() {
        // Each non-null fix calls loadAD, whose result replaces disposable.
        locationDisposable = AMapUtils().with(this).observeLocation().compose(RxUtils.defaultSchedulers()).subscribeBy(
                onError = { it.printStackTrace() },
                onNext = { it ->
                    if (it != null) {
                        loadAD(it)
                    }
                }
        )
    }

    /**
     * 定位成功后，携带位置加载广告
     */
    private fun loadAD(location: AMapLocation) {
        // The location goes as "longitude,latitude"; for example, 116.4 and 39.9 give
        // "116.4,39.9". The empty string adds nothing.
        disposable = adPresenter!!.loadAdvertising(1, deviceId(),
                location.longitude.toString() + "" + "," + location.latitude)
    }

    @SuppressLint("HardwareIds")
    private fun deviceId(): String {
        val tm: TelephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val deviceId: String

        // When the telephony id is null, ANDROID_ID from secure settings is used instead.
        if (tm.deviceId != null) {
            deviceId = tm.deviceId
        } else {
            deviceId = Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
        }
        return deviceId
    }

    /**
     * 跳过广告，根据登录状态进入登录页或首页
     */
    private fun isLogin() {
        /*
        登录成功则跳转到进入首页
         */
        if (!passengerApp!!.isLog()) {
            // Logged-out users go to login; logged-in users first record their login time and then
            // go home.
            startActivity(Intent(passengerApp, LoginActivity::class.java))
        } else {
            setLastLoginTime()
            startActivity(Intent(passengerApp, HomeActivity::class.java))
        }
        // Finishing removes the launch screen from the back stack, so Back does not return to it.
        this@StartActivity.finish()
    }

    private fun setLastLoginTime() {
        // The call takes the method name and the stored user token; the two lambdas return null
        // and their input, and the route does not wait for the result.
        userServiceProvider.getLastlogintime("user.base.setlastlogintime",
                TokenCache.API_USER_TOKEN.getValue(this), { null },
                { it })
    }

    override fun onDestroy() {
        // Disposes all four subscriptions and releases the user service, so no timer or location
        // callback can route after the screen is gone.
        super.onDestroy()
        fiveDisposable?.dispose()
        adLoadDisposable?.dispose()
        disposable?.dispose()
        locationDisposable?.dispose()
        userServiceProvider.release()
    }
}
