/*
 * Shows a web page in an in-app WebView, with a loading dialog kept up until the page finishes.
 * init reads the target URL and a start flag from the launching intent, then applies the WebView
 * settings. processLogic installs the clients and loads the URL. The toolbar navigation and the
 * back key share one exit rule. When the flag is set, the user goes to the login screen if not
 * logged in, or to the home screen after the last login time is recorded. Otherwise the activity
 * just finishes.
 */
package com.zalvivio.network.car.ui.activity.app

import android.annotation.SuppressLint
import android.net.http.SslError
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.zalvivio.frame1.util.TokenCache
import com.zalvivio.network.car.ui.activity.home.HomeActivity
import com.zalvivio.network.car.ui.activity.user.LoginActivity
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.UpdateLog
import com.zalvivio.pass.R
import com.zalvivio.pass.data.api.UserServiceProvider

import kotlinx.android.synthetic.main.activity_browser.*
import kotlinx.android.synthetic.main.layout_toolbar.*

class BrowserActivity : BaseActivity(){

    companion object {
        const val TAG = "BrowserActivity"
        const val APP_CACAHE_DIRNAME = "/webcache"

        const val EXTRA_WEB_URL = "activityUrl"
        const val EXTRA_IS_START = "startActivity"
    }

    // When true, leaving this screen moves on to login or home instead of simply closing.
    private var isStartActivity = false
    // Stays empty unless the intent carries EXTRA_WEB_URL, and is passed to loadUrl as it is.
    private var webUrl = ""

    override fun layoutId(): Int = R.layout.activity_browser

    override fun init(bundle: Bundle?) {
        // If the extra is absent, the default is kept rather than overwritten.
        if (intent != null && intent.hasExtra(EXTRA_WEB_URL)) {
            webUrl = intent.getStringExtra(EXTRA_WEB_URL)
        }

        if(intent != null && intent.hasExtra(EXTRA_IS_START)){
            isStartActivity = intent.getBooleanExtra(EXTRA_IS_START,false)
        }

        initWeb()
    }

    override fun click() {
        toolbar.setNavigationOnClickListener {
            if (isStartActivity) {
                // passengerApp is asserted non-null here and again in onBackPressed.
                if (!passengerApp!!.isLog()) {
                    forwardActivity(LoginActivity::class.java, null)
                } else {
                    setLastLoginTime()
                    forwardActivity(HomeActivity::class.java, null)
                    UpdateLog.collectPoint("3", this@BrowserActivity, passengerApp!!.passengerPhone)
                }
            } else {
                finish()
            }
        }
    }

    override fun getToolBarTitle(): String? = "活动"

    override fun processLogic() {
        showLoadingDialog()
        // The dialog opened just above is closed only in onPageFinished.
        browserWebView.webViewClient = object : WebViewClient() {
            @SuppressLint("SetJavaScriptEnabled")
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) =
                    with(browserWebView.settings) {
                        // On any certificate error the load is cancelled rather than proceeding,
                        // and JavaScript is set on the settings again.
                        handler!!.cancel()
                        javaScriptEnabled = true
                    }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideLoadingDialog()
            }
        }
        browserWebView.webChromeClient = WebChromeClient()
        browserWebView.loadUrl(webUrl)
    }

    // Called from init. It turns on JavaScript, DOM storage, the database and the app cache,
    // allows script-opened and multiple windows, and fits wide pages to the screen through the
    // wide viewport and overview mode.
    private fun initWeb() = with(browserWebView.settings){
        setAppCacheEnabled(true)
        setLightTouchEnabled(true)
        domStorageEnabled = true
        setSupportMultipleWindows(true)
        databaseEnabled = true
        javaScriptCanOpenWindowsAutomatically = true
        javaScriptEnabled = true
        builtInZoomControls = true
        useWideViewPort = true
        layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        loadWithOverviewMode = true
    }


    // Sends the cached API user token to the user service; the returned value is not used and the
    // last two arguments are null.
    private fun setLastLoginTime() {
        val token = TokenCache.API_USER_TOKEN.getValue(this)
        UserServiceProvider().getLastlogintime("user.base.setlastlogintime", token, null, null)
    }

    override fun onBackPressed() {
        // In-page history comes first: back steps the WebView back and returns without leaving the
        // screen.
        if(browserWebView.canGoBack()){
            browserWebView.goBack()
            return
        } else if (isStartActivity) {
            if (!passengerApp!!.isLog()) {
                forwardActivity(LoginActivity::class.java, null)
            } else {
                setLastLoginTime()
                forwardActivity(HomeActivity::class.java, null)
                UpdateLog.collectPoint("3", this@BrowserActivity, passengerApp!!.passengerPhone)
            }
        } else {
            finish()
        }
        // Reached after either the forward branch or the finish branch.
        super.onBackPressed()
    }


}
