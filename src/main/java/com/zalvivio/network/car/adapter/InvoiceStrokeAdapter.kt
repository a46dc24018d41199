/*
 * Binds one trip of an invoice into the item_invoice_stroke row layout, filling the time, start
 * address, end address, passenger phone and order total text views from the data item.
 */
package com.zalvivio.network.car.adapter

import android.support.v7.widget.RecyclerView
import com.zalvivio.network.car.mvp.model.InvoiceStroke
import com.zalvivio.pass.R
import com.altetro.zy.adpter.ZYRecyclerViewAdapter
import com.altetro.zy.adpter.ZYViewHolder

/**
 * The trips of one invoice: time, start and end, passenger and money.
 */
class InvoiceStrokeAdapter(recyclerView: RecyclerView, datas: ArrayList<InvoiceStroke.S>)
    : ZYRecyclerViewAdapter<InvoiceStroke.S>(recyclerView, datas, R.layout.item_invoice_stroke) {

    override fun bindData(holder: ZYViewHolder?, data: InvoiceStroke.S?, position: Int) {
        // Both holder and data are asserted non-null with !!, so a null for either throws a
        // NullPointerException.
        holder!!.setText(R.id.itemInvoiceStrokeTimeTv, data!!.time)
                .setText(R.id.itemInvoiceStrokeStartTv, data.startAddress)
                .setText(R.id.itemInvoiceStrokeEndTv, data.endAddress)
                .setText(R.id.itemInvoiceStrokePhoneTv, data.passengerPhone)
                .setText(R.id.itemInvoiceStrokeMoneyTv, data.orderTotal)
    }
}
