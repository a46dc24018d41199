/*
 * Shows one electronic invoice's details. init reads an InvoiceDetail.Record from the "invoice"
 * extra, and processLogic asks InvoicePresenterImpl for the full detail by that record's id and
 * shows a loading dialog. The presenter then calls invoiceDetailSuccess or invoiceDetailFailed,
 * and both hide the dialog. On success, initData fills the views and stores the order number,
 * which the stroke button passes to InvoiceStrokeActivity as "invoiceNum".
 */
package com.zalvivio.network.car.ui.activity.invoice

import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.widget.LinearLayout
import com.zalvivio.network.car.mvp.impl.InvoicePresenterImpl
import com.zalvivio.network.car.mvp.model.InvoiceDetail
import com.zalvivio.network.car.mvp.presenter.InvoicePresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.ClickUtils
import com.altetro.zy.widget.ToastUtil
import com.zalvivio.pass.R
import com.altetro.zy.utils.StringUtil

class ElectronicInvoiceDetailActivity : BaseActivity(),InvoicePresenter.DetailView {
    private var invoicePresenter: InvoicePresenter? = null
    private var invoiceRecord: InvoiceDetail.Record? = null
    /**
     * Stays empty until initData runs, so a tap before the detail arrives forwards an empty
     * "invoiceNum".
     */
    private var invoiceNumber: String = ""

    override fun getToolBarTitle(): String? {
        return "发票详情"
    }

    override fun layoutId(): Int {
        return R.layout.activity_electronic_invoice_detail
    }


    override fun init(savedInstanceState: Bundle?) {
        // Without the extra, invoiceRecord stays null and the !! in processLogic throws.
        if (intent != null && intent.hasExtra(invoiceExtraKey)) {
            invoiceRecord = intent.getSerializableExtra(invoiceExtraKey) as InvoiceDetail.Record
        }
    }

    override fun click() {
        super.click()
        val invoiceDetailStrokeBtn = findViewById<AppCompatTextView>(R.id.invoiceDetailStrokeBtn)
        // Reads invoiceNumber at tap time, so it uses the value set by the latest successful load.
        ClickUtils.clickView(invoiceDetailStrokeBtn){
            val bundle = Bundle()
            bundle.putString("invoiceNum",invoiceNumber)
         forwardActivity(InvoiceStrokeActivity::class.java,bundle)
        }
    }

    override fun processLogic() {
        invoicePresenter = InvoicePresenterImpl(this)
        invoicePresenter!!.invoiceDetail(invoiceRecord!!.id)
        // The dialog opens after the request is sent; each presenter callback closes it.
        showLoadingDialog()
    }

    private fun initData(record: InvoiceDetail.Record) {
        invoiceNumber = record.orderNumber

        findViewById<AppCompatTextView>(R.id.invoiceDetailHintTv).text = "含${record.travelOrderCount}个行程"
        // A value of "1" means personal: the type shows 个人 and the identifier row is hidden. Any
        // other value, null included, counts as company.
        findViewById<AppCompatTextView>(R.id.invoiceDetailTypeTv).text = if ("1" == record.isIndividual) "个人" else "公司"
        findViewById<LinearLayout>(R.id.invoiceDetailIdentifierLayout).visibility =
            if ("1" == record.isIndividual) View.GONE else View.VISIBLE
        findViewById<AppCompatTextView>(R.id.invoiceDetailTitleTv).text = if (StringUtil.isEmpty(record.invoiceName)) "" else record.invoiceName
        findViewById<AppCompatTextView>(R.id.invoiceDetailIdentifierNumTv).text = if (StringUtil.isEmpty(record.identifyNumber)) "" else record.identifyNumber
        // The amount is shown as received after ¥, so "12.5" becomes ¥12.5; an empty amount shows
        // ¥0.00.
        findViewById<AppCompatTextView>(R.id.invoiceDetailMoneyTv).text = if (StringUtil.isEmpty(record.invoiceMoney)) "¥0.00" else "¥"+record.invoiceMoney
        findViewById<AppCompatTextView>(R.id.invoiceDetailCountTv).text = "1张"
        // Only the date part of the apply time is shown
        findViewById<AppCompatTextView>(R.id.invoiceDetailTimeTv).text = if (StringUtil.isEmpty(record.applyTime)) "" else record.applyTime!!.substring(0, 10)
        // Empty status reads as 开票中. "-1" means closed, "0" and "1" in progress, "2" issued to
        // email and "3" mailed. Any other value, such as "4", shows 已签收.
        findViewById<AppCompatTextView>(R.id.invoiceDetailStatusTv).text = if (StringUtil.isEmpty(record.invoiceStatus)) "开票中" else {
            if (record.invoiceStatus == "-1")
                "已关闭"
            else if (record.invoiceStatus == "0" || record.invoiceStatus == "1")
                "开票中"
            else if (record.invoiceStatus == "2")
                "已开票，请到邮箱查看"
            else if (record.invoiceStatus == "3")
                "已邮寄"
            else
                "已签收"
        }
        findViewById<AppCompatTextView>(R.id.invoiceDetailEmailTv).text = if (StringUtil.isEmpty(record.email)) "" else record.email

    }


    override fun invoiceDetailSuccess(detail: InvoiceDetail.Record) {
        hideLoadingDialog()
        initData(detail)
    }
    override fun invoiceDetailFailed(errorMsg:String){
        hideLoadingDialog()
        ToastUtil.showToast(errorMsg)
    }
    companion object {
        /**
         * Callers must put a Serializable InvoiceDetail.Record under this key.
         */
        val invoiceExtraKey = "invoice"
    }
}
