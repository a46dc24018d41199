/*
 * Shows a text document picked by the "type" intent extra. Types 0 and 2 load fixed clause ids and
 * type 1 loads the id passed in the "id" extra. All three show the ScrollView and hide the
 * WebView. loadLawClause fetches the clause through UserServiceProvider and writes its content
 * into the TextView. onResume sets up the WebView so that, when a page finishes, a script reports
 * the content height back to resize, which sizes the WebView to match.
 */
package com.zalvivio.network.car.ui.activity.app

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import butterknife.ButterKnife
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.pass.R
import com.zalvivio.pass.data.api.UserServiceProvider
import com.zalvivio.pass.data.model.LawDetail
import io.reactivex.functions.Function

class ServiceDealActivity : BaseActivity() {
    /**
     * Set in init and read later by getToolBarTitle and by the load callback.
     */
    private var type = 0
    private val userService = UserServiceProvider()
    override fun layoutId(): Int = R.layout.activity_service_deal

    override fun init(savedInstanceState: Bundle?) {
        ButterKnife.bind(this)
        // A missing extra gives 0, which shows the service-deal clause.
        type = intent.getIntExtra("type", 0)
        when (type) {
            0 -> {
                setTitle(R.string.service_deal)
                loadLawClause(4)
                findViewById<ScrollView>(R.id.activity_service_deal_sl).visibility = View.VISIBLE
                findViewById<WebView>(R.id.activity_service_deal_wv).visibility = View.GONE
            }
            1 -> {
                // The clause id comes from the caller, with 0 used when the extra is absent.
                loadLawClause(intent.getIntExtra("id", 0))
                findViewById<ScrollView>(R.id.activity_service_deal_sl).visibility = View.VISIBLE
                findViewById<WebView>(R.id.activity_service_deal_wv).visibility = View.GONE
            }
            2 -> {
                setTitle("计价规则")
                loadLawClause(10)
                findViewById<ScrollView>(R.id.activity_service_deal_sl).visibility = View.VISIBLE
                findViewById<WebView>(R.id.activity_service_deal_wv).visibility = View.GONE
            }
            3 -> setTitle("关于刹一脚")
        }
    }

    /**
     * Types 1 and 3 both fall to the else branch. For type 1, the title is replaced by the clause
     * category once loading finishes.
     */
    override fun getToolBarTitle(): String? = when (type) { 0 -> getString(R.string.service_deal); 2 -> "计价规则"; else -> "关于刹一脚" }

    override fun processLogic() {
    }

    @SuppressLint("AddJavascriptInterface")
    override fun onResume() {
        super.onResume()
        findViewById<WebView>(R.id.activity_service_deal_wv).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // The script calls the "App" object registered below, which reaches resize.
                findViewById<WebView>(R.id.activity_service_deal_wv).loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)")
                super.onPageFinished(view, url)
            }
        }
        // Registers this activity under the name "App" so page scripts can call its
        // @JavascriptInterface methods. This runs again on every resume.
        findViewById<WebView>(R.id.activity_service_deal_wv).addJavascriptInterface(this, "App")
    }

    // Called by the page script with the content height to fit the WebView to it.
    @JavascriptInterface
    fun resize(height: Float) {
        // JavaScript interface calls do not arrive on the UI thread, so the layout change is
        // posted to it.
        runOnUiThread {
            findViewById<WebView>(R.id.activity_service_deal_wv).run {
                // Converts the reported height to pixels and keeps the width at the full screen
                // width. For example, 500 × density 2.0 gives 1000 px, and toInt drops any
                // fraction.
                layoutParams = LinearLayout.LayoutParams(this@ServiceDealActivity.resources.displayMetrics.widthPixels, (height * this@ServiceDealActivity.resources.displayMetrics.density).toInt())
            }
        }
    }

    private fun loadLawClause(id: Int) {
        showLoadingDialog()
        // The loading dialog closes before the result is read. Any exception while reading the
        // result shows a short toast instead of crashing.
        userService.getLawClauseDetail("user.common.lawinfo", id, Function<LawDetail, Void?> {
            hideLoadingDialog()
            try {
                findViewById<TextView>(R.id.activity_service_deal_tv_deal).run {
                    text = it.result.law_content
                }
                // Only type 1 takes its title from the loaded data.
                if (type == 1)
                    setTitle(it.result.law_category)
            } catch (e: Exception) {
                Toast.makeText(this@ServiceDealActivity, "加载失败", Toast.LENGTH_SHORT).show()

            }
            // The Function's return type is Void?, so null is the only value it can return.
            null
        })
    }
}
