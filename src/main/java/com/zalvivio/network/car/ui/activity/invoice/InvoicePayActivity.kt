/*
 * Shows one invoice and lets the user pay for it. init reads the invoice record from the intent
 * and records which pay-method radio button is checked. processLogic creates both presenters and
 * asks for fresh details by id, and invoiceDetailSuccess then replaces mInvoice and fills the
 * views. The throttled next button builds a signed query URL and opens it in a browser. The
 * activity is registered with EventBus from init until onDestroy, and an InvoiceEvent of type
 * 10040 posts a cache-clearing RefreshEvent and closes the screen.
 */
package com.zalvivio.network.car.ui.activity.invoice

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import com.zalvivio.network.car.config.AppConfig
import com.zalvivio.network.car.event.InvoiceEvent
import com.zalvivio.network.car.event.RefreshEvent
import com.zalvivio.network.car.mvp.impl.InvoicePresenterImpl
import com.zalvivio.network.car.mvp.impl.PayPresenterImpl
import com.zalvivio.network.car.mvp.model.InvoiceDetail
import com.zalvivio.network.car.mvp.model.Payment
import com.zalvivio.network.car.mvp.presenter.InvoicePresenter
import com.zalvivio.network.car.mvp.presenter.PayPresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.pass.PassengerApp
import com.zalvivio.pass.R
import com.zalvivio.pass.util.JsonUtil
import com.chinaums.pppay.d.d
import com.chinaums.pppay.d.e
import com.chinaums.pppay.d.f
import com.jakewharton.rxbinding2.view.RxView
import com.altetro.zy.utils.SignUtil
import com.altetro.zy.utils.StringUtil
import com.altetro.zy.widget.ToastUtil
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_invoice_pay.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

class InvoicePayActivity : BaseActivity(), InvoicePresenter.DetailView, PayPresenter.PayView {

    private var payPresenter: PayPresenter? = null
    private var invoicePresenter: InvoicePresenter? = null

    /**
     * Starts as the intent's copy and is replaced by the server's copy in invoiceDetailSuccess;
     * every use dereferences it with !!.
     */
    private var mInvoice: InvoiceDetail.Record? = null

    /**
     * Position of the checked child in invoicePayPayMethodRg, not a view id; click acts only on 0
     * and 1.
     */
    private var mInvoicePayMethod: Int = 0

    /**
     * Always two decimals, e.g. 12.5 formats as "12.50".
     */
    private val numFormat = DecimalFormat("0.00")

    override fun layoutId(): Int {
        return R.layout.activity_invoice_pay
    }

    override fun init(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        intent?.run {
            if (hasExtra(EXTRA_INVOICE)) {
                // Without this extra mInvoice stays null, and processLogic throws at mInvoice!!.
                mInvoice = intent.getSerializableExtra(EXTRA_INVOICE) as InvoiceDetail.Record
            }
        }

        // Scans the children for the one whose id equals checkedId and stores its index; if no
        // child matches, the old value is kept.
        invoicePayPayMethodRg.setOnCheckedChangeListener { group, checkedId -> 
            (0..(group.childCount - 1)).filter { group.getChildAt(it).id == checkedId }.forEach { mInvoicePayMethod = it }
        }
        // Checking the first child fires the listener above, so the default method is index 0.
        invoicePayPayMethodRg.check(invoicePayPayMethodRg.getChildAt(0).id)
    }

    override fun getToolBarTitle(): String? {
        return "发票支付"
    }

    override fun processLogic() {
        payPresenter = PayPresenterImpl(this)
        invoicePresenter = InvoicePresenterImpl(this)

        // The views stay empty until invoiceDetailSuccess delivers the record.
        invoicePresenter!!.invoiceDetail(mInvoice!!.id)
        showLoadingDialog()
    }

    override fun click() {
        super.click()
        // throttleFirst ignores taps for two seconds after an accepted one, so a double tap opens
        // the browser once; the empty onError means a stream error ends clicks silently.
        RxView.clicks(invoicePayNextBtn).throttleFirst(2L, TimeUnit.SECONDS).subscribeBy(onError = {}, onNext = {

            when (mInvoicePayMethod) {
                0 -> {
                    // 个人支付宝
                    goPay("zfb")
                }
                1 -> {
                    // 个人微信
                    goPay("wx")
                }
            }
        })
    }

    override fun invoiceDetailSuccess(detail: InvoiceDetail.Record) {
        hideLoadingDialog()
        // The server copy replaces the intent copy before any view reads it.
        mInvoice = detail
        initInvoiceData()
    }

    override fun invoiceDetailFailed(errorMsg: String) {
        hideLoadingDialog()
        ToastUtil.showError(errorMsg)
    }

    override fun requestPayInfoSuccess(payment: Payment) {
        hideLoadingDialog()
        pay(payment.result!!.appPayRequest!!)
    }

    override fun requestPayInfoFailed(errorMsg: String) {
        hideLoadingDialog()
        ToastUtil.showError(errorMsg)
    }

    private fun initInvoiceData() {
        // isIndividual "1" picks the first child; any other value, null included, picks the
        // second.
        invoicePayNameTypeRg.check(invoicePayNameTypeRg.getChildAt(if (mInvoice!!.isIndividual == "1") 0 else 1).id)
        // Only the chosen option is made visible; the other child keeps its layout visibility.
        invoicePayNameTypeRg.getChildAt(if (mInvoice!!.isIndividual == "1") 0 else 1).visibility = View.VISIBLE
        invoicePayNameTv.text = mInvoice!!.invoiceName
        // Joins extraRemark, extraRegInfo and extraBankInfo, placing a comma only between
        // neighbouring non-empty parts; remark "A", empty reg info and bank "C" give "AC", because
        // each comma tests only its two neighbours.
        val remarkBuilder = StringBuilder()
        if (!TextUtils.isEmpty(mInvoice!!.extraRemark)) {
            remarkBuilder.append(mInvoice!!.extraRemark)
        }
        if (!TextUtils.isEmpty(mInvoice!!.extraRemark) && !TextUtils.isEmpty(mInvoice!!.extraRegInfo)) {
            remarkBuilder.append("，")
        }
        if (!TextUtils.isEmpty(mInvoice!!.extraRegInfo)) {
            remarkBuilder.append(mInvoice!!.extraRegInfo)
        }
        if (!TextUtils.isEmpty(mInvoice!!.extraRegInfo) && !TextUtils.isEmpty(mInvoice!!.extraBankInfo)) {
            remarkBuilder.append("，")
        }
        if (!TextUtils.isEmpty(mInvoice!!.extraBankInfo)) {
            remarkBuilder.append(mInvoice!!.extraBankInfo)
        }
        invoicePayRemarkTv.text = remarkBuilder
        // A null or empty identifyNumber shows as an empty string.
        invoicePayIdentifierNumTv.text = if (StringUtil.isEmpty(mInvoice!!.identifyNumber)) "" else mInvoice!!.identifyNumber
        // The identifier row is hidden for individual invoices.
        invoicePayIdentifierContainer.visibility = if (mInvoice!!.isIndividual == "1") View.GONE else View.VISIBLE
        invoicePayContactPersonTv.text = mInvoice!!.ownerName
        invoicePayContactPhoneTv.text = mInvoice!!.ownerPhone
        invoicePayChooseAddressTv.text = mInvoice!!.ownerArea
        invoicePayAddressTv.text = mInvoice!!.detailedAddress

        // A null or non-numeric invoiceMoney is shown as "0.00".
        val amountText = "开票金额" + numFormat.format(mInvoice!!.invoiceMoney?.toDoubleOrNull() ?: 0.0) + "元"
        val amountSpannable = SpannableStringBuilder(amountText)
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.orange_bt))
        // The span starts at 4, the length of the four-character prefix, and covers just the
        // formatted number; "12.50" colours 4 to 9 and leaves the trailing 元 plain.
        amountSpannable.setSpan(colorSpan, 4, numFormat.format(mInvoice!!.invoiceMoney?.toDoubleOrNull() ?: 0.0).length + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        invoicePayInvoiceFeeTv.text = amountSpannable
    }

    private fun requestPayInfo(payMethod: String) {
        showLoadingDialog()
        payPresenter!!.requestPayInvoiceInfo(payMethod, mInvoice!!.orderNumber, 10.0)
    }

    private fun goPay(payMethod: String) {
        // The fields are concatenated unescaped, and a null PassengerApp instance throws here.
        val params = "orderNum=" + mInvoice!!.orderNumber + "&paymentMethod=" + payMethod + "&source=and" + "&type=3" + "&userId=" + PassengerApp.getInstance()!!.userId
        // The sign covers params with a constant appended, so any change to params changes the
        // sign.
        val sign = "&sign=" + SignUtil.sign(params + "YOUR_SIGN_SALT")
        val payUrl = AppConfig.PAY_URL + params + sign
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        LogUtils.log("支付链接：$payUrl")
        intent.data = Uri.parse(payUrl)
        // Names the stock browser activity explicitly first.
        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity")
        try {
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            // With that browser missing, clearing the component lets the system pick any VIEW
            // handler; a second ActivityNotFoundException is not caught.
            intent.component = null
            startActivity(intent)
        }
    }

    /**
     * Sets payInfo.b from mInvoicePayMethod (0 gives "02", 1 gives "01", anything else "02"), sets
     * payInfo.a to the JSON of data, and hands PayResultCallback and then payInfo to umsPay.
     */
    private fun pay(data: Payment.PayData) {
        val umsPay = e.a(this)
        val payInfo = f()
        payInfo.b = when (mInvoicePayMethod) {
            0 -> {
                "02"
            }
            1 -> {
                "01"
            }
            else -> {
                "02"
            }
        }
        payInfo.a = JsonUtil.toJson(data)
        umsPay.a(PayResultCallback)
        umsPay.a(payInfo)
    }

    /**
     * Runs on the main thread, so finish and the post happen on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInvoiceEvent(event: InvoiceEvent) {
        when (event.type) {
            // Only type 10040 is handled; other event types are ignored.
            10040 -> {
                EventBus.getDefault().post(RefreshEvent(clearCache = true))
             finish()
            }
        }
    }

    /**
     * A singleton with no reference to the activity, so it can only toast and log; codes 0 and
     * 1003 get toasts, and every code is logged.
     */
    object PayResultCallback : d {
        override fun a(resultCode: Int, resultMsg: String?) {
            when (resultCode) {
                0 -> { // 支付成功
                    ToastUtil.showSuccess("支付成功")
                }
                1003 -> { // 应用未安装
                    ToastUtil.showWarning("支付客户端未安装")
                }
            }
            LogUtils.log("支付宝:resultCode:$resultCode,resultMsg:$resultMsg")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register in init so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val EXTRA_INVOICE = "invoice"
    }
}
