/*
 * Shows a cancellable modal that asks whether a payment went through and reports the answer
 * through a single Boolean callback. Construction inflates the layout, wires both buttons and
 * loads the animations before any caller can touch the dialog. Each time the dialog starts, its
 * content view plays the modal_in animation. The two button clicks pass through the stored
 * listener, which the setter builds from a lambda so that the not-paid button yields false and the
 * has-paid button yields true.
 */
package com.zalvivio.network.car.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.Transformation
import com.zalvivio.network.car.util.AnimationLoader
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.pass.R
import kotlinx.android.synthetic.main.dialog_pay_result_hint.*

/**
 * 支付结果提示
 */
class PayResultHintDialog(context: Context) : Dialog(context, R.style.alert_dialog) {

    init {
        // This init block runs before the property initializers declared below it, so initView
        // should only assign the lateinit fields; a value it gave closeFromCancel or
        // onPayResultListener would be reset afterwards.
        initView()
    }

    private lateinit var dialogView: View
    private lateinit var modalInAnim: AnimationSet
    private lateinit var modalOutAnim: AnimationSet
    private lateinit var overlayOutAnim: Animation
    private var closeFromCancel: Boolean = false

    private fun initView() {
        setContentView(R.layout.dialog_pay_result_hint)
        // The window's content frame holds the whole inflated layout, so animating it moves the
        // entire dialog body.
        dialogView = window!!.decorView.findViewById(android.R.id.content)
        setCancelable(true)
        // The back key can close the dialog, but touches outside it cannot.
        setCanceledOnTouchOutside(false)

        initAnimation()

        // The listener is read only at click time, so a click before setOnPayResultListener is
        // called does nothing.
        ClickUtils.clickView(dialogPayResultNoPaidBtn) {
            onPayResultListener?.hasPaid()
        }
        ClickUtils.clickView(dialogPayResultHasPaidBtn) {
            onPayResultListener?.notPaid()
        }
    }

    /**
     * 设置提示内容
     */
    fun content(content: String) {
        dialogPayResultContent.text = content
    }


    private fun initAnimation() {
        // The cast throws ClassCastException if the loaded animation is not an AnimationSet.
        modalInAnim = AnimationLoader.load(context, R.anim.modal_in) as AnimationSet
        modalOutAnim = AnimationLoader.load(context, R.anim.modal_out) as AnimationSet

        modalOutAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                dialogView.visibility = View.GONE
                dialogView.post {
                    if (closeFromCancel) {
                        super@PayResultHintDialog.cancel()
                    } else {
                        super@PayResultHintDialog.dismiss()
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        overlayOutAnim = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
                val attributes = window!!.attributes
                attributes.alpha = 1 - interpolatedTime
                window!!.attributes = attributes
            }
        }
        overlayOutAnim.duration = 120
    }


    override fun onStart() {
        // This runs on every show, so reopening the dialog replays the entrance animation.
        dialogView.startAnimation(modalInAnim)
    }


    interface OnPayResultListener {
        fun hasPaid()
        fun notPaid()
    }

    private var onPayResultListener: OnPayResultListener? = null

    /**
     * 点击回调
     */
    fun setOnPayResultListener(p: (paid: Boolean) -> Unit) {
        // Each call replaces the previous listener.
        onPayResultListener = object : OnPayResultListener {
            override fun hasPaid() {
                p(false)
            }

            override fun notPaid() {
                p(true)
            }
        }
    }
}
