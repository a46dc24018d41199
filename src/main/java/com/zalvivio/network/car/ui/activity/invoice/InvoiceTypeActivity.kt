/*
 * Shows a screen with two buttons, each opening a different invoicing screen, and throttles taps
 * on each button.
 */
package com.zalvivio.network.car.ui.activity.invoice

import android.os.Bundle
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_invoice_type.*
import java.util.concurrent.TimeUnit

class InvoiceTypeActivity : BaseActivity() {
    override fun layoutId() = R.layout.activity_invoice_type

    override fun init(savedInstanceState: Bundle?) {}

    override fun getToolBarTitle() = "开发票"
    /**
     * Calls super first so the base class's click setup still runs.
     */
    override fun click() {
        super.click()
        // throttleFirst keeps only the first tap in each 3-second window, so a double tap at 0 s
        // and 1 s opens a single screen.
        RxView.clicks(invoiceByAmountBtn)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribeBy {
                    // Passes null, so no extra data goes to the next screen.
                    forwardActivity(InvoicingByAmountActivity::class.java, null)
                }
        RxView.clicks(invoiceByStrokeBtn)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribeBy {
                    forwardActivity(InvoicingByStrokeActivity::class.java, null)
                }
    }

    override fun processLogic() {}
}
