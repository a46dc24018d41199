/*
 * Dialog button listener whose onAction does nothing, for use where a listener is required.
 */
package com.zalvivio.network.car.ui.activity.map

import com.zalvivio.network.car.view.dialog.SweetInfoDialog

object NoOpDialogClickListener : SweetInfoDialog.ButtonClickListener {
    override fun onAction() {
        return
    }
}
