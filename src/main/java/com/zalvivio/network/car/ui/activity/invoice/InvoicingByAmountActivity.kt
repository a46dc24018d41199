/*
 * Lets the user choose an invoice amount, capped by a quota fetched through the presenter, and
 * hands that amount to the next invoicing screen. processLogic starts the quota query.
 * querySuccess or queryFail then fills the amount field. Each text change in that field is parsed,
 * rounded to two decimals and checked against the quota, which updates the highlighted label and
 * the next button. The activity is registered with EventBus from init until onDestroy, and closes
 * itself when a FinishEvent arrives.
 */
package com.zalvivio.network.car.ui.activity.invoice

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatTextView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import com.zalvivio.network.car.event.FinishEvent
import com.zalvivio.network.car.mvp.impl.InvoicePresenterImpl
import com.zalvivio.network.car.mvp.model.InvoiceInfo
import com.zalvivio.network.car.mvp.presenter.InvoicePresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.altetro.zy.widget.ToastUtil

import io.reactivex.rxkotlin.subscribeBy

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_invoicing_by_amount.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InvoicingByAmountActivity : BaseActivity(), InvoicePresenter.QueryView {

    private var invoicePresenter: InvoicePresenter? = null

    private var mInvoice: InvoiceInfo? = null
    /**
     * Holds the last parsed and clamped amount. The next button sends this value, not the raw
     * field text.
     */
    private var inputMoney = 0.00

    private var numFormat = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))

    override fun layoutId(): Int {
        return R.layout.activity_invoicing_by_amount
    }

    override fun init(savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroy, so the activity receives FinishEvent only while
        // it is alive.
        EventBus.getDefault().register(this)
    }

    override fun getToolBarTitle(): String? {
       return "按金额开票"
    }

    override fun click() {
        super.click()
        // throttleFirst ignores further clicks for 3 seconds after an accepted one, so a double
        // tap cannot open the next screen twice.
        RxView.clicks(invoiceByAmountNextBtn)
            .throttleFirst(3, TimeUnit.SECONDS)
            .subscribeBy(
                onNext = {
                    val bundle = Bundle()
                    bundle.putDouble("byAmount", inputMoney)

                    forwardActivity(InvoicePerfectActivity::class.java, bundle)
                }
            )

        //对输入金额的监听
        RxTextView.textChanges(invoiceByAmountMoneyEt).subscribe {
            // Text changes arriving before the quota query succeeds are ignored, because the
            // bounds come from mInvoice.
            if (mInvoice != null) {
                // Parses the text and rounds it through the two-decimal format. For example,
                // "3.456" becomes 3.46, while empty or unparsable text becomes 0.00.
                inputMoney = if (it.isNotEmpty()) it.toString().toDoubleOrNull()?.let { v -> numFormat.format(v).toDouble() } ?: 0.00 else 0.00
                // This check runs before clamping, so the button reflects the typed value. With
                // quota 100 and input 150, the button is disabled even though inputMoney is later
                // set to 100.
                val inBounds = inputMoney > 0 && inputMoney <= mInvoice!!.result!!.quota
                if (!inBounds) {
                    invoiceByAmountNextBtn.isEnabled = false
                    invoiceByAmountNextBtn.setBackgroundResource(R.drawable.shape_gray_button_background)
                }
                if (inputMoney <= 0) {
                    ToastUtil.show("开票金额不能小于0")
                    inputMoney = 0.00
                }
                if (inputMoney > mInvoice!!.result!!.quota) {
                    ToastUtil.show("您的可开票额度不足")
                    inputMoney = mInvoice!!.result!!.quota
                }

                if (inBounds) {
                    invoiceByAmountNextBtn.isEnabled = true
                    invoiceByAmountNextBtn.setBackgroundResource(R.drawable.selector_call_car_button_background)
                }

                val connectPrice = "开票金额" + numFormat.format(inputMoney) + "元"
                val headSpan = SpannableStringBuilder(connectPrice)
                // The span starts at index 4, just past the four-character prefix, and covers only
                // the formatted amount. For "12.50" it colors indices 4 to 9.
                headSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.orange_bt)), 4,  numFormat.format(inputMoney).length + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                invoiceByAmountSelectQuotaTv.text = headSpan
            }
        }
    }

    override fun processLogic() {
        invoicePresenter = InvoicePresenterImpl(this)
        invoicePresenter!!.queryInvoice()
        showLoadingDialog()
    }

    override fun querySuccess(invoice: InvoiceInfo) {
        // mInvoice must be set before the setText below, because setText fires the text watcher,
        // which skips its work while mInvoice is null.
        this.mInvoice = invoice
        hideLoadingDialog()

        invoiceByAmountTotalTv.text = numFormat.format(this.mInvoice!!.result!!.quota)

        if (this.mInvoice!!.result!!.quota > 0) {
            invoiceByAmountMoneyEt.isEnabled = true
            // Prefills the whole quota and moves the cursor to the end. Through the watcher, this
            // also sets inputMoney and enables the button.
            invoiceByAmountMoneyEt.setText(numFormat.format(this.mInvoice!!.result!!.quota))
            invoiceByAmountMoneyEt.setSelection(numFormat.format(this.mInvoice!!.result!!.quota).length)
        } else {
            invoiceByAmountMoneyEt.hint = "开票额度不足"
            invoiceByAmountMoneyEt.isEnabled = false
        }

        val connectPrice = "开票金额" + numFormat.format(this.mInvoice!!.result!!.quota) + "元"
        val headSpan = SpannableStringBuilder(connectPrice)
        val headSpan1Color = ForegroundColorSpan(ContextCompat.getColor(this, R.color.orange_bt))
        headSpan.setSpan(headSpan1Color, 4, numFormat.format(this.mInvoice!!.result!!.quota).length + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        invoiceByAmountSelectQuotaTv.text = headSpan

    }

    override fun queryFail(errorMsg: String) {
        hideLoadingDialog()

        invoiceByAmountMoneyEt.hint = "开票额度不足"
        invoiceByAmountMoneyEt.isEnabled = false

        val content = SpannableStringBuilder("开票金额0.00元")
        // Indices 4 to 8 cover exactly the "0.00" after the prefix.
        content.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.orange_bt)), 4, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        invoiceByAmountSelectQuotaTv.text = content

    }

    // Adds one amount row with a count that can be decreased (not below 1) or increased (up to the number of invoices)
    private fun addLine(money: Double) {
        // Each call inflates a new row and appends it to invoiceByAmountListView.
        val view = layoutInflater.inflate(R.layout.ic_invoice_by_amount, null)
        val icInvoiceAmountEt = view.findViewById<AppCompatEditText>(R.id.icInvoiceAmountEt)
        val icInvoiceAmountLessBtn = view.findViewById<AppCompatTextView>(R.id.icInvoiceAmountLessBtn)
        val icInvoiceAmountNumTv = view.findViewById<AppCompatTextView>(R.id.icInvoiceAmountNumTv)
        val icInvoiceAmountAddBtn = view.findViewById<AppCompatTextView>(R.id.icInvoiceAmountAddBtn)

        icInvoiceAmountEt.setText(numFormat.format(money))

        // The decrement never goes below 1. A count of 1 becomes 0 and is shown as 1.
        RxView.clicks(icInvoiceAmountLessBtn).subscribeBy(
            onNext = {
                val num = icInvoiceAmountNumTv.text.toString().toInt() - 1
                icInvoiceAmountNumTv.text = (if (num > 1) num else 1).toString()
            }
        )

        // The increment is capped at the size of invoiceList. With 3 invoices, a count of 3
        // becomes 4 and is shown as 3.
        RxView.clicks(icInvoiceAmountAddBtn).subscribeBy(
            onNext = {
                var num = icInvoiceAmountNumTv.text.toString().toInt() + 1
                if (num >= mInvoice!!.result!!.invoiceList!!.size) {
                    num = mInvoice!!.result!!.invoiceList!!.size
                }
                icInvoiceAmountNumTv.text = num.toString()
            }
        )

        invoiceByAmountListView.addView(view)
    }


    /**
     * MAIN mode delivers the event on the UI thread, where finish can be called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishEvent(event: FinishEvent) {

        finish()

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
