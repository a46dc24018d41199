/*
 * Trip-cancel click handler: shows a CancelReasonDialog whose reason choice goes to
 * CancelReasonSelectAction, which reaches the fragment through this object.
 */
package com.zalvivio.network.car.ui.fragment.stroke

import com.zalvivio.network.car.view.dialog.CancelReasonDialog

/**
 * Description: 点击取消行程的处理事件
 */
class CancelReasonClickAction(val fragment: StrokingFragment) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        val dialog = CancelReasonDialog(fragment.activity!!)
        dialog.setOnCancelReasonClickListener(CancelReasonSelectAction(this))
        dialog.show()
    }
}
