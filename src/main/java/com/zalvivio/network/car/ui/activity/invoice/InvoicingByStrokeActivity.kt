/*
 * Lets the user pick finished trips to invoice one by one, then passes the chosen order numbers
 * and their summed amount to InvoicePerfectActivity. processLogic asks the presenter for
 * invoiceable trips, and querySuccess or queryFail fills the list or shows the empty view. Row
 * clicks, the select-all button and the select-all checkbox all change the same shared state: each
 * trip's isSelected flag, selectOrderNumList and the running selectQuota. After each change the
 * next button, the count label, the "分行程开" radio label and the amount label are redrawn from that
 * state. A FinishEvent on the EventBus closes the screen.
 */
package com.zalvivio.network.car.ui.activity.invoice

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import com.zalvivio.network.car.event.FinishEvent
import com.zalvivio.network.car.mvp.impl.InvoicePresenterImpl
import com.zalvivio.network.car.mvp.model.InvoiceInfo
import com.zalvivio.network.car.mvp.presenter.InvoicePresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.altetro.zy.widget.ToastUtil
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.altetro.zy.adpter.ZYRecyclerViewAdapter
import com.altetro.zy.adpter.ZYViewHolder
import com.altetro.zy.utils.StringUtil
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable
import kotlinx.android.synthetic.main.activity_invoicing.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

class InvoicingByStrokeActivity : BaseActivity(), InvoicePresenter.QueryView {
    /**
     * Holds the trips shown in the list; the adapter is given this same reference when it is
     * built.
     */
    private var orderList: ArrayList<InvoiceInfo.Invoice>? = null
    /**
     * Order numbers picked so far, with no duplicates; its size drives the count labels and
     * whether the next button is enabled.
     */
    private var selectOrderNumList: ArrayList<String>? = null
    private var selectRealTimeOrderNumList: ArrayList<String>? = null
    private var selectAppointmentOrderNumList: ArrayList<String>? = null
    private var mAdapter: InvoiceAdapter? = null
    /**
     * Running total in yuan of the picked trips' orderTotal values, added or subtracted as rows
     * are toggled.
     */
    private var selectQuota = 0.00  //选择金额
    private var invoicePresenter: InvoicePresenter? = null
    /**
     * Set only by querySuccess, and only when the query returned at least one trip; its totalQuota
     * is the upper limit checked by the next button.
     */
    private var mInvoice: InvoiceInfo.Result? = null
    /**
     * Shared by the select-all button and the row click handler; a row click while it is true
     * resets it to false.
     */
    private var isCheckedAll = false    //是否全选
    /**
     * Index of the checked child in invoicingTypeRg; it is sent to the next screen as "isMerge".
     */
    private var selectInvoiceType = 0   //选择的开票类型:0 按行程;

    companion object {
        val TAG = "InvoicingActivity"
    }

    override fun layoutId(): Int {
        return R.layout.activity_invoicing
    }

    /**
     * Subscribes to the EventBus here and unsubscribes in onDestroy, so onFinishEvent only fires
     * while the activity is alive.
     */
    override fun init(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        selectOrderNumList = ArrayList()
        selectAppointmentOrderNumList = ArrayList()
        selectRealTimeOrderNumList = ArrayList()
        // Created before InvoiceAdapter because the adapter takes orderList as a constructor
        // argument.
        orderList = ArrayList()
        mAdapter = InvoiceAdapter()
        invoicingOrderRv.layoutManager = LinearLayoutManager(this)
        invoicingOrderRv.adapter = mAdapter!!
        emptyView.text = "暂无可开票行程"


        // Starts the count label at zero before any trips have loaded.
        showSelectedCount(0)
    }

    override fun getToolBarTitle(): String? {
        return "按行程开票"
    }

    override fun setToolbarRightTitle(): String {
        setToolbarRightTextColor(R.color.orange_bt)
        return "开票说明"
    }

    /**
     * Wires the next button, the description button, both select-all controls and the invoice-type
     * radio group; the first two ignore repeat taps within 3 seconds.
     */
    override fun click() {
        super.click()
        // 下一步
        RxView.clicks(invoicingNextBtn).throttleFirst(3, TimeUnit.SECONDS)
                .subscribeBy(
                        onNext = {
                            if (Math.round(selectQuota * 100) > Math.round(mInvoice!!.totalQuota * 100)){
                                ToastUtil.show("超过可开票金额")
                            }else{
                                val b = Bundle()
                                // The next screen receives the picked order numbers, the summed
                                // fee and the type index.
                                b.putStringArrayList("realTimeOrder", selectOrderNumList)
                                b.putDouble("totalFee", selectQuota)
                                b.putInt("isMerge",selectInvoiceType)
                                forwardActivity(InvoicePerfectActivity::class.java, b)
                            }
                        }
                )

        // 开票说明
        RxView.clicks(toolbar_right_btn).throttleFirst(3, TimeUnit.SECONDS)
                .subscribeBy(
                        onNext = {
                            forwardActivity(InvoiceDescriptionActivity::class.java, null)
                        }
                )

        // 全选
        RxView.clicks(invoicingSelectAllBtn)
                .subscribeBy(
                        onError = {

                        },
                        onNext = {
                            isCheckedAll = !isCheckedAll
                            if (isCheckedAll)invoicingSelectAllIv.setImageResource(R.mipmap.icon_pay_checked)
                            else invoicingSelectAllIv.setImageResource(R.mipmap.icon_pay_un_checked)
                            if (orderList != null && orderList!!.size > 0 && isCheckedAll){
                                // Marks every row as selected and adds each order number not yet
                                // in the list together with its amount, so a row that was already
                                // picked is not counted twice. With A (10.00, already picked) and
                                // B (5.50), the total goes from 10.00 to 15.50.
                                orderList!!.toObservable()
                                        .subscribeBy(
                                                onNext = {
                                                    it.isSelected = true
                                                    if (!selectOrderNumList!!.contains(it.orderNum)){
                                                        selectOrderNumList!!.add(it.orderNum)
                                                        // An empty or non-numeric orderTotal adds nothing,
                                                        // matching the blank that bindData shows for it.
                                                        selectQuota +=it.orderTotal.toDoubleOrNull() ?: 0.0
                                                    }
                                                }
                                        )
                                mAdapter!!.notifyDataSetChanged()
                                initAppToolBar()
                            }else{
                                // Toggling off clears every row's flag, the number list and the
                                // total in one pass, instead of subtracting the rows one at a
                                // time.
                                orderList!!.toObservable()
                                        .subscribeBy(
                                                onNext = {
                                                    it.isSelected = false
                                                }
                                        )
                                mAdapter!!.notifyDataSetChanged()
                                selectOrderNumList!!.clear()
                                selectQuota = 0.00
                                initAppToolBar()
                            }
                        }
                )

        // Mirrors the select-all button for the checkbox. RxBinding's checkedChanges also emits
        // the box's current state when subscribed, so an unchecked box runs the clearing branch
        // straight away.
        RxCompoundButton.checkedChanges(invoicingSelectAllBox)
                .subscribeBy(
                        onError = {

                        },
                        onNext = {
                            if (orderList != null && orderList!!.size > 0 && it){
                                orderList!!.toObservable()
                                        .subscribeBy(
                                                onNext = {
                                                    it.isSelected = true
                                                    if (!selectOrderNumList!!.contains(it.orderNum)){
                                                        selectOrderNumList!!.add(it.orderNum)
                                                        selectQuota +=it.orderTotal.toDoubleOrNull() ?: 0.0
                                                    }
                                                }
                                        )
                                mAdapter!!.notifyDataSetChanged()
                                initAppToolBar()
                            }else{
                                orderList!!.toObservable()
                                        .subscribeBy(
                                                onNext = {
                                                    it.isSelected = false
                                                }
                                        )
                                mAdapter!!.notifyDataSetChanged()
                                selectOrderNumList!!.clear()
                                selectQuota = 0.00
                                initAppToolBar()
                            }
                        }
                )

        //Type
        invoicingTypeRg.setOnCheckedChangeListener { group, checkedId ->
            (0 until group.childCount)
                    .filter { group.getChildAt(it).id == checkedId }
                    .forEach { selectInvoiceType = it }
        }

        // Checking the first child sets selectInvoiceType to 0 through the listener above.
        invoicingTypeRg.check(invoicingTypeRg.getChildAt(0).id)
        invoicingByStrokeRb.text = "分行程开（${selectOrderNumList!!.size}张）"

    }

    /**
     * The span starts after the 5-character prefix "已选择行程" and stops before the trailing "个". With
     * i = 12 the text is "已选择行程12个", so characters 5 to 7 ("12") are coloured.
     */
    private fun showSelectedCount(i:Int){
        val text = "已选择行程${i}个"
        val builder = SpannableStringBuilder(text)
        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.orange_bt)), 5, text.length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        invoicingSelectCountTv.text = builder
    }

    private val numFormat = DecimalFormat("0.00")
    /**
     * Formats the amount with two decimals and colours just the number after the 4-character
     * prefix "开票金额". With 35.5 the number "35.50" occupies characters 4 to 9.
     */
    private fun showQuota(d:Double){
        val num = numFormat.format(d)
        val quotaText = "开票金额${num}元"
        val quotaBuilder = SpannableStringBuilder(quotaText)
        quotaBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this,R.color.orange_bt)),4,4+num.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        invoicingSelectQuotaTv.text = quotaBuilder
    }


    /**
     * 设置底部下一步按钮与标题数量
     */
    private fun initAppToolBar() {
        // The next button is enabled, with the active background, only while at least one trip is
        // picked.
        if (selectOrderNumList!!.size > 0) {
            invoicingNextBtn.isEnabled = true
            invoicingNextBtn.setBackgroundResource(R.drawable.selector_call_car_button_background)
        } else {
            invoicingNextBtn.isEnabled = false
            invoicingNextBtn.setBackgroundResource(R.drawable.shape_gray_button_background)
        }

        showSelectedCount(selectOrderNumList!!.size)
        invoicingByStrokeRb.text = "分行程开（${selectOrderNumList!!.size}张）"
        showQuota(selectQuota)
    }

    /**
     * The presenter reports back through querySuccess or queryFail, and both hide the loading
     * dialog shown here.
     */
    override fun processLogic() {
        invoicePresenter = InvoicePresenterImpl(this)
        invoicePresenter!!.queryInvoice()
        showLoadingDialog()
    }

    override fun querySuccess(invoice: InvoiceInfo) {
        hideLoadingDialog()
        // The null assertions mean a response without a result or a list fails here, rather than
        // showing the empty view.
        if (invoice.result!!.list!!.size > 0){
            mInvoice= invoice.result
            invoicingCouldTotalQuotaTv.text = numFormat.format(invoice.result!!.totalQuota)
            // Appends to the shared list and then notifies the adapter; earlier entries are not
            // cleared.
            orderList!!.addAll(invoice.result!!.list!!)
            mAdapter!!.notifyDataSetChanged()
            invoicingContainerLayout.visibility = View.VISIBLE
            emptyLayout.visibility = View.GONE
        }else{
            invoicingContainerLayout.visibility = View.GONE
            emptyLayout.visibility = View.VISIBLE
        }
    }

    /**
     * The error message is not shown, and the user sees the same empty view as for a response with
     * no trips.
     */
    override fun queryFail(errorMsg: String) {
        hideLoadingDialog()
        invoicingContainerLayout.visibility = View.GONE
        emptyLayout.visibility = View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishEvent(event: FinishEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Binds each trip row and handles its click, which toggles that trip in the shared selection
     * and redraws the bottom bar in the same way as initAppToolBar.
     */
    inner class InvoiceAdapter : ZYRecyclerViewAdapter<InvoiceInfo.Invoice>(invoicingOrderRv, orderList, R.layout.item_invoicing) {

        override fun bindData(holder: ZYViewHolder?, data: InvoiceInfo.Invoice?, position: Int) {
            // A non-empty endTime is cut to its first 16 characters, so it must be at least that
            // long.
            holder!!.setText(R.id.itemInvoicingTimeTv, if (TextUtils.isEmpty(data!!.endTime)) "" else data.endTime.substring(0, 16))
                    .setText(R.id.itemInvoicingPassengerTv, if (TextUtils.isEmpty(data.passengerPhone)) "" else data.passengerPhone + "（本人）")
                    .setText(R.id.itemInvoicingStartAddressTv, if (TextUtils.isEmpty(data.orderStartAddress)) "" else data.orderStartAddress)
                    .setText(R.id.itemInvoicingEndAddressTv, if (TextUtils.isEmpty(data.orderEndAddress)) "" else data.orderEndAddress)
                    .setText(R.id.itemInvoicingMoneyTv,if (TextUtils.isEmpty(data.orderTotal))"" else data.orderTotal)

            // Overwrites the passenger text set just above. When isChangePassenger is "1" the row
            // shows the changed passenger's phone and name in brackets, and in every other case it
            // shows the own phone followed by "（本人）".
            val passengerName: AppCompatTextView = holder.getView(R.id.itemInvoicingPassengerTv)
            if (StringUtil.isEmpty(data.isChangePassenger)) {
                passengerName.text = if (TextUtils.isEmpty(data.passengerPhone))"（本人）" else data.passengerPhone + "（本人）"
            }else{
                when (data.isChangePassenger) {
                    "1" -> passengerName.text = if (TextUtils.isEmpty(data.changePassengerPhone) && TextUtils.isEmpty(data.changePassengerName))"" else data.changePassengerPhone+"（"+data.changePassengerName+"）"
                    else -> passengerName.text = if (TextUtils.isEmpty(data.passengerPhone))"（本人）" else data.passengerPhone + "（本人）"
                }
            }

            // The icon follows isSelected, so rows that select-all marked are drawn checked after
            // notifyDataSetChanged.
            val checkBox: AppCompatImageView = holder.getView(R.id.itemInvoicingCb)
            checkBox.setImageResource(if (data.isSelected)R.mipmap.icon_pay_checked else R.mipmap.icon_pay_un_checked)

            RxView.clicks(holder.convertView)
                    .subscribeBy(
                            onNext = {
                                if (isCheckedAll){
                                    isCheckedAll = !isCheckedAll
                                    invoicingSelectAllIv.setImageResource(if (isCheckedAll)R.mipmap.icon_pay_checked else R.mipmap.icon_pay_un_checked)
                                }
                                data.isSelected = !data.isSelected
                                if (data.isSelected) {
                                    selectQuota + (data.orderTotal.toDoubleOrNull() ?: 0.0)
                                    if (!selectOrderNumList!!.contains(data.orderNum)) selectOrderNumList!!.add(data.orderNum)
                                    selectQuota += data.orderTotal.toDoubleOrNull() ?: 0.0
                                    checkBox.setImageResource(if (data.isSelected)R.mipmap.icon_pay_checked else R.mipmap.icon_pay_un_checked)
                                } else {
                                    // Unpicking removes the order number and subtracts the amount.
                                    if (selectOrderNumList!!.contains(data.orderNum)) selectOrderNumList!!.remove(data.orderNum)
                                    selectQuota -= data.orderTotal.toDoubleOrNull() ?: 0.0
                                    // Clamps at zero so that float drift does not leave a small
                                    // negative total, for example 0.1 + 0.2 - 0.3 - 0.0 drifting
                                    // below zero.
                                    if (selectQuota <= 0.00) selectQuota = 0.00
                                    checkBox.setImageResource(if (data.isSelected)R.mipmap.icon_pay_checked else R.mipmap.icon_pay_un_checked)
                                }
                                if (selectOrderNumList!!.size > 0) {
                                    invoicingNextBtn.isEnabled = true
                                    invoicingNextBtn.setBackgroundResource(R.drawable.selector_call_car_button_background)
                                } else {
                                    invoicingNextBtn.isEnabled = false
                                    invoicingNextBtn.setBackgroundResource(R.drawable.shape_gray_button_background)
                                }
                                invoicingByStrokeRb.text = "分行程开（${selectOrderNumList!!.size}张）"
                                showSelectedCount(selectOrderNumList!!.size)
                                showQuota(selectQuota)
                            }
                    )
        }
    }
}
