/*
 * Invoice hub screen with a fixed toolbar title and layout. Its three buttons open
 * InvoicingByStrokeActivity, InvoiceRecordActivity and InvoiceSettingActivity, each with no
 * extras. The click listeners are wired in click(), after the base class's own click setup.
 */
package com.zalvivio.network.car.ui.activity.invoice

import android.os.Bundle

import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_invoice.*

class InvoiceActivity : BaseActivity() {
    override fun getToolBarTitle(): String? {
        return "开发票"
    }

    override fun layoutId(): Int {
        return R.layout.activity_invoice
    }

    override fun init(savedInstanceState: Bundle?) {

    }

    override fun processLogic() {
    }

    override fun click() {
        super.click()
        // throttleFirst passes the first tap and drops further taps on the same button for three
        // seconds, so a quick double tap starts the target screen only once.
        RxView.clicks(invoiceDoBtn)
            .throttleFirst(3, TimeUnit.SECONDS)
            .subscribeBy(
                onNext = { forwardActivity(InvoicingByStrokeActivity::class.java, null) }
            )

        RxView.clicks(invoiceRecordBtn)
            .throttleFirst(3, TimeUnit.SECONDS)
            .subscribeBy(
                onNext = { forwardActivity(InvoiceRecordActivity::class.java, null) }
            )

        RxView.clicks(invoiceSetBtn)
            .throttleFirst(3, TimeUnit.SECONDS)
            .subscribeBy(
                onNext = { forwardActivity(InvoiceSettingActivity::class.java, null) }
            )

    }
}
