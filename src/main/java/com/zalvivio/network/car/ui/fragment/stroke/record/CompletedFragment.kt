/*
 * Shows the user's trip records as a paged list in a RecyclerView and lets the user open or delete
 * a record. processLogic creates the presenter and requests page 1. The presenter answers through
 * the RecordView and DeleteView callbacks, which fill recordList, the same list the adapter
 * renders. Load-more, swipe-to-refresh and a RefreshEvent from EventBus all request pages through
 * the presenter, and mPageIndex and isLoadMore tell the callbacks whether to replace the list or
 * append to it. A tap routes on the record's car, orderType and orderState fields to one of
 * several activities.
 */
package com.zalvivio.network.car.ui.fragment.stroke.record

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.zalvivio.network.car.adapter.StrokeRecordAdapter
import com.zalvivio.network.car.event.RefreshEvent
import com.zalvivio.network.car.mvp.impl.StrokeRecordPresenterImpl
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.model.StrokeRecord
import com.zalvivio.network.car.mvp.presenter.StrokeRecordPresenter
import com.zalvivio.network.car.ui.activity.stroke.StrokeActivity
import com.zalvivio.network.car.ui.activity.stroke.StrokeDetailsActivity
import com.zalvivio.network.car.ui.activity.stroke.TaxiStrokeActivity
import com.zalvivio.network.car.ui.activity.stroke.TaxiStrokeCancelActivity
import com.zalvivio.network.car.ui.activity.stroke.TaxiStrokeDetailsActivity
import com.zalvivio.network.car.ui.activity.stroke.TaxiStrokeEvaluationActivity
import com.zalvivio.network.car.ui.base.BaseFragment
import com.zalvivio.network.car.util.UpdateLog
import com.zalvivio.pass.R
import com.zalvivio.pass.data.model.ReceiveOrder
import com.altetro.zy.adapter.BaseRecyclerAdapter
import com.altetro.zy.utils.StringUtil
import com.altetro.zy.widget.ToastUtil
import kotlinx.android.synthetic.main.fragment_recycler_view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 已完成订单
 */
class CompletedFragment :
        BaseFragment(),
        StrokeRecordPresenter.RecordView,
        StrokeRecordPresenter.DeleteView {

    /**
     * Stays null until processLogic runs, and the listeners set in initView dereference it with
     * !!, so they depend on processLogic having been called before any of them fires.
     */
    private var recordPresenter: StrokeRecordPresenter? = null
    /**
     * 1-based page number of the most recent request; recordResultSuccess clears recordList only
     * when this is 1.
     */
    private var mPageIndex = 1
    /**
     * True while the latest request came from the adapter's load-more, so the result callbacks
     * append rows and close the paging footer instead of replacing the list.
     */
    private var isLoadMore = false
    /**
     * Index saved by the delete listener and read back by deleteStrokeSuccess, because the delete
     * callback carries no position.
     */
    private var deletePosition = -1

    /**
     * Passed to the adapter by reference, so each clear, add and remove here shows in the list
     * after notifyDataSetChanged.
     */
    private var recordList: ArrayList<StrokeRecord.Record>? = null
    private var mAdapter: StrokeRecordAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_recycler_view
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registered here and unregistered in onDestroyView, so onRefreshEvent is only delivered
        // while the view exists.
        EventBus.getDefault().register(this)

        recordList = ArrayList()
        mAdapter = StrokeRecordAdapter(activity!!, fragmentRv, recordList!!, true)
        fragmentRv.layoutManager = LinearLayoutManager(activity!!)
        fragmentRv.adapter = mAdapter
        // Routing is nested: car picks the branch, then car "1" switches on orderType and
        // orderState, while car "2" switches on orderState alone; a car or orderType value that
        // matches nothing does nothing on tap.
        mAdapter!!.setOnItemClickListener { position: Int ->
            val record: StrokeRecord.Record = recordList!![position]
            when (record.car) {
                "1" -> {
                    when (record.orderType) {
                        //及时

                        "1" -> {
                            // The ReceiveOrder is built before the state switch, but only states
                            // "1" and "5" pass it on, as a Serializable under "orderInfo".
                            val info = ReceiveOrder()
                            val body = ReceiveOrder.Body()
                            info.attache = body

                            body.order_num = record.orderNumber
                            // Set to "0" here and to "1" in the orderType "2" branch; that is the
                            // only difference between the two branches.
                            body.is_appointment = "0"
                            body.driver_id = record.driverId
                            body.driver_phone = record.driverPhone
                            body.driver_cover = record.driverCover
                            body.driver_name = record.driverName
                            // Takes the first character of the driver name, or "" when the name is
                            // empty.
                            body.driver_surname = if (!StringUtil.isEmpty(record.driverName)) record.driverName.substring(0, 1) else ""
                            body.driver_company = record.driverCompany
                            body.driver_score = record.driverScore
                            // Both score fields receive the same value, record.driverScore.
                            body.driver_server_score = record.driverScore
                            body.number_plate = record.plateNumber

                            when (record.orderState) {
                                "0" -> {
                                    val bundle = Bundle()
                                    // toInt() throws NumberFormatException when orderId or
                                    // orderType is not plain numeric text.
                                    bundle.putInt("orderId", record.orderId.toInt())
                                    bundle.putString("orderNo", record.orderNumber)
                                    bundle.putInt("orderType", record.orderType.toInt())
                                    // State "0" opens the cancel screen with id, number and type;
                                    // the same three keys, in a different order, feed the
                                    // evaluation screen for "3" and the details screen for "4".
                                    forwardActivity(TaxiStrokeCancelActivity::class.java, bundle)
                                }
                                "1" -> {
                                    val bundle = Bundle()
                                    bundle.putSerializable("orderInfo", info)
                                    forwardActivity(TaxiStrokeActivity::class.java, bundle)
                                }
                                "3" -> {
                                    val bundle = Bundle()
                                    bundle.putInt("orderId", record.orderId.toInt())
                                    bundle.putInt("orderType", record.orderType.toInt())
                                    bundle.putString("orderNo", record.orderNumber)
                                    forwardActivity(TaxiStrokeEvaluationActivity::class.java, bundle)
                                }
                                "4" -> {
                                    val bundle = Bundle()
                                    bundle.putInt("orderId", record.orderId.toInt())
                                    bundle.putString("orderNo", record.orderNumber)
                                    bundle.putInt("orderType", record.orderType.toInt())
                                    // After the details screen opens, state "4" also reports event
                                    // code "27" with the passenger phone and the order number
                                    // through UpdateLog; passengerApp must be non-null here.
                                    forwardActivity(TaxiStrokeDetailsActivity::class.java, bundle)

                                    //收集数据
                                    UpdateLog.collectPointFive("27", activity!!,
                                            passengerApp!!.passengerPhone,
                                            record.orderNumber)
                                }
                                "5" -> {
                                    val bundle = Bundle()
                                    bundle.putSerializable("orderInfo", info)
                                    // State "5" is handled exactly like state "1".
                                    forwardActivity(TaxiStrokeActivity::class.java, bundle)
                                }
                                else -> ToastUtil.show("该订单已过期")
                            }
                        }
                        //预约
                        "2" -> {
                            // Same construction as the orderType "1" branch; only is_appointment
                            // differs.
                            val info = ReceiveOrder()
                            val body = ReceiveOrder.Body()
                            info.attache = body

                            body.order_num = record.orderNumber
                            body.is_appointment = "1"
                            body.driver_id = record.driverId
                            body.driver_phone = record.driverPhone
                            body.driver_cover = record.driverCover
                            body.driver_name = record.driverName
                            body.driver_surname = if (!StringUtil.isEmpty(record.driverName)) record.driverName.substring(0, 1) else ""
                            body.driver_company = record.driverCompany
                            body.driver_score = record.driverScore
                            body.driver_server_score = record.driverScore
                            body.number_plate = record.plateNumber

                            when (record.orderState) {
                                "0" -> {
                                    val bundle = Bundle()
                                    bundle.putInt("orderId", record.orderId.toInt())
                                    bundle.putString("orderNo", record.orderNumber)
                                    bundle.putInt("orderType", record.orderType.toInt())
                                    forwardActivity(TaxiStrokeCancelActivity::class.java, bundle)
                                }
                                "1" -> {
                                    val bundle = Bundle()
                                    bundle.putSerializable("orderInfo", info)
                                    forwardActivity(TaxiStrokeActivity::class.java, bundle)
                                }
                                "3" -> {
                                    val bundle = Bundle()
                                    bundle.putInt("orderId", record.orderId.toInt())
                                    bundle.putInt("orderType", record.orderType.toInt())
                                    bundle.putString("orderNo", record.orderNumber)
                                    forwardActivity(TaxiStrokeEvaluationActivity::class.java, bundle)
                                }
                                "4" -> {
                                    val bundle = Bundle()
                                    bundle.putInt("orderId", record.orderId.toInt())
                                    bundle.putString("orderNo", record.orderNumber)
                                    bundle.putInt("orderType", record.orderType.toInt())
                                    forwardActivity(TaxiStrokeDetailsActivity::class.java, bundle)

                                    //收集数据
                                    UpdateLog.collectPointFive("27", activity!!,
                                            passengerApp!!.passengerPhone,
                                            record.orderNumber)
                                }
                                "5" -> {
                                    val bundle = Bundle()
                                    bundle.putSerializable("orderInfo", info)
                                    forwardActivity(TaxiStrokeActivity::class.java, bundle)
                                }
                                else -> ToastUtil.show("该订单已过期")
                            }
                        }
                    }
                }

                "2" -> {
                    // For car "2", states "4", "0" and "6" all open StrokeDetailsActivity; this
                    // branch uses the key "orderNumber" rather than "orderNo" and also passes
                    // orderState as an Int.
                    if ("4" == record.orderState || "0" == record.orderState || "6" == record.orderState) {
                        val bundle = Bundle()
                        bundle.putString("orderNumber", record.orderNumber)
                        bundle.putInt("orderType", record.orderType.toInt())
                        bundle.putInt("orderState", record.orderState.toInt())
                        // Opening details here reports event code "26", whereas car "1" reports
                        // "27".
                        forwardActivity(StrokeDetailsActivity::class.java, bundle)

                        //数据收集
                        UpdateLog.collectPointFive(
                                "26",
                                activity!!,
                                passengerApp!!.passengerPhone,
                                record.orderNumber
                        )
                    } else if ("3" == record.orderState) {
                        // State "3" opens StrokeActivity without orderState; any other state only
                        // shows a toast.
                        val bundle = Bundle()
                        bundle.putString("orderNumber", record.orderNumber)
                        bundle.putInt("orderType", record.orderType.toInt())

                        forwardActivity(StrokeActivity::class.java, bundle)
                    } else
                        ToastUtil.show("订单类型待定")
                }
            }

        }

        // Shown in place of the list by the result callbacks whenever recordList ends up empty.
        emptyView.text = "暂无行程记录"
        // The position is stored before the request so deleteStrokeSuccess can remove the same
        // row; the loading dialog stays up until one of the delete callbacks hides it.
        mAdapter!!.setOnDeleteListener { position: Int ->
            deletePosition = position
            val record = recordList!![deletePosition]
            recordPresenter!!.deleteStrokeRecord(record.orderNumber, record.orderType.toInt())

            showLoadingDialog()
        }

        mAdapter!!.setPagingListener(object : BaseRecyclerAdapter.PagingListener {
            // A refresh from the adapter does nothing; pull-to-refresh goes through
            // swipeRefreshLayout below.
            override fun onRefresh() {}

            override fun onLoadMore() {
                isLoadMore = true
                // The page number advances before the request: after pages 1 and 2 have loaded,
                // the next load-more asks for page 3.
                mPageIndex++
                recordPresenter!!.loadStrokeRecords(mPageIndex, 0)
            }
        })
        // Resetting to page 1 makes recordResultSuccess clear the list before it adds the new
        // rows.
        swipeRefreshLayout.setOnRefreshListener {
            mPageIndex = 1
            isLoadMore = false
            recordPresenter!!.loadStrokeRecords(mPageIndex, 0)

            showLoadingDialog()
        }
    }

    override fun processLogic() {
        // The fragment serves as both the record view and the delete view of the presenter.
        recordPresenter = StrokeRecordPresenterImpl(this, this)
        recordPresenter!!.loadStrokeRecords(mPageIndex, 0)

        showLoadingDialog()
    }

    override fun recordResultSuccess(list: ArrayList<StrokeRecord.Record>?) {
        // Hides both the loading dialog and the swipe spinner, whichever one started the request.
        hideLoadingDialog()
        // The null check covers the synthetic view lookup, which gives null once the fragment's
        // view is gone.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing)
            swipeRefreshLayout.isRefreshing = false

        // Page 1 replaces the list; later pages append to it.
        if (mPageIndex == 1) {
            recordList!!.clear()
        }

        if (list != null && list.size > 0) {
            // a full page of 10 means more records may follow
            if (list.size == 10) {
                mAdapter!!.setLoadMoreEnabled(true)
            } else if (isLoadMore)
                // Fewer than 10 rows on a load-more closes the footer but leaves load-more
                // enabled, so one more request runs until a page comes back empty; on page 1 a
                // short result such as 7 rows makes neither call.
                mAdapter!!.finishLoadMore()

            recordList!!.addAll(list)
            mAdapter!!.notifyDataSetChanged()

            emptyView?.visibility = View.GONE
            fragmentRv?.visibility = View.VISIBLE
        } else {
            // A null or empty page ends paging only when it came from load-more, and the empty
            // view appears only if no rows were loaded before either.
            if (isLoadMore) {
                mAdapter!!.finishLoadMore()
                mAdapter!!.setLoadMoreEnabled(false)
            }
            if (recordList!!.isEmpty()) {
                emptyView?.visibility = View.VISIBLE
                fragmentRv?.visibility = View.GONE
            }
        }
    }

    override fun recordResultError(message: String) {
        hideLoadingDialog()
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing)
            swipeRefreshLayout.isRefreshing = false

        // A failure on page 1 or on a refresh hides the list behind the empty view, even if rows
        // from an earlier load are still in recordList; a load-more failure only closes the
        // footer.
        if (!isLoadMore) {
            emptyView?.visibility = View.VISIBLE
            fragmentRv?.visibility = View.GONE
        } else mAdapter!!.finishLoadMore()
    }

    /**
     * Removes the row saved by the delete listener; the result object is not read.
     */
    override fun deleteStrokeSuccess(result: Result) {
        hideLoadingDialog()
        recordList!!.removeAt(deletePosition)
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * The list stays unchanged and the message from the presenter is shown.
     */
    override fun deleteStrokeFailed(errorMsg: String) {
        hideLoadingDialog()
        ToastUtil.show(errorMsg)
    }

    /**
     * Runs on the main thread; unlike the swipe refresh it shows no loading dialog, and it needs
     * recordPresenter to be set already.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshEvent) {
        if (event.isRefresh) {
            mPageIndex = 1
            isLoadMore = false
            recordPresenter!!.loadStrokeRecords(mPageIndex, 0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with the register call in initView, so the bus stops delivering events once the
        // view is destroyed.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        val TAG = "UnCompletedFragment"
    }
}
