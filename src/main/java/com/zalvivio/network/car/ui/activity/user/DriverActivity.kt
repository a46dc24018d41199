/*
 * Shows the user's saved drivers of one kind, either the collected list (type 10) or the blacklist
 * (type 20), chosen by an intent extra. The activity acts as both the query view and the operate
 * view of one presenter, so the presenter reports results back through the four callbacks here.
 * Drivers load once in processLogic and again on pull-to-refresh. A delete comes from the adapter,
 * records the row position, and removes that row only when operateDriverSuccess arrives.
 */
package com.zalvivio.network.car.ui.activity.user

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.zalvivio.network.car.adapter.DriverAdapter
import com.zalvivio.network.car.mvp.impl.DriverManagePresenter
import com.zalvivio.network.car.mvp.model.DriverInfo
import com.zalvivio.network.car.mvp.presenter.DriverPresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.pass.R
import com.altetro.zy.widget.ToastUtil
import kotlinx.android.synthetic.main.activity_driver.*

class DriverActivity : BaseActivity(), DriverPresenter.OperateView, DriverPresenter.QueryView {
    companion object {
        const val EXTRA_DRIVER_TYPE = "driverType"
        const val DRIVER_TYPE_COLLECT = 10
        const val DRIVER_TYPE_BLACK   = 20
    }

    private var driverPresenter: DriverPresenter? = null
    // Holds the row picked by the most recent delete until operateDriverSuccess removes it; only
    // one pending delete is tracked.
    private var deletePosition = 0
    // The adapter gets this same list, so every change is made in place and followed by a notify
    // call.
    private val driverList = arrayListOf<DriverInfo.Driver>()
    private var adapter: DriverAdapter? = null

    private var driverType = DRIVER_TYPE_COLLECT

    override fun layoutId(): Int = R.layout.activity_driver

    override fun init(savedInstanceState: Bundle?) {
        if (intent != null && intent.hasExtra(EXTRA_DRIVER_TYPE)) {
            // A missing or absent extra leaves the collected type (10) in place.
            driverType = intent.getIntExtra(EXTRA_DRIVER_TYPE, DRIVER_TYPE_COLLECT)
        }
        // The activity is passed twice, once for each view interface the presenter calls back.
        driverPresenter = DriverManagePresenter(this, this)
        initView()
        emptyView.text = "暂无司机信息"
    }

    private fun initView() {
        adapter = DriverAdapter(this, driverRv, driverList)
        driverRv.layoutManager = LinearLayoutManager(this)
        driverRv.adapter = adapter
        driverSwipeRefresh.setOnRefreshListener {
            showLoadingDialog()
            driverPresenter!!.queryDriver(driverType)
        }
        adapter!!.setOnDeleteListener(delete = fun(position: Int) {
            deletePosition = position
            val driver = driverList[position]
            // The code sent here is 10 or 20, the same values as DRIVER_TYPE_COLLECT and
            // DRIVER_TYPE_BLACK, so the delete targets the list on screen.
            driverPresenter!!.operateDriver(driver.driverId, if(driverType == DRIVER_TYPE_COLLECT) {
                10
            } else {
                20
            }, "delete")
            showLoadingDialog()
        })
    }

    override fun getToolBarTitle(): String? {
        return if(driverType == DRIVER_TYPE_COLLECT) {
            "收藏司机"
        } else {
            "司机黑名单"
        }
    }

    override fun processLogic() {
        driverPresenter!!.queryDriver(driverType)
        showLoadingDialog()
    }

    override fun queryDriverSuccess(drivers: ArrayList<DriverInfo.Driver>) {
        hideLoadingDialog()
        // Clearing first means a refresh that returns nothing leaves no stale rows behind.
        driverList.clear()
        if (driverSwipeRefresh.isRefreshing) {
            driverSwipeRefresh.isRefreshing = false
        }
        // For example, a result with 0 drivers hides the list and shows the empty layout instead.
        if (drivers.size > 0) {
            driverList.addAll(drivers)
            adapter!!.notifyDataSetChanged()
            emptyLayout.visibility = View.GONE
            driverRv.visibility = View.VISIBLE
        } else {
            emptyLayout.visibility = View.VISIBLE
            driverRv.visibility = View.GONE
        }
    }

    override fun queryDriverFailed(errorMsg: String) {
        hideLoadingDialog()
        if (driverSwipeRefresh.isRefreshing) {
            driverSwipeRefresh.isRefreshing = false
        }
        // A failed load shows the empty layout whatever rows the list still holds.
        emptyLayout.visibility = View.VISIBLE
        driverRv.visibility = View.GONE
    }

    override fun operateDriverSuccess() {
        hideLoadingDialog()
        ToastUtil.showSuccess("删除成功")
        // Uses the index saved in the delete listener; the list must not have changed since then.
        driverList.removeAt(deletePosition)
        adapter!!.notifyDataSetChanged()
    }

    override fun operateDriverFailed(errorMsg: String) {
        hideLoadingDialog()
        ToastUtil.showMessage(errorMsg)
    }

}
