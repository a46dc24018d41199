/*
 * Shows one taxi order from the serialized intent extra and keeps its state line current from
 * EventBus events. init fills driver and plate, shows the first state and registers the activity;
 * onDestroy unregisters it. State events for other orders are ignored, and a cancel event closes
 * the screen.
 */
package com.zalvivio.network.car.ui.activity.stroke

import android.os.Bundle
import com.zalvivio.network.car.event.CancelTaxiOrderEvent
import com.zalvivio.network.car.event.TaxiStrokeEvent
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.pass.R
import com.zalvivio.pass.data.model.ReceiveOrder
import com.zalvivio.pass.util.ToolsUtils
import kotlinx.android.synthetic.main.activity_taxi_stroke.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 出租车行程: the taxi and driver of the order given as "orderInfo" (ReceiveOrder), its state
 * following the taxi pushes; call the driver.
 */
class TaxiStrokeActivity : BaseActivity() {

    /**
     * Null when the intent has no ReceiveOrder or it has no attache; the views then stay blank.
     */
    private var order: ReceiveOrder.Body? = null

    override fun layoutId() = R.layout.activity_taxi_stroke

    override fun getToolBarTitle(): String? = "行程"

    override fun init(savedInstanceState: Bundle?) {
        order = (intent.getSerializableExtra("orderInfo") as ReceiveOrder?)?.attache
        order?.let {
            // Only the first character of the surname is shown, followed by 师傅.
            taxiStrokeDriverNameTv.text = if (it.driver_surname.isNullOrEmpty()) "" else it.driver_surname.substring(0, 1) + "师傅"
            taxiStrokePlateTv.text = it.number_plate ?: ""
            // A missing state is shown as 5.
            showState(it.orderState ?: 5)
        }
        // Registered here and unregistered in onDestroy, so events arrive only while the activity
        // exists.
        EventBus.getDefault().register(this)
    }

    override fun processLogic() {
    }

    override fun click() {
        ClickUtils.clickView(taxiStrokeCallDriverBtn) {
            ToolsUtils.callPhone(this, order!!.driver_phone)
        }
    }

    private fun showState(state: Int) {
        // State codes 5 and 1 have their own text; any other code shows as ended.
        taxiStrokeStateTv.text = when (state) {
            5 -> "司机已接单"
            1 -> "行程中"
            else -> "行程已结束"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaxiStrokeEvent(event: TaxiStrokeEvent) {
        // Matches by order number. When both numbers are null, the event counts as matching.
        if (event.getOrder()?.order_num != order?.order_num) return
        // Event types use their own codes, 6 and 8, separate from the order-state codes in
        // showState; any other type shows as ended.
        taxiStrokeStateTv.text = when (event.getType()) {
            6 -> "司机已到达"
            8 -> "行程中"
            else -> "行程已结束"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelTaxiOrderEvent(event: CancelTaxiOrderEvent) {
        // Finishes on every cancel event without checking which order it names.
        finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
