/*
 * Builds a confirmation dialog with a confirm button and a cancel button. Setup runs once in the
 * constructor: it inflates the layout, captures the content view, loads the enter and exit
 * animations, then wires the buttons. onStart plays the enter animation on that content view each
 * time the dialog is shown. Confirm calls whatever listener was registered, and cancel closes the
 * dialog.
 */
package com.zalvivio.network.car.view.dialog

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.AppCompatButton
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.Transformation
import com.zalvivio.network.car.util.AnimationLoader
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.pass.R

class VirtualNumberDialog(context: Context) : Dialog(context, R.style.alert_dialog) {

    /**
     * Replaces any earlier listener. Until one is set, confirm clicks do nothing because of the
     * safe call.
     */
    fun addCallPhoneListener(callback: () -> Unit) {
        callPhoneListener = FunctionCallPhoneListener(callback)
    }

    /**
     * Adapts a Kotlin lambda to the CallPhoneListener interface.
     */
    private class FunctionCallPhoneListener(private val action: () -> Unit) : CallPhoneListener {
        override fun call() {
            action()
        }
    }

    interface CallPhoneListener {
        fun call()
    }

    /**
     * Depends on dialogView and modalInAnim having been set in initView; otherwise the !! throws.
     */
    override fun onStart() {
        dialogView!!.startAnimation(modalInAnim)
    }

    private fun initView() {
        setContentView(R.layout.dialog_virtural_number)
        val window = window!!
        // The content frame, not the whole window, is what the animations move.
        dialogView = window.decorView.findViewById(android.R.id.content)
        setCancelable(true)
        // The back key still cancels, but a tap outside the dialog does not.
        setCanceledOnTouchOutside(false)
        initAnimation()

        val confirmButton = findViewById<AppCompatButton>(R.id.dialogConfirmBtn)
        // Confirm leaves the dialog open, so the callback must close it if needed.
        ClickUtils.click(confirmButton) {
            callPhoneListener?.call()
        }
        val cancelButton = findViewById<AppCompatButton>(R.id.dialogCancelBtn)
        ClickUtils.click(cancelButton) {
            dismiss()
        }
    }

    private var callPhoneListener:CallPhoneListener? = null

    private fun initAnimation() {
        val inAnim = AnimationLoader.loadAnimation(context, R.anim.modal_in)
        // The cast throws unless the resource's root element is an animation set.
        modalInAnim = inAnim as AnimationSet
        val outAnim = AnimationLoader.loadAnimation(context, R.anim.modal_out)
        modalOutAnim = outAnim as AnimationSet
        outAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                dialogView!!.visibility = View.GONE
                // Posting defers the real close until after this animation frame. The super calls
                // skip this class's own overrides.
                dialogView!!.post {
                    if (closeFromCancel) {
                        super@VirtualNumberDialog.cancel()
                    } else {
                        super@VirtualNumberDialog.dismiss()
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {}
        })
        // Fades the dialog window out as the animation progresses
        overlayOutAnim = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                val window = window
                val params = window!!.attributes
                // At interpolatedTime 0.25, alpha becomes 0.75; at 1 the window is fully
                // transparent.
                params.alpha = 1 - interpolatedTime
                window!!.attributes = params
            }
        }
        overlayOutAnim!!.duration = 120
    }

    /**
     * Chooses between cancel() and dismiss() when the exit animation ends. Dialog.cancel also
     * notifies the cancel listener.
     */
    private var closeFromCancel = false

    private var modalInAnim: AnimationSet? = null
    private var modalOutAnim: AnimationSet? = null
    private var overlayOutAnim: Animation? = null
    private var dialogView: View? = null

    /**
     * This block sits after the property initializers, so they run first and cannot reset what
     * initView assigns.
     */
    init {
        initView()
    }
}
