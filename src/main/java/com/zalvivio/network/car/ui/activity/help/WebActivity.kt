/*
 * Shows one web page inside a Tencent SDK WebView, with a toolbar title taken from the launching
 * intent. init reads the intent extras into webUrl and webTitle and then calls initWeb. initWeb
 * links page-load callbacks to the base activity's loading dialog, sets up the WebView and its
 * zoom, and loads webUrl last, so the extras must be parsed before it runs.
 */
package com.zalvivio.network.car.ui.activity.help

import android.graphics.Bitmap
import android.os.Bundle
import android.util.DisplayMetrics
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.pass.R
import com.altetro.zy.utils.AppUtils
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity :
    BaseActivity() {
    // These are the intent extra keys that callers use to choose the page. The pay URL takes its
    // title from EXTRA_LAW_TITLE.
    companion object {
        const val EXTRA_ACTIVITY_TYPE = "activityType"
        const val EXTRA_LAW_URL = "lawUrl"
        const val EXTRA_LAW_TITLE = "lawTitle"
        const val EXTRA_ACTIVITY_URL = "activityUrl"
        const val EXTRA_PAY_URL = "payUrl"
    }

    private var activityType: Int = 0

    private val urlList = arrayListOf(
        "https://share.ridehub.example/appView/server?type=1&edition=版本V" + AppUtils.getVersionName(
            this
        ),
        "https://share.ridehub.example/appView/protocol?type=1&edition=版本V" + AppUtils.getVersionName(this),
        "https://share.ridehub.example/appView/law?type=1&edition=版本V" + AppUtils.getVersionName(this),
        "https://share.ridehub.example/appView/rule?type=1&edition=版本V" + AppUtils.getVersionName(
            this
        )
    )

    // This default title is kept only when none of the URL extras is present.
    private var webTitle = "服务条款"

    private var webUrl = ""

    override fun layoutId(): Int =
        R.layout.activity_web


    // The URL checks run in order and each one overwrites the last. If several extras are sent,
    // the activity URL beats the pay URL, which beats the law URL. The activity URL also forces a
    // fixed title.
    override fun init(savedInstanceState: Bundle?) {
        if (intent != null && intent.hasExtra(EXTRA_ACTIVITY_TYPE)) {
            activityType = intent.getIntExtra(EXTRA_ACTIVITY_TYPE, 0)
        }
        if (intent != null && intent.hasExtra(EXTRA_LAW_URL)) {
            webUrl = intent.getStringExtra(EXTRA_LAW_URL)
            webTitle = intent.getStringExtra(EXTRA_LAW_TITLE)
        }
        if (intent != null && intent.hasExtra(EXTRA_PAY_URL)) {
            webUrl = intent.getStringExtra(EXTRA_PAY_URL)
            webTitle = intent.getStringExtra(EXTRA_LAW_TITLE)
        }
        if (intent != null && intent.hasExtra(EXTRA_ACTIVITY_URL)) {
            webUrl = intent.getStringExtra(EXTRA_ACTIVITY_URL)
            webTitle = "活动"
        }
        initWeb()
    }

    override fun getToolBarTitle() = webTitle


    override fun processLogic() {
    }


    private fun initWeb() {
        webView.webViewClient = object : WebViewClient() {
            // Returning false lets the WebView follow links itself instead of passing them to
            // another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            // Every page start, including later navigations inside the view, shows the loading
            // dialog, and onPageFinished below hides it.
            override fun onPageStarted(webView: WebView?, s: String?, bitmap: Bitmap?) {
                super.onPageStarted(webView, s, bitmap)
                showLoadingDialog()
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                hideLoadingDialog()
            }
        }
        webView.webChromeClient = WebChromeClient()

        val ws = webView.settings

        // 网页内容的宽度自适应屏幕
        ws.allowFileAccess = true
        ws.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        ws.setSupportMultipleWindows(false)
        // Cached content is used whenever it exists, even if stale, and the network is used only
        // on a miss.
        ws.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        ws.blockNetworkImage = false
        ws.javaScriptEnabled = true
        // Together with overview mode, pages laid out for a wide viewport are zoomed out to fit
        // the screen width.
        ws.useWideViewPort = true
        ws.loadWithOverviewMode = true
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val mDensity = metrics.densityDpi
        // Any density not listed, for example 480 dpi, falls back to MEDIUM zoom.
        when (mDensity) {
            DisplayMetrics.DENSITY_LOW -> ws.defaultZoom = WebSettings.ZoomDensity.CLOSE
            DisplayMetrics.DENSITY_MEDIUM -> ws.defaultZoom = WebSettings.ZoomDensity.MEDIUM
            DisplayMetrics.DENSITY_TV -> ws.defaultZoom = WebSettings.ZoomDensity.FAR
            240 -> ws.defaultZoom = WebSettings.ZoomDensity.FAR
            DisplayMetrics.DENSITY_XHIGH -> ws.defaultZoom = WebSettings.ZoomDensity.FAR
            else -> ws.defaultZoom = WebSettings.ZoomDensity.MEDIUM
        }
        // This loads whatever URL init resolved. The page's own title is never copied into the
        // toolbar.
        webView.loadUrl(webUrl)
    }
}
