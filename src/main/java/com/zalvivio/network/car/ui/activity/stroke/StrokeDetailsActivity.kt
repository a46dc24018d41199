/*
 * Shows a closed order's details from one detail request made as the screen starts. processLogic
 * queries by the intent's number and type. The success callback keeps the order part and fills the
 * views. The two buttons then pass the score and content, or the whole order, on to the evaluation
 * and complaint screens.
 */
package com.zalvivio.network.car.ui.activity.stroke

import android.os.Bundle
import android.view.View
import com.zalvivio.network.car.model.EMessageInfo
import com.zalvivio.network.car.mvp.impl.OrderPresenterImpl
import com.zalvivio.network.car.mvp.model.Order
import com.zalvivio.network.car.mvp.presenter.OrderPresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.pass.R
import com.altetro.zy.widget.ToastUtil
import kotlinx.android.synthetic.main.activity_stroke_details.*

/**
 * 行程详情 of a finished, cancelled or expired ride-hailing order ("orderNumber", "orderType",
 * "orderState"): addresses, driver, fare or cancel reason; its evaluation and a complaint.
 */
class StrokeDetailsActivity : BaseActivity(), OrderPresenter.DetailView {

    // Set by queryOrderDetailSuccess and read by both button handlers.
    private var order: EMessageInfo.OrderInfo? = null

    override fun layoutId() = R.layout.activity_stroke_details

    override fun getToolBarTitle(): String? = "行程详情"

    override fun init(savedInstanceState: Bundle?) {
    }

    override fun processLogic() {
        showLoadingDialog()
        // A missing number is sent as an empty string, and the type defaults to 1.
        OrderPresenterImpl(this).queryOrderDetail(intent.getStringExtra("orderNumber") ?: "", intent.getIntExtra("orderType", 1), 2)
    }

    override fun click() {
        ClickUtils.clickView(strokeDetailsEvaluationBtn) {
            val bundle = Bundle()
            // commentScore is a string; the button is shown only when it is non-empty, and toFloat
            // needs it to be numeric.
            bundle.putFloat(StrokeEvaluationContentActivity.EXTRA_EVALUATION_SCORE, order!!.commentScore.toFloat())
            bundle.putString(StrokeEvaluationContentActivity.EXTRA_EVALUATION_CONTENT, order!!.commentContent)
            forwardActivity(StrokeEvaluationContentActivity::class.java, bundle)
        }
        ClickUtils.clickView(strokeDetailsComplaintsBtn) {
            val bundle = Bundle()
            bundle.putSerializable(StrokeComplaintsActivity.EXTRA_ORDER, order)
            forwardActivity(StrokeComplaintsActivity::class.java, bundle)
        }
    }

    override fun queryOrderDetailSuccess(order: Order) {
        hideLoadingDialog()
        // Throws if the result has no order part.
        val info = order.result!!.order!!
        this.order = info
        // The intent's orderState wins over the result's state. The fallback is computed, and must
        // parse as an Int, even when the extra is present. 0 and 6 have their own text; every
        // other value shows as completed.
        strokeDetailsStateTv.text = when (intent.getIntExtra("orderState", order.result!!.orderState.toInt())) {
            0 -> "已取消"
            6 -> "已过期"
            else -> "已完成"
        }
        strokeDetailsStartAddressTv.text = info.startAddress
        strokeDetailsEndAddressTv.text = info.endAddress
        // An empty driver name leaves the line blank; otherwise it shows name and plate separated
        // by a space.
        strokeDetailsDriverTv.text = if (info.driverName.isEmpty()) "" else "${info.driverName} ${info.plateNumber}"
        // Shows the bill amount first, for example "25.00元". Without a bill it shows the cancel
        // reason, and with neither it is empty.
        strokeDetailsMoneyTv.text = order.result!!.bill?.let { "${it.orderAmount}元" } ?: info.cancelInfo?.let { "取消理由：${it.cancelReason}" } ?: ""
        // The evaluation button needs a score.
        strokeDetailsEvaluationBtn.visibility = if (info.commentScore.isEmpty()) View.GONE else View.VISIBLE
        // The complaint button needs a driver.
        strokeDetailsComplaintsBtn.visibility = if (info.driverName.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun queryOrderDetailFailed(errorMsg: String) {
        hideLoadingDialog()
        ToastUtil.show(errorMsg)
    }
}
