/*
 * Fills each invoice record row with apply time, amount, invoice type and status, turning the
 * record's code strings into Chinese labels. Empty fields fall back to defaults rather than blank
 * text.
 */
package com.zalvivio.network.car.adapter

import android.support.v7.widget.RecyclerView
import com.zalvivio.network.car.mvp.model.InvoiceDetail
import com.zalvivio.pass.R
import com.altetro.zy.adapter.BaseRecyclerAdapter
import com.altetro.zy.adapter.CommonViewHolder
import com.altetro.zy.utils.StringUtil

/**
 * Description:发票记录 -  适配器
 */
class InvoiceRecordAdapter(
    recyclerView: RecyclerView,
    datas: List<InvoiceDetail.Record>
) : BaseRecyclerAdapter<InvoiceDetail.Record>(recyclerView, datas, R.layout.item_invoice_record) {

    /**
     * An empty invoiceMoney shows "0.00" instead of blank.
     */
    override fun bindData(holder: CommonViewHolder?, record: InvoiceDetail.Record?, position: Int) {

        holder!!.setText(R.id.itemInvoiceRecordTimeTv, if (StringUtil.isEmpty(record!!.applyTime)) "" else record.applyTime)
            .setText(R.id.itemInvoiceRecordMoneyTv, if (StringUtil.isEmpty(record.invoiceMoney)) "0.00" else record.invoiceMoney)
            .setText(
                R.id.itemInvoiceRecordTypeTv,
                if (StringUtil.isEmpty(record.invoiceType)) "电子发票" else {
                    // "1" maps to paper. "2", empty or any other code maps to electronic.
                    if (record.invoiceType == "2") "电子发票" else if (record.invoiceType == "1") "纸质发票" else "电子发票"
                }
            )
            .setText(
                R.id.itemInvoiceRecordStateTv,
                if (StringUtil.isEmpty(record.invoiceStatus)) "开票中" else {
                    // Codes run from "-1" closed through "0" unpaid, "1" in progress, "2" issued
                    // and "3" mailed. An unknown code, like an empty one, shows in progress.
                    when (record.invoiceStatus) {
                        "-1" -> "已关闭"
                        "0" -> "未支付"
                        "1" -> "开票中"
                        "2" -> "已开票"
                        "3" -> "已邮寄"
                        else -> "开票中"
                    }
                }
            )
    }

}
