/*
 * Handles the chosen cancel reason: records tracking event "16", asks the fragment's presenter to
 * cancel the order with that reason, then calls the fragment's onCancelOrder.
 */
package com.zalvivio.network.car.ui.fragment.stroke

import com.zalvivio.network.car.util.EventTracker

/**
 * Description: 用户在取消订单原因选择布局上的选择事件
 */
class CancelReasonSelectAction(private val owner: CancelReasonClickAction) : (Int, String) -> Unit {

    override fun invoke(position: Int, reason: String) {
        /** 统计 */
        EventTracker.trackEvent("16", owner.fragment.activity!!, owner.fragment.getPassengerApp()!!.getUserId(), "网约车")
        // Only the reason text is sent, not its position.
        owner.fragment.presenter!!.cancelOrder(owner.fragment.getAttache()!!.order!!.orderNum, reason, "1", "023")
        owner.fragment.onCancelOrder()
    }
}
