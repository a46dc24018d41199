/*
 * Hosts one order's trip in a view pager whose pages grow from one to three once the order has a
 * bill. init takes the order either as a serialized extra or as a number and type. processLogic
 * then either shows it at once or asks the presenter for the details. queryOrderDetailSuccess
 * turns the result into the same Attache type, so both paths end in showOrder. showOrder builds
 * the pages, installs or refreshes the adapter and picks the page. showPage handles a page that
 * doesn't exist yet by remembering it and going back through loadOrder.
 */
package com.zalvivio.network.car.ui.activity.stroke

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import com.altetro.zy.widget.ToastUtil
import com.zalvivio.frame1.BaseUrlProvider
import com.zalvivio.network.car.model.EMessageInfo
import com.zalvivio.network.car.mvp.impl.OrderPresenterImpl
import com.zalvivio.network.car.mvp.model.Order
import com.zalvivio.network.car.mvp.presenter.OrderPresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.ui.fragment.stroke.EvaluationFragment
import com.zalvivio.network.car.ui.fragment.stroke.GoPayFragment
import com.zalvivio.network.car.ui.fragment.stroke.StrokingFragment
import com.zalvivio.pass.R
import com.zalvivio.pass.util.JsonUtil
import kotlinx.android.synthetic.main.activity_stroke.*
import kotlinx.android.synthetic.main.layout_toolbar.*

/**
 * 行程中: the trip of one order in three pages, 0 driver and car (StrokingFragment), 1 fare and
 * "go pay" (GoPayFragment), 2 evaluation (EvaluationFragment). The order comes as "orderInfo"
 * (Attache, from a push) or is loaded by "orderNumber"/"orderType"; the fare pages are added once
 * the order has its bill. While the trip is under way the toolbar offers emergency help.
 */
class StrokeActivity : BaseActivity(), OrderPresenter.DetailView {

    /** The pages read it as attache and as getAttache(). */
    @get:JvmName("attache")
    var attache: EMessageInfo.Attache? = null
        // Only this activity replaces the order: from the intent in init, or from a loaded detail
        // in queryOrderDetailSuccess.
        private set
    // Pages in pager order: StrokingFragment alone at first, then GoPayFragment and
    // EvaluationFragment appended as a pair. The adapter reads this list directly.
    private val pages = ArrayList<Fragment>()
    private var orderPresenter: OrderPresenter? = null
    private var orderNumber = ""
    // Stays 1 when the intent gives no type.
    private var orderType = 1
    // Page asked for through showPage before it existed; -1 means none. showOrder uses it once and
    // then resets it.
    private var wantedPage = -1
    // While false, onBackPressed ignores the back key.
    private var backEnabled = true

    override fun layoutId(): Int = R.layout.activity_stroke

    override fun init(savedInstanceState: Bundle?) {
        // The presenter answers through the DetailView callbacks of this activity.
        orderPresenter = OrderPresenterImpl(this)
        if (intent.hasExtra("orderInfo")) {
            // A pushed order must carry its order part: the !! calls throw without it, and
            // orderType must parse as an Int.
            attache = intent.getSerializableExtra("orderInfo") as EMessageInfo.Attache
            orderNumber = attache!!.order!!.orderNum
            orderType = attache!!.order!!.orderType.toInt()
        } else {
            orderNumber = intent.getStringExtra("orderNumber")
            orderType = intent.getIntExtra("orderType", 1)
        }
    }

    override fun processLogic() {
        // An order from the intent is shown at once; otherwise it is fetched first, and showOrder
        // runs only on success.
        if (attache != null) {
            showOrder()
        } else {
            loadOrder()
        }
    }

    override fun click() {
        // The button is shown only while showOrder finds a trip state under way. It opens the help
        // page for this order.
        toolbar_right_btn.setOnClickListener {
            val bundle = Bundle()
            // For order number 123 the page is the base URL followed by
            // "passenger/page?id=help&order_num=123".
            bundle.putString(OrderEmergencyActivity.EXTRA_WEB_URL, BaseUrlProvider.getBaseUrl() + "passenger/page?id=help&order_num=" + orderNumber)
            bundle.putString(OrderEmergencyActivity.EXTRA_TITLE, getString(R.string.stroke_emergency))
            bundle.putString("type", "StrokingFragment")
            forwardActivity(OrderEmergencyActivity::class.java, bundle)
        }
    }

    override fun getToolBarTitle(): String? = "行程"

    // Returns the same value as the property. The property getter is renamed to attache on the JVM
    // so that this getAttache() doesn't clash with it.
    fun getAttache(): EMessageInfo.Attache? = attache

    /** Shows a page; a fare page the order has no bill for yet reloads the order first. */
    fun showPage(page: Int) {
        // A page already in the list is shown at once. A higher page means the fare pages aren't
        // there yet, so the order is reloaded and the page remembered. For example, with only
        // StrokingFragment (size 1), showPage(1) stores wantedPage 1 and calls loadOrder. If the
        // reloaded order has a bill, showOrder adds two pages and moves to page 1.
        if (page < pages.size) {
            strokeViewPager.currentItem = page
        } else {
            wantedPage = page
            loadOrder()
        }
    }

    // Same as showPage.
    fun switchPage(page: Int) {
        showPage(page)
    }

    fun setBackEnabled(enabled: Boolean) {
        backEnabled = enabled
    }

    override fun onBackPressed() {
        // While disabled, back does nothing instead of finishing the activity.
        if (backEnabled) super.onBackPressed()
    }

    private fun loadOrder() {
        // The dialog stays up until one of the two detail callbacks hides it.
        showLoadingDialog()
        orderPresenter!!.queryOrderDetail(orderNumber, orderType, 2)
    }

    override fun queryOrderDetailSuccess(order: Order) {
        hideLoadingDialog()
        // Serializing the detail to JSON and parsing it back gives the Attache type the push path
        // uses, so showOrder treats both sources alike.
        attache = JsonUtil.parseJson(JsonUtil.toJson(order.result), EMessageInfo.Attache::class.java)
        showOrder()
    }

    override fun queryOrderDetailFailed(errorMsg: String) {
        hideLoadingDialog()
        // On failure the pages and the current page stay as they were.
        ToastUtil.show(errorMsg)
    }

    private fun showOrder() {
        val state = attache!!.orderState
        // 7 driver on the way, 8 driver arrived, 1 in trip
        if (state == "7" || state == "8" || state == "1") setToolbarRightTitle(getString(R.string.stroke_emergency)) else hideToolbarRightTitle()
        // Built only on the first call; later calls keep the existing StrokingFragment.
        if (pages.isEmpty()) {
            val stroking = StrokingFragment()
            stroking.setViewPager(strokeViewPager)
            pages.add(stroking)
        }
        // The size check keeps a repeat call from appending the fare pages twice. A bill that
        // arrives later still adds them on the next showOrder.
        if (attache!!.bill != null && pages.size == 1) {
            val goPay = GoPayFragment()
            goPay.setViewPager(strokeViewPager)
            val evaluation = EvaluationFragment()
            evaluation.setViewPager(strokeViewPager)
            pages.add(goPay)
            pages.add(evaluation)
        }
        // The adapter is created on the first call; later calls only tell it the list may have
        // grown. An offscreen limit of 2 keeps all three pages alive while page 0 is shown.
        if (strokeViewPager.adapter == null) {
            strokeViewPager.offscreenPageLimit = 2
            strokeViewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment = pages[position]

                override fun getCount(): Int = pages.size
            }
        } else {
            strokeViewPager.adapter!!.notifyDataSetChanged()
        }
        // A remembered request wins. Otherwise state "2" maps to page 1, "3" or "4" to page 2, and
        // anything else to page 0.
        val page = if (wantedPage >= 0) wantedPage else if (state == "2") 1 else if (state == "3" || state == "4") 2 else 0
        // Reset so that a later reload falls back to the state rule.
        wantedPage = -1
        // Clamped to the last page. For example, state "2" without a bill gives page 1, but
        // pages.size is 1, so page 0 is shown.
        strokeViewPager.currentItem = minOf(page, pages.size - 1)
    }
}
