/*
 * Shows the user's invoice records in a list and sends a tapped record to the payment screen or
 * the detail screen, depending on its status. init creates recordList and binds the adapter to
 * that same list, so every update clears and refills it in place. processLogic then creates the
 * presenter and sends the first request. Swipe-to-refresh and a RefreshEvent on the event bus both
 * reload through the presenter. The result comes back through invoiceRecordSuccess or
 * invoiceRecordFailed, which switch between showing the list and the empty layout.
 */
package com.zalvivio.network.car.ui.activity.invoice

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.zalvivio.network.car.adapter.InvoiceRecordAdapter
import com.zalvivio.network.car.event.RefreshEvent
import com.zalvivio.network.car.mvp.impl.InvoicePresenterImpl
import com.zalvivio.network.car.mvp.model.InvoiceDetail
import com.zalvivio.network.car.mvp.presenter.InvoicePresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.pass.R
import com.altetro.zy.adapter.BaseRecyclerAdapter
import kotlinx.android.synthetic.main.activity_invoice_record.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 开票记录
 */
class InvoiceRecordActivity : BaseActivity(), InvoicePresenter.RecordView {

    /**
     * This is created only in processLogic, and the swipe listener and onRefreshEvent dereference
     * it with !!, so they rely on processLogic having run first.
     */
    private var invoicePresenter: InvoicePresenter? = null
    private var mAdapter: InvoiceRecordAdapter? = null
    /**
     * The adapter holds this exact instance, so reassigning it instead of clearing and refilling
     * it would leave the adapter showing the old records.
     */
    private var recordList: ArrayList<InvoiceDetail.Record>? = null

    override fun layoutId(): Int = R.layout.activity_invoice_record

    override fun init(savedInstanceState: Bundle?) {
        // This pairs with the unregister in onDestroy, so RefreshEvents arrive only while this
        // activity exists.
        EventBus.getDefault().register(this)
        recordList = ArrayList()
        mAdapter = InvoiceRecordAdapter(invoiceRecordRv, recordList!!)
        invoiceRecordRv.layoutManager = LinearLayoutManager(this)
        invoiceRecordRv.adapter = mAdapter
        mAdapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                val record = recordList!![position]
                val bundle = Bundle()
                // A status of 0 opens the pay screen, and any other value, such as 1 or 2, opens
                // the detail screen.
                when (record.invoiceStatus.toInt()) {
                    0 -> {//跳转到支付页面
                        bundle.putSerializable("invoice", record)
                        forwardActivity(InvoicePayActivity::class.java, bundle)
                    }
                    else -> {//跳转到详情页面
                        bundle.putSerializable(InvoiceDetailActivity.EXTRA_INVOICE, record)
                        forwardActivity(InvoiceDetailActivity::class.java, bundle)
                    }
                }
            }
        })
        invoiceSwipeRefreshLayout.setOnRefreshListener {
            invoicePresenter!!.invoiceRecord()
            showLoadingDialog()
        }
    }

    override fun getToolBarTitle(): String? = "开票历史"

    override fun processLogic() {
        invoicePresenter = InvoicePresenterImpl(this)
        invoicePresenter!!.invoiceRecord()
        showLoadingDialog()
    }

    override fun invoiceRecordSuccess(list: ArrayList<InvoiceDetail.Record>) {
        hideLoadingDialog()
        // The spinner is stopped only if it is showing, which covers both the initial load and a
        // swipe.
        if (invoiceSwipeRefreshLayout.isRefreshing) invoiceSwipeRefreshLayout.isRefreshing = false
        // An empty result shows the empty layout but leaves recordList holding the previous
        // records behind the hidden list.
        if (list.isNotEmpty()) {
            recordList!!.clear()
            recordList!!.addAll(list)
            mAdapter!!.notifyDataSetChanged()
            invoiceRecordEmptyLayout.visibility = View.GONE
            invoiceRecordRv.visibility = View.VISIBLE
        } else {
            invoiceRecordEmptyLayout.visibility = View.VISIBLE
            invoiceRecordRv.visibility = View.GONE
        }
    }

    override fun invoiceRecordFailed(errorMsg: String) {
        hideLoadingDialog()
        if (invoiceSwipeRefreshLayout.isRefreshing) invoiceSwipeRefreshLayout.isRefreshing = false
        invoiceRecordEmptyLayout.visibility = View.VISIBLE
        invoiceRecordRv.visibility = View.GONE
    }

    /**
     * Events are delivered on the main thread, and only an event with isRefresh true reloads;
     * unlike the swipe path, this reload shows no loading dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshEvent) {
        if (event.isRefresh) invoicePresenter!!.invoiceRecord()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
