/*
 * Static invoicing-explanation screen that supplies only its toolbar title and layout; init and
 * processLogic are empty, so nothing is loaded.
 */
package com.zalvivio.network.car.ui.activity.invoice

import android.os.Bundle

import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.pass.R

class InvoiceDescriptionActivity : BaseActivity() {
    override fun getToolBarTitle(): String? {
        return "开票说明"
    }

    override fun layoutId(): Int {
        return R.layout.activity_invoice_description
    }

    override fun init(savedInstanceState: Bundle?) {

    }

    override fun processLogic() {
    }

}
