/*
 * Confirm step of the call flow: it reaches the fragment through the owning CallPhoneClickAction,
 * hands the order's driver phone to Logger.callPhone, records tracking event "17" with user id and
 * order number, then dismisses the dialog.
 */
package com.zalvivio.network.car.ui.fragment.stroke

import com.zalvivio.network.car.util.EventTracker
import com.zalvivio.network.car.view.dialog.VirtualNumberDialog
import com.zalvivio.pass.util.Logger

/**
 * Description: 确认拨打电话
 */
class CallPhoneConfirmAction(private val owner: CallPhoneClickAction,
                             private val virtualDialog: VirtualNumberDialog) : () -> Unit{

    override fun invoke() {
        // Each !! throws if the activity, attache or order is null.
        Logger.callPhone(owner.fragment.activity!!, owner.fragment.getAttache()!!.order!!.driverPhone)
        /** 埋点统计 */
        EventTracker.trackEvent("17", owner.fragment.activity!!, owner.fragment.getPassengerApp()!!.getUserId(), owner.fragment.getAttache()!!.order!!.orderNum)
        virtualDialog.dismiss()
    }
}
