/*
 * Lists common questions read from a bundled raw JSON resource. Each row expands to show its
 * answer in a WebView that loads a bundled HTML page. init creates the adapter, fills the shared
 * problemList through initData, and then attaches the adapter to the RecyclerView. It also
 * configures the separate page WebView. The adapter is an inner class bound to that same list, so
 * the notifyDataSetChanged call in initData refreshes it. Each item's collapsed flag is read on
 * bind and toggled by clicks on the row button.
 */
package com.zalvivio.network.car.ui.activity.app

import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout

import com.zalvivio.network.car.model.CommonProblem
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView
import com.altetro.zy.adpter.ZYRecyclerViewAdapter
import com.altetro.zy.adpter.ZYViewHolder
import com.altetro.zy.adpter.decoration.DividerDecoration
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import io.reactivex.rxkotlin.subscribeBy

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException

import kotlinx.android.synthetic.main.activity_common_problem.*

import org.json.JSONException
import org.json.JSONObject

class CommonProblemActivity: BaseActivity(){

    /**
     * Nullable, but assigned at the start of init, before initData dereferences it with !!.
     */
    private var mAdapter: CommonProblemAdapter? = null

    /**
     * Backing list shared with the adapter: initData appends to it and the adapter reads it
     * directly.
     */
    private val problemList = ArrayList<CommonProblem>()

    override fun layoutId(): Int = R.layout.activity_common_problem

    override fun init(bundle: Bundle?) {
        mAdapter = CommonProblemAdapter()

        initData()

        commonProblemRv.layoutManager = LinearLayoutManager(this)
        commonProblemRv.addItemDecoration(DividerDecoration(ContextCompat.getColor(this,
                com.altetro.zy.R.color.gray_40),1))
        commonProblemRv.adapter = mAdapter
        commonProblemWeb.webViewClient = object : WebViewClient(){
            // Returning false lets this WebView load every link itself instead of passing it to
            // another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = false

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Shown at each page start and hidden in onPageFinished, so the dialog tracks
                // every navigation.
                showLoadingDialog()
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                hideLoadingDialog()
            }
        }
        commonProblemWeb.webChromeClient = WebChromeClient()
        // Pages come from the cache when present, otherwise from the network; network images are
        // blocked and file access is allowed.
        commonProblemWeb.settings.apply {
            allowFileAccess = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            setSupportMultipleWindows(false)
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            blockNetworkImage = true
            javaScriptEnabled = true

        }
    }

    override fun getToolBarTitle(): String? = "常见问题"

    override fun processLogic() {}

    /**
     * Reads the whole raw resource as UTF-8 text, parses it as a JSON object, and copies each
     * entry of its "list" array into problemList. Decode, read and parse errors are only printed.
     * If the JSON is bad or "list" is missing or empty, the list is left unchanged and no refresh
     * is made.
     */
    private fun initData(){
        // 资源流
        val inputStream = resources.openRawResource(R.raw.common_problem)
        // 从资源流中取数据源
        var inputReader: InputStreamReader? = null
        try {
            inputReader = InputStreamReader(inputStream, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // UTF-8 is always a supported charset, so inputReader has been set by this point.
        val bufReader = BufferedReader(inputReader!!)
        var line: String? = ""
        val result = StringBuffer()
        try {
            do{
                // readLine strips line endings, so lines are joined with no separator. For
                // example, "{" and "\"list\":[]}" become "{\"list\":[]}", which still parses as
                // JSON.
                line = bufReader.readLine()
                if(line == null) break
                result.append(line)
            } while (line != null)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        bufReader.close()
        var jsonObject: JSONObject? = null
        try {
            jsonObject = JSONObject(result.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if(jsonObject != null){
            val jsonArray = jsonObject.optJSONArray("list")
            if(jsonArray != null && jsonArray.length() > 0){
                val list = ArrayList<CommonProblem>(jsonArray.length())
                for(i in 0 until jsonArray.length()){
                    // Each array element must be a JSON object; any other type throws a
                    // ClassCastException here.
                    val item = jsonArray.get(i) as JSONObject
                    // optString yields an empty string when a key is missing, so title and content
                    // are never null.
                    val title = item.optString("title")
                    val content = item.optString("content")
                    list.add(CommonProblem(title,content,true))
                }
                list.forEach {
                    problemList.add(it)
                }
                // Safe to dereference because init created mAdapter before calling initData.
                mAdapter!!.notifyDataSetChanged()
            }
        }
    }

    inner class CommonProblemAdapter: ZYRecyclerViewAdapter<CommonProblem>(
            commonProblemRv,problemList,R.layout.item_common_problem){
        /**
         * Both holder and data are asserted non-null.
         */
        override fun bindData(holder: ZYViewHolder?, data: CommonProblem?, position: Int) {
            holder!!.setText(R.id.itemCommonProblemTitleTv,data!!.title)
                    .setText(R.id.itemCommonProblemContentTv,data.content)

            val btnLayout = holder.getView(R.id.itemCommonProblemBtn) as LinearLayout
            val ivArrow = holder.getView(R.id.itemCommonProblemIv) as AppCompatImageView
            val contentLayout = holder.getView(R.id.itemCommonProblemContentLayout) as LinearLayout
            val contentWeb = holder.getView(R.id.itemCommonProblemContentWeb) as android.webkit.WebView

            // The answer page is chosen by row position, not by item content. Positions 1 and 2
            // share the coupon page, so the third row (position 2) loads coupon_problem.html.
            // Position 5 and above get an empty URL.
            val url = when(position){
                0 -> "file:///android_asset/html/order_problem.html"
                1 -> "file:///android_asset/html/coupon_problem.html"
                2 -> "file:///android_asset/html/coupon_problem.html"
                3 -> "file:///android_asset/html/invoice_problem.html"
                4 -> "file:///android_asset/html/other_problem.html"
                else -> ""
            }

            contentWeb.loadUrl(url)

            // The views are set from the stored state, so a reused view shows this item's state.
            contentLayout.visibility = if(data.isCollapsed) View.GONE else View.VISIBLE
            ivArrow.setImageResource(if(data.isCollapsed) R.mipmap.icon_down_arrow else R.mipmap.icon_up_arrow)

            // Each click shows or hides the answer and flips the stored state
            RxView.clicks(btnLayout).subscribeBy {
                if(data.isCollapsed){
                    contentLayout.visibility = View.VISIBLE
                    ivArrow.setImageResource(R.mipmap.icon_up_arrow)
                } else {
                    contentLayout.visibility = View.GONE
                    ivArrow.setImageResource(R.mipmap.icon_down_arrow)
                }

                // The flag is flipped after the views are updated, so the next click and the next
                // bind both see the new state.
                data.isCollapsed = !data.isCollapsed
            }
        }
    }
}
