/*
 * Shows a web page in a WebView. When opened from StrokingFragment, it first asks the emergency
 * presenter for contacts so it can tell the page whether any exist. init reads the url, title and
 * type from the intent, then either starts the contact query or loads the URL directly. The query
 * result arrives in queryEmergencyContactSuccess or queryEmergencyContactFailed, and each of them
 * loads the page. processLogic installs the WebView clients, and the back key steps through page
 * history before closing the screen.
 */
package com.zalvivio.network.car.ui.activity.stroke

import android.annotation.SuppressLint
import android.content.Context
import android.net.http.SslError
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.zalvivio.network.car.mvp.impl.EmergencyPresenterImpl
import com.zalvivio.network.car.mvp.model.Emergency
import com.zalvivio.network.car.mvp.presenter.EmergencyPresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.pass.PassengerApp
import com.zalvivio.pass.R
import kotlinx.android.synthetic.main.activity_browser.*
import kotlinx.android.synthetic.main.layout_toolbar.*

/**
 * 紧急求助网页界面，按是否有紧急联系人在地址后追加 helpContact 参数
 */

class OrderEmergencyActivity : BaseActivity(), EmergencyPresenter.QueryView {

    private var emergencyPresenter: EmergencyPresenter? = null  // 紧急联系人主持器

    // Filled with the contacts from the latest successful query; only whether it is empty decides
    // the helpContact flag.
    private var emergencyList : ArrayList<Emergency.Info>? = null

    private var webUrl = ""

    private var titleStr = ""

    private var type = ""

    override fun layoutId(): Int {
        return R.layout.activity_browser
    }

    override fun init(savedInstanceState: Bundle?) {
        emergencyPresenter = EmergencyPresenterImpl(this, null, null)
        emergencyList = arrayListOf()

        if (intent != null) {
            // title and type are read only when a url extra is present; otherwise all three keep
            // their initial values and the direct-load branch runs.
            if (intent.hasExtra(EXTRA_WEB_URL)) {
                webUrl = intent.getStringExtra(EXTRA_WEB_URL)
                titleStr = intent.getStringExtra(EXTRA_TITLE)
                type = intent.getStringExtra("type")
            }
        }

        // Only this caller gets the contact check; any other type loads webUrl unchanged.
        if (type == "StrokingFragment") {
            emergencyPresenter!!.queryEmergencyContact(10)
        }
        else{
                LogUtils.log("\"跳转地址" + webUrl);
                browserWebView.loadUrl(webUrl);
        }
        initWebSettings()

        // 加载返回键
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    // Called from both init and processLogic; applying the same settings twice gives the same
    // result.
    private fun initWebSettings() {
        val websetting = browserWebView.settings

        websetting.setAppCacheEnabled(true)

        websetting.setLightTouchEnabled(true)

        websetting.domStorageEnabled = true

        websetting.setSupportMultipleWindows(true)     //支持多窗口

        websetting.databaseEnabled = true  //启用或禁用html5 database存储 APIs

        websetting.javaScriptCanOpenWindowsAutomatically = true

        websetting.javaScriptEnabled = true

        websetting.builtInZoomControls = true  //设置显示缩放按钮

        websetting.useWideViewPort = true

        websetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS

        websetting.loadWithOverviewMode = true

        // The private app directory named database holds the WebView's stored geolocation
        // permissions.
        val appCacheDir = this.applicationContext.getDir("database", Context.MODE_PRIVATE).path

        websetting.setGeolocationEnabled(true)

        websetting.setGeolocationDatabasePath(appCacheDir)
    }

    override fun getToolBarTitle(): String? {
        return titleStr
    }
    //点击返回,goBack会回退到上一个js的界面。
     override fun onKeyDown(key: Int, event: KeyEvent): Boolean {
        when (key) {
            KeyEvent.KEYCODE_BACK -> {
                // Back first steps through the WebView's own history; only when there is none does
                // it close the activity.
                val canGoBack = browserWebView != null && browserWebView.canGoBack()
                return if (canGoBack) {
                    browserWebView.goBack()
                    true
                } else {
                    finish()
                    super.onKeyDown(key, event)
                }
            }
            else -> return super.onKeyDown(key, event)
        }
    }
    override fun processLogic() {
        initWebSettings()
        // With this client installed, each finished page load hides the loading dialog.
        browserWebView.webViewClient = object : WebViewClient() {
            @SuppressLint("SetJavaScriptEnabled")
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // cancel stops loading the page whose certificate check failed.
                handler!!.cancel()//证书有误时不继续加载
                val wSettings = browserWebView.settings
                wSettings.javaScriptEnabled = true
            }
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideLoadingDialog()

                LogUtils.log("时间" + System.currentTimeMillis())
            }
        }
        // Grants geolocation prompts so the page can read the device location.
        browserWebView.webChromeClient = GeolocationChromeClient()
    }

    //服务器返回值
    override fun queryEmergencyContactSuccess(emergency: Emergency) {
        var telFlag = false
        emergencyList!!.clear()
        emergencyList!!.addAll(emergency.result!!.list!!)
        // For example, one returned contact makes telFlag true, so helpContact=1 is stored and
        // appended to the URL; an empty list gives 0.
        telFlag = emergency.result!!.list!!.isNotEmpty()
        if (telFlag) {
            // The flag is also stored on the application object, where other code can read it.
            PassengerApp.getInstance()!!.helpContact = "1"

            var name = "跳转地址" + webUrl + "&helpContact=1 "
            LogUtils.log(name + "   时间" + System.currentTimeMillis());
            browserWebView.loadUrl(webUrl + "&helpContact=1")
        }
        else if (telFlag == false) {
            PassengerApp.getInstance()!!.helpContact = "0"

            var name = "跳转地址" + webUrl + "&helpContact=0 "
            LogUtils.log(name + "   时间" + System.currentTimeMillis());
            browserWebView.loadUrl(webUrl + "&helpContact=0");
        }
    }

    // On a failed query the error is shown and the page still loads, but without the helpContact
    // parameter.
    override fun queryEmergencyContactFailed(errorMsg: String) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
        LogUtils.log("\"跳转地址" + webUrl);
        browserWebView.loadUrl(webUrl);
    }

    companion object {

        const val TAG = "OrderEmergencyActivity"

        const val WEB_CACHE_DIR = "/webcache"

        const val EXTRA_WEB_URL = "url"

        const val EXTRA_TITLE = "title"


    }

}
