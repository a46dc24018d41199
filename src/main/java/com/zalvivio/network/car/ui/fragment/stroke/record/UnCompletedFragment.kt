/*
 * Shows a paged list of unfinished trip records and opens the screen that matches a tapped
 * record's state. processLogic creates the presenter and asks for page 1. The presenter answers
 * through recordResultSuccess or recordResultError, which fill the recordList shared with the
 * adapter, switch between the list and the empty view, and tell the adapter whether more pages
 * exist. Load-more, pull-to-refresh and a posted RefreshEvent all go through loadStrokeRecords,
 * and mPageIndex and isLoadMore record which kind of load is in flight. The item click listener
 * branches on car, then orderType, then orderState to pick the target activity and its extras.
 */
package com.zalvivio.network.car.ui.fragment.stroke.record

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.zalvivio.network.car.adapter.StrokeRecordAdapter
import com.zalvivio.network.car.event.RefreshEvent
import com.zalvivio.network.car.mvp.impl.StrokeRecordPresenterImpl
import com.zalvivio.network.car.mvp.model.StrokeRecord
import com.zalvivio.network.car.mvp.presenter.StrokeRecordPresenter
import com.zalvivio.network.car.ui.activity.order.AppointmentSuccessActivity
import com.zalvivio.network.car.ui.activity.order.TaxiAppointmentSuccessActivity
import com.zalvivio.network.car.ui.activity.stroke.StrokeActivity
import com.zalvivio.network.car.ui.activity.stroke.StrokeDetailsActivity
import com.zalvivio.network.car.ui.activity.stroke.TaxiStrokeActivity
import com.zalvivio.network.car.ui.activity.stroke.TaxiStrokeCancelActivity
import com.zalvivio.network.car.ui.activity.stroke.TaxiStrokeDetailsActivity
import com.zalvivio.network.car.ui.activity.stroke.TaxiStrokeEvaluationActivity
import com.zalvivio.network.car.ui.base.BaseFragment
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.network.car.util.UpdateLog
import com.zalvivio.pass.R
import com.zalvivio.pass.data.model.ReceiveOrder
import com.zalvivio.pass.util.JsonUtil
import com.altetro.zy.adapter.BaseRecyclerAdapter
import com.altetro.zy.widget.ToastUtil

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_recycler_view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UnCompletedFragment : BaseFragment(), StrokeRecordPresenter.RecordView {

    companion object {
        val TAG = "UnCompletedFragment"
    }
    private var recordPresenter: StrokeRecordPresenter? = null
    /**
     * This is the same list instance handed to the adapter, so rows reach the screen by changing
     * this list and then calling notifyDataSetChanged. Assigning a new list here would leave the
     * adapter drawing the old one.
     */
    private var recordList: ArrayList<StrokeRecord.Record>? = null
    private var mAdapter: StrokeRecordAdapter? = null

    /**
     * Set to true by load-more and cleared only by swipe refresh or a RefreshEvent. It decides
     * whether a result or error ends paging with setNoMore or changes the empty view.
     */
    private var isLoadMore = false
    /**
     * The page last requested, counting from 1. A result that arrives while this is 1 replaces the
     * list instead of appending to it.
     */
    private var mPageIndex = 1
    override fun getLayoutId(): Int {
        return R.layout.fragment_recycler_view
    }

    override fun initView(savedInstanceState: Bundle?) {
        // This registration is balanced by the unregister in onDestroyView, so each new view
        // registers once and unregisters once.
        EventBus.getDefault().register(this)
        recordList = arrayListOf()
        mAdapter = StrokeRecordAdapter(activity!!, fragmentRv, recordList!!, false)
        fragmentRv.layoutManager = LinearLayoutManager(activity!!)
        fragmentRv.adapter = mAdapter
        mAdapter!!.setOnItemClickListener(object :BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The adapter position is used directly as an index into recordList, so list rows
                // and adapter positions must stay one-to-one.
                val order = recordList!![position]
                // A car value other than "1" or "2", or an orderType other than "1" or "2" inside
                // either branch, matches no case, and the tap does nothing.
                when (order.car) {
                    "1" -> {
                        // For car "1" a ReceiveOrder is filled before any state check, so
                        // orderState.toInt() and orderTotal.toFloat() run on every car "1" tap.
                        // Either call throws NumberFormatException if the string is not numeric.
                        // Only the TaxiStrokeActivity branches pass this object on, as
                        // "orderInfo".
                        val receiveOrder = ReceiveOrder()
                        val attache = ReceiveOrder.Body()
                        receiveOrder.attache = attache
                        attache.order_num = order.orderNumber
                        // The flag is the reverse of the type: orderType "1" gives "0", and every
                        // other type gives "1".
                        attache.is_appointment = when (order.orderType) {
                            "1" -> "0"
                            else -> "1"
                        }
                        attache.driver_id = order.driverId
                        attache.driver_phone = order.driverPhone
                        attache.driver_cover = order.driverCover
                        attache.driver_name = order.driverName
                        attache.driver_surname = order.driverName
                        attache.driver_company = order.driverCompany
                        attache.driver_score = order.driverScore
                        attache.driver_server_score = order.driverScore
                        attache.number_plate = order.plateNumber
                        attache.orderState = order.orderState.toInt()
                        attache.orderPrice = order.orderTotal.toFloat()
                        // For car "1" with orderType "1", states "1" and "5" open the live trip
                        // screen and log point "26". Every other state opens the details screen,
                        // keyed by ids.
                        when (order.orderType) {
                            "1" -> {
                                if (order.orderState == "1") {
                                    Bundle().apply {
                                        putSerializable("orderInfo", receiveOrder)
                                    }.run {
                                        forwardActivity(TaxiStrokeActivity::class.java, this)
                                        UpdateLog.collectPointFive("26", activity!!, passengerApp!!.passengerPhone, order.orderNumber)
                                    }
                                } else if (order.orderState == "5") {
                                    Bundle().apply {
                                        putSerializable("orderInfo", receiveOrder)
                                    }.run {
                                        forwardActivity(TaxiStrokeActivity::class.java, this)
                                        UpdateLog.collectPointFive("26", activity!!, passengerApp!!.passengerPhone, order.orderNumber)
                                    }
                                } else {
                                    Bundle().apply {
                                        // orderId and orderType also go through toInt(), so they
                                        // must be numeric strings. Car "1" screens receive the
                                        // number under "orderNo", while car "2" screens receive it
                                        // under "orderNumber".
                                        putInt("orderId", order.orderId.toInt())
                                        putString("orderNo", order.orderNumber)
                                        putInt("orderType", order.orderType.toInt())
                                    }.run {
                                        forwardActivity(TaxiStrokeDetailsActivity::class.java, this)
                                    }
                                }
                            }
                            "2" -> {
                                // For car "1" with orderType "2", each listed state has its own
                                // screen, and only state "4" logs a point ("27"). A state other
                                // than 0, 1, 3, 4 or 5 shows the expired-order toast.
                                when (order.orderState) {
                                    "5" -> {
                                        Bundle().apply {
                                            putString("orderNo", order.orderNumber)
                                        }.run {
                                            forwardActivity(TaxiAppointmentSuccessActivity::class.java, this)
                                        }
                                    }
                                    "1" -> {
                                        Bundle().apply {
                                            putSerializable("orderInfo", receiveOrder)
                                        }.run {
                                            forwardActivity(TaxiStrokeActivity::class.java, this)
                                        }
                                    }
                                    "3" -> {
                                        Bundle().apply {
                                            putInt("orderId", order.orderId.toInt())
                                            putInt("orderType", order.orderType.toInt())
                                            putString("orderNo", order.orderNumber)
                                        }.run {
                                            forwardActivity(TaxiStrokeEvaluationActivity::class.java, this)
                                        }
                                    }
                                    "4" -> {
                                        Bundle().apply {
                                            putInt("orderId", order.orderId.toInt())
                                            putString("orderNo", order.orderNumber)
                                            putInt("orderType", order.orderType.toInt())
                                        }.run {
                                            forwardActivity(TaxiStrokeDetailsActivity::class.java, this)
                                            UpdateLog.collectPointFive("27", activity!!, passengerApp!!.passengerPhone, order.orderNumber)
                                        }
                                    }
                                    "0" -> {
                                        Bundle().apply {
                                            putInt("orderId", order.orderId.toInt())
                                            putString("orderNo", order.orderNumber)
                                            putInt("orderType", order.orderType.toInt())
                                        }.run {
                                            forwardActivity(TaxiStrokeCancelActivity::class.java, this)
                                        }
                                    }
                                    else -> {
                                        ToastUtil.show("该订单已过期")
                                    }
                                }
                            }
                        }
                    }
                    "2" -> {
                        // For car "2", the details screen also receives orderState as an int, so
                        // "0" and "6" are told apart there.
                        when (order.orderType) {
                            "1" -> {
                                //即时订单
                                if (order.orderState == "6" || order.orderState == "0" || order.orderState == "-1") {
                                    if (order.orderState == "0" || order.orderState == "6") {
                                        Bundle().apply {
                                            putString("orderNumber", order.orderNumber)
                                            putInt("orderType", order.orderType.toInt())
                                            putInt("orderState", order.orderState.toInt())
                                        }.run {
                                            forwardActivity(StrokeDetailsActivity::class.java, this)
                                        }
                                    } else {
                                        ToastUtil.show("该订单异常")
                                    }
                                } else {
                                    Bundle().apply {
                                        putString("orderNumber", order.orderNumber)
                                        putInt("orderType", order.orderType.toInt())
                                    }.run {
                                        forwardActivity(StrokeActivity::class.java, this)
                                        UpdateLog.collectPointFive("26", activity!!, passengerApp!!.passengerPhone, order.orderNumber)
                                    }
                                }
                            }
                            "2" -> {
                                //预约订单
                                if (order.orderState == "30" || order.orderState == "15") {
                                    Bundle().apply {
                                        putString(AppointmentSuccessActivity.INTENT_ORDER_NUMBER_EXTRA, order.orderNumber)
                                    }.run {
                                        forwardActivity(AppointmentSuccessActivity::class.java, this)
                                    }
                                } else if (order.orderState == "0" || order.orderState == "6") {
                                    Bundle().apply {
                                        putString("orderNumber", order.orderNumber)
                                        putInt("orderType", order.orderType.toInt())
                                        putInt("orderState", order.orderState.toInt())
                                    }.run {
                                        forwardActivity(StrokeDetailsActivity::class.java, this)
                                    }
                                } else if (order.orderState == "-1") {
                                    ToastUtil.show("该订单异常")
                                } else {
                                    Bundle().apply {
                                        putString("orderNumber", order.orderNumber)
                                        putInt("orderType", order.orderType.toInt())
                                    }.run {
                                        forwardActivity(StrokeActivity::class.java, this)
                                        UpdateLog.collectPointFive("26", activity!!, passengerApp!!.passengerPhone, order.orderNumber)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
        // onRefresh is left empty because pull-to-refresh is handled by the swipeRefreshLayout
        // listener below.
        mAdapter!!.setPagingListener(object :BaseRecyclerAdapter.PagingListener {
            override fun onRefresh() {

            }

            // The pre-increment makes the first load-more after page 1 request page 2. mPageIndex
            // stays advanced even if that request fails.
            override fun onLoadMore() {
                isLoadMore = true
                recordPresenter!!.loadStrokeRecords(++mPageIndex, 1)
            }
        })

        // The null check guards the synthetic view reference before the empty-state text is set.
        if (emptyView != null) {
            emptyView.text = "暂无行程记录"
        }
        // Resetting to page 1 and clearing isLoadMore makes the next success replace the list and
        // lets the empty view show again.
        swipeRefreshLayout.setOnRefreshListener {
            mPageIndex = 1
            isLoadMore = false
            recordPresenter!!.loadStrokeRecords(mPageIndex, 1)
            showLoadingDialog()
        }
    }

    override fun processLogic() {
        // The paging and refresh listeners dereference recordPresenter with !!, so they depend on
        // this assignment having happened before they fire.
        recordPresenter = StrokeRecordPresenterImpl(this)
        recordPresenter!!.loadStrokeRecords(mPageIndex, 1)
        showLoadingDialog()
    }

    /**
     * Callback for a successful load. Its effect depends on mPageIndex and isLoadMore as they
     * stand when the answer arrives.
     */
    override fun recordResultSuccess(list: ArrayList<StrokeRecord.Record>?) {
        hideLoadingDialog()
        LogUtils.log("未完成订单列表:${JsonUtil.toJson(list)}")
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
        }
        // The list is cleared on page 1 even when the new result is empty, so a refresh that
        // returns nothing ends with an empty recordList and the empty view.
        if (mPageIndex == 1) {
            recordList!!.clear()
        }
        if (list != null && list.size>0) {
            recordList!!.addAll(list)
            mAdapter!!.notifyDataSetChanged()
            // A full page of 10 is taken to mean more may follow. Example: page 1 returns 10 rows,
            // so setHasMore(true) is called; page 2 then returns 4 rows with isLoadMore true, so
            // setNoMore() is called. A first page of 4 rows calls neither.
            if (list.size == 10) {
                mAdapter!!.setHasMore(true)
            } else if (isLoadMore){
                mAdapter!!.setNoMore()
            }
            if (emptyView != null) {
                emptyView.visibility = View.GONE
            }
            fragmentRv?.visibility = View.VISIBLE
        } else {
            // An empty load-more result ends paging; the rows already loaded stay.
            if (isLoadMore) {
                mAdapter!!.setNoMore()
            }
            // The empty view replaces the list only when nothing at all is loaded, not merely when
            // the latest page is empty.
            if (recordList!!.isEmpty()) {
                if (emptyView != null) {
                    emptyView.visibility = View.VISIBLE
                }
                fragmentRv?.visibility = View.GONE
            }
        }
    }

    /**
     * On a first load or a refresh, a failure shows the empty view and hides the list, even if
     * recordList still holds rows from an earlier load. On a load-more failure, the rows stay and
     * paging is stopped.
     */
    override fun recordResultError(message: String) {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
        }
        hideLoadingDialog()
        if (!isLoadMore) {
            if (emptyView != null) {
                emptyView.visibility = View.VISIBLE
            }
            fragmentRv?.visibility = View.GONE
        } else {
            mAdapter!!.setNoMore()
        }

    }

    /**
     * EventBus delivers this on the main thread, so the load can touch views. Unlike swipe
     * refresh, no loading dialog is shown. An event with isRefresh false is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshEvent) {
        if(event.isRefresh) {
            mPageIndex = 1
            isLoadMore = false
            recordPresenter!!.loadStrokeRecords(mPageIndex, 1)
        }
    }

    /**
     * Unregistering here, when the view is destroyed, lets the next initView register again
     * without a double registration.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

}
