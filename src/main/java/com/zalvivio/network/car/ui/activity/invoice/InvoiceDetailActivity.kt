/*
 * Shows one invoice's details. init reads a serialized Record from the EXTRA_INVOICE intent extra,
 * and processLogic asks an InvoicePresenterImpl for the detail by that record's id. The presenter
 * replies through DetailView: success fills the text views and reveals the container, while
 * failure shows the error as a toast.
 */
package com.zalvivio.network.car.ui.activity.invoice

import android.os.Bundle
import android.view.View

import com.zalvivio.network.car.mvp.impl.InvoicePresenterImpl
import com.zalvivio.network.car.mvp.model.InvoiceDetail.Record
import com.zalvivio.network.car.mvp.presenter.InvoicePresenter
import com.zalvivio.network.car.mvp.presenter.InvoicePresenter.DetailView
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.pass.R
import com.altetro.zy.utils.StringUtil
import com.altetro.zy.widget.ToastUtil

import kotlinx.android.synthetic.main.activity_invoice_detail.*

class InvoiceDetailActivity : BaseActivity(), DetailView {

    override fun getToolBarTitle(): String? {
        return "发票详情"
    }

    override fun layoutId(): Int {
        return R.layout.activity_invoice_detail
    }

    private var invoiceRecord: Record? = null

    override fun init(savedInstanceState: Bundle?) {
        // Without this extra, invoiceRecord stays null and the !! in processLogic throws.
        if (intent != null && intent.hasExtra(EXTRA_INVOICE))
            invoiceRecord = intent.getSerializableExtra(EXTRA_INVOICE) as Record
    }

    override fun processLogic() {
        invoicePresenter = InvoicePresenterImpl(this)
        invoicePresenter!!.invoiceDetail(invoiceRecord!!.id)
    }


    private var invoicePresenter: InvoicePresenter? = null

    override fun invoiceDetailSuccess(detail: Record) {
        initData(detail)
    }

    override fun invoiceDetailFailed(errorMsg: String) {
        ToastUtil.show(errorMsg)
    }

    private fun initData(record: Record) {
        // An isIndividual of "1" shows personal, and any other value, null included, shows
        // company; the following lines show blank text for empty fields instead of null.
        invoiceDetailTypeTv.text = if (record.isIndividual == "1") "个人" else "公司"
        invoiceDetailTitleTv.text = if (StringUtil.isEmpty(record.invoiceName)) "" else record.invoiceName
        invoiceDetailIdentifierNumTv.text = if (StringUtil.isEmpty(record.identifyNumber)) "" else record.identifyNumber
        invoiceDetailMoneyTv.text = if (StringUtil.isEmpty(record.invoiceMoney)) "¥0.00" else "¥${record.invoiceMoney}"
        // The count always reads one sheet, and the express fee further down is fixed text;
        // neither value comes from the record.
        invoiceDetailCountTv.text = "1" + "张"
        // Keeps only the first 10 characters of applyTime; a non-empty value shorter than 10
        // characters throws StringIndexOutOfBoundsException.
        invoiceDetailTimeTv.text = if (StringUtil.isEmpty(record.applyTime)) "" else record.applyTime.substring(0, 10)
        // Empty or "1" shows 开票中, "-1" shows 已关闭, "2" shows 已开票 and "3" shows 已邮寄; any other code
        // falls through to 已签收.
        invoiceDetailStatusTv.text = if (StringUtil.isEmpty(record.invoiceStatus)) "开票中" else if (record.invoiceStatus == "-1") "已关闭" else if (record.invoiceStatus == "1") "开票中" else if (record.invoiceStatus == "2") "已开票" else if (record.invoiceStatus == "3") "已邮寄" else "已签收"
        invoiceDetailRecipientAddressTv.text = if (StringUtil.isEmpty(record.detailedAddress)) "" else record.detailedAddress
        invoiceDetailRecipientPersonTv.text = if (StringUtil.isEmpty(record.ownerName)) "" else record.ownerName
        invoiceDetailExpressCompanyTv.text = if (StringUtil.isEmpty(record.expressCompany)) "暂无物流信息" else record.expressCompany
        invoiceDetailExpressNumTv.text = if (StringUtil.isEmpty(record.expressNumber)) "" else record.expressNumber
        invoiceDetailExpressFeeTv.text = "到付"
        // The container is made visible here, after the fields are filled, which happens only on a
        // successful detail response.
        invoiceDetailContainerLayout.visibility = View.VISIBLE
    }

    companion object {

        val EXTRA_INVOICE = "invoice"
    }
}
