/*
 * Shows the trips attached to one invoice in a vertical list. init reads the invoice number from
 * the launching intent and binds an adapter to strokeList. processLogic asks a new
 * InvoicePresenterImpl for that invoice's trips, and the presenter answers through
 * obtainInvoiceStrokeSuccess or obtainInvoiceStrokeFailed. On success the list contents are
 * replaced in place and the adapter redraws; a failure leaves the list as it was.
 */
package com.zalvivio.network.car.ui.activity.invoice

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.zalvivio.network.car.adapter.InvoiceStrokeAdapter
import com.zalvivio.network.car.mvp.impl.InvoicePresenterImpl
import com.zalvivio.network.car.mvp.model.InvoiceStroke
import com.zalvivio.network.car.mvp.presenter.InvoicePresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.pass.R
import kotlinx.android.synthetic.main.activity_invoice_stroke.*

class InvoiceStrokeActivity : BaseActivity(), InvoicePresenter.StrokeView {

    private var strokeAdapter: InvoiceStrokeAdapter? = null

    // The adapter holds this same list object, so results are copied into it rather than assigning
    // a new list.
    private val strokeList = arrayListOf<InvoiceStroke.S>()

    private var invoiceNum = ""

    override fun layoutId(): Int {
        return R.layout.activity_invoice_stroke
    }

    override fun init(savedInstanceState: Bundle?) {
        if (intent != null && intent.hasExtra(EXTRA_INVOICE_NUM)) {
            invoiceNum = intent.getStringExtra(EXTRA_INVOICE_NUM)
        }
        strokeAdapter = InvoiceStrokeAdapter(invoiceStrokeRecyclerView, strokeList)
        invoiceStrokeRecyclerView.layoutManager = LinearLayoutManager(this)
        invoiceStrokeRecyclerView.adapter = strokeAdapter
    }

    override fun obtainInvoiceStrokeSuccess(strokeList: ArrayList<InvoiceStroke.S>) {
        this.strokeList.clear()
        this.strokeList.addAll(strokeList)
        // The !! requires init to have built the adapter before any result is delivered.
        strokeAdapter!!.notifyDataSetChanged()
    }

    override fun getToolBarTitle(): String? {
        return "已开票行程"
    }

    override fun processLogic() {
        InvoicePresenterImpl(this).obtainInvoiceStroke(invoiceNum)
    }

    override fun obtainInvoiceStrokeFailed(errorMsg: String) {

    }

    companion object {
        const val EXTRA_INVOICE_NUM = "invoiceNum"
    }
}
