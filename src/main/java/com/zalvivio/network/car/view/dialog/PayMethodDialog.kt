/*
 * Shows a bottom-anchored sheet where the user picks online (0) or face-to-face (1) payment and
 * confirms the choice. Tapping a method's row stores its code in selectedPayMethod and recolours
 * both rows so only the chosen one is highlighted. Tapping a row's question icon opens a page
 * describing that method. Confirm passes the stored code to the listener set through
 * addOnPayMethodConfirmListener.
 */
package com.zalvivio.network.car.view.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.WindowManager
import com.zalvivio.network.car.config.AppConfig
import com.zalvivio.network.car.ui.activity.help.WebActivity
import com.zalvivio.network.car.util.ClickUtils.Companion.click
import com.zalvivio.pass.R
import kotlinx.android.synthetic.main.dialog_call_car_pay_method_selector.*

class PayMethodDialog(context: Context?) : Dialog(context, R.style.ActionSheetDialogStyle) {

    private var payMethodConfirmListener: OnPayMethodConfirmListener? = null
    // 0 = online payment, 1 = face-to-face payment
    private var selectedPayMethod = 0

    // Reads the full display width in pixels so the sheet can be sized against it; the non-null
    // assertion throws if the dialog is built with a null context.
    init {
        val windowManager = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val point = Point()
        display.getSize(point)
        initView(point.x)
    }

    private fun initView(width: Int) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_call_car_pay_method_selector, null)
        // Leaves 100 px of the screen width free, so a 1080 px screen gives a minimum width of 980
        // px.
        dialogView.minimumWidth = width - 100
        setContentView(dialogView)
        window.setGravity(Gravity.BOTTOM)
        val lp = window.attributes
        lp.x = 10 //设置x坐标
        // With bottom gravity, this offset lifts the sheet 50 px above the bottom edge.
        lp.y = 50 //设置y坐标
        window.attributes = lp
        setCanceledOnTouchOutside(false)

        //在线支付
        dialogCallCarOnlinePayBtn.click { checkedOnline() }
        // The question icon opens the explanation page rather than selecting the method, although
        // its image also marks which row is selected.
        dialogCallCarOnlinePayDoubt.click { forward(0) }

        //面对面支付
        dialogCallCarOfflinePayBtn.click { checkedOffline() }
        dialogCallCarOfflinePayDoubt.click { forward(1) }

        dialogCallCarPayCancelBtn.click { dismiss() }

        dialogCallCarPayConfirmBtn.click {
            // Dismissal happens inside let, so with no listener set the confirm button neither
            // reports a choice nor closes the dialog.
            payMethodConfirmListener?.let {
                it.confirmClick(selectedPayMethod)
                dismiss()
            }
        }
    }

    // Any type other than 0 opens the face-to-face description URL.
    private fun forward(type: Int) {
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("lawTitle", "支付说明")
        intent.putExtra("payUrl",
            if (type == 0) AppConfig.ONLINE_COST_DESCRIPTION_URL else AppConfig.OFFLINE_COST_DESCRIPTION_URL)
        context.startActivity(intent)
    }

    private fun checkedOnline() {
        selectedPayMethod = 0
        dialogCallCarOnlinePayText.setTextColor(ContextCompat.getColor(context!!, R.color.orange_bt))
        dialogCallCarOnlinePayDoubt.setImageResource(R.mipmap.icon_doubt_checked)

        dialogCallCarOfflinePayText.setTextColor(ContextCompat.getColor(context!!, R.color.pay_un_check))
        dialogCallCarOfflinePayDoubt.setImageResource(R.mipmap.icon_doubt_un_check)
    }

    private fun checkedOffline() {
        selectedPayMethod = 1
        dialogCallCarOnlinePayText.setTextColor(ContextCompat.getColor(context!!, R.color.pay_un_check))
        dialogCallCarOnlinePayDoubt.setImageResource(R.mipmap.icon_doubt_un_check)

        dialogCallCarOfflinePayText.setTextColor(ContextCompat.getColor(context!!, R.color.orange_bt))
        dialogCallCarOfflinePayDoubt.setImageResource(R.mipmap.icon_doubt_checked)
    }

    // Replaces any listener set earlier, so only the last registered callback receives the code.
    fun addOnPayMethodConfirmListener(confirm: (Int) -> Unit) {
        payMethodConfirmListener = object : OnPayMethodConfirmListener {
            override fun confirmClick(payMethod: Int) {
                confirm(payMethod)
            }
        }
    }

    interface OnPayMethodConfirmListener {
        fun confirmClick(payMethod: Int)
    }
}
