/*
 * Shows the pricing rules web page for one order's area code and car type. init builds the page
 * URL from the Intent extras and calls initWeb, which shows a loading dialog, configures the
 * WebView and loads the URL. The dialog is hidden only when the page finishes loading. If the
 * Intent lacks the area code extra, nothing is loaded and no dialog appears.
 */
package com.zalvivio.network.car.ui.activity.help

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalvivio.network.car.mvp.model.NetCarPricing
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.pass.R
import kotlinx.android.synthetic.main.activity_pricing_rules_web.*

/**
 * 网约车计价规则Activity
 */
class NetCarPricingRulesActivity : BaseActivity() {

    // The base URL ends in "?", so the query parameters are appended directly after it.
    private var pricingRulesUrl : String = "https://h5.rides.example/html/valuation_rule.html?"

    private var orderAdCode = ""
    private var orderCarType = 0

    override fun layoutId(): Int = R.layout.activity_pricing_rules_web

    override fun init(savedInstanceState: Bundle?) {
        if (null != intent && intent.hasExtra(EXTRA_ORDER_AD_CODE)) {

            orderAdCode = intent.getStringExtra(EXTRA_ORDER_AD_CODE)
            // The car type falls back to 2 when the Intent does not carry it.
            orderCarType = intent.getIntExtra(EXTRA_ORDER_CAR_TYPE, 2)

            // For example, an area code of "123" with car type 1 gives
            // "valuation_rule.html?district_id=123&car_type=1".
            pricingRulesUrl += "district_id=$orderAdCode"
            pricingRulesUrl += "&car_type=$orderCarType"

            initWeb()
        }
    }

    override fun getToolBarTitle(): String? {
        return "计价规则"
    }

    override fun processLogic() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWeb() {
        // The dialog opened here is closed only by onPageFinished in the WebViewClient below.
        showLoadingDialog()
        val ws = pricingRulesWeb.settings
        ws.javaScriptEnabled = true                    // 使能javascript
        ws.allowFileAccess = true                      // 允许访问文件
        ws.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS // 设置排列方式
        ws.setSupportMultipleWindows(false)     // 是否支持多窗口
        // A cached copy is used when one exists, even if it is stale, and the network is used
        // otherwise.
        ws.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK // 缓存相关
        ws.blockNetworkImage = false                   // 图片是否阻塞，设置为否

        pricingRulesWeb.webViewClient = object : WebViewClient() {

            // 网页加载完成后隐藏加载框
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideLoadingDialog()
            }
        }

        pricingRulesWeb.webChromeClient = WebChromeClient()

        pricingRulesWeb.loadUrl(pricingRulesUrl)

    }

    private fun displayContainer(price: NetCarPricing.Pricing) {
    }

    companion object {

        /**
         * These are the Intent extra keys that callers put in when they launch this activity.
         */
        const val EXTRA_ORDER_AD_CODE = "adCode"
        const val EXTRA_ORDER_CAR_TYPE = "carType"

        const val URL = "https://h5.rides.example/html/valuation_rule.html?district_id=500123&car_type=2"
    }
}
