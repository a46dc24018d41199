/*
 * Handles a phone-call click on a StrokingFragment by showing a VirtualNumberDialog whose call
 * listener is a CallPhoneConfirmAction.
 */
package com.zalvivio.network.car.ui.fragment.stroke

import com.zalvivio.network.car.view.dialog.VirtualNumberDialog

/**
 * Description: 点击拨打电话动作
 */
class CallPhoneClickAction(val fragment: StrokingFragment) : (Any?) -> Unit{

    override fun invoke(p1: Any?) {
        val virtualDialog = VirtualNumberDialog(fragment.activity!!)
        // Passing this lets the confirm step reach the fragment.
        virtualDialog.addCallPhoneListener(CallPhoneConfirmAction(this, virtualDialog))
        virtualDialog.show()
    }
}
