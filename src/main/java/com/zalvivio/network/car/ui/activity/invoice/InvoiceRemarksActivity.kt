/*
 * Lets the user edit three optional invoice remark fields and hands them back to the caller as an
 * activity result. init pre-fills the inputs from the launching intent. The next button packs the
 * trimmed texts under the same three extra keys, sets RESULT_OK and finishes.
 */
package com.zalvivio.network.car.ui.activity.invoice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_invoice_remark.*
import java.util.concurrent.TimeUnit

class InvoiceRemarksActivity : BaseActivity() {

    /**
     * These default to empty so the inputs start blank when the launcher passed no extras.
     */
    private var mRemarkInfo = ""
    private var mRemarkRegister = ""
    private var mRemarkBank = ""

    companion object {
        /**
         * The same keys name both the incoming extras and the returned result extras.
         */
        val EXTRA_REMARK_INFO: String = "remarkInfo"
        val EXTRA_REMARK_REGISTER: String = "remarkRegister"
        val EXTRA_REMAKK_BANK: String = "remarkBank"
    }

    override fun layoutId(): Int = R.layout.activity_invoice_remark

    override fun init(savedInstanceState: Bundle?) {
        // The info extra alone is checked, and its presence is taken to mean all three extras were
        // supplied.
        if (intent != null && intent.hasExtra(EXTRA_REMARK_INFO)) {
            mRemarkInfo = intent.getStringExtra(EXTRA_REMARK_INFO)
            mRemarkRegister = intent.getStringExtra(EXTRA_REMARK_REGISTER)
            mRemarkBank = intent.getStringExtra(EXTRA_REMAKK_BANK)
        }
        invoiceRemarkInfoEt.setText(mRemarkInfo)
        invoiceRemarkRegisterInfoEt.setText(mRemarkRegister)
        invoiceRemarkBankInfoEt.setText(mRemarkBank)
    }

    override fun getToolBarTitle(): String? = "更多发票信息"

    override fun processLogic() {
    }

    /**
     * Because input and output share keys, a caller can pass a returned result straight back in on
     * the next launch; throttling means setResult and finish run once per burst of taps.
     */
    override fun click() {
        super.click()
        // 3秒内只响应第一次点击
        RxView.clicks(invoiceRemarkNextBtn).throttleFirst(3, TimeUnit.SECONDS)
                .subscribeBy(onNext = {
                    val intent = Intent()
                    intent.putExtra(EXTRA_REMARK_INFO, invoiceRemarkInfoEt.text.toString().trim())
                    intent.putExtra(EXTRA_REMARK_REGISTER, invoiceRemarkRegisterInfoEt.text.toString().trim())
                    intent.putExtra(EXTRA_REMAKK_BANK, invoiceRemarkBankInfoEt.text.toString().trim())
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                })
    }
}
