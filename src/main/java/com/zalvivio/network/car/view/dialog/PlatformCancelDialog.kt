/*
 * Shows a modal prompt with a text message and confirm and cancel buttons. A tap on either button
 * tells the registered listener, then dismisses the dialog. The companion keeps one dialog per
 * context. The content view plays the modal-in animation each time the dialog starts. Animations
 * for closing the modal and fading the window are built during construction.
 */
package com.zalvivio.network.car.view.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.Transformation
import com.zalvivio.network.car.util.AnimationLoader
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class PlatformCancelDialog constructor(context: Context) : Dialog(context, R.style.alert_dialog) {
    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: PlatformCancelDialog? = null
        private var instanceContext: Context? = null

        /**
         * Calls with the same context share one dialog. Another context gets a new dialog on its
         * own window, which replaces the kept one.
         */
        @Synchronized
        fun get(context: Context): PlatformCancelDialog {
            // Contexts are compared by identity, so a different context object always gets a new
            // dialog, even if it is equal to the kept one.
            if (instance == null || instanceContext !== context) {
                instance = PlatformCancelDialog(context)
                instanceContext = context
            }
            return instance!!
        }
    }
    private var mDialogView: View? = null
    /**
     * Chooses between cancel() and dismiss() once the modal-out animation finishes.
     */
    private var mCloseFromCancel = false
    private var mModalInAnim: AnimationSet? = null
    private var mModalOutAnim: AnimationSet? = null
    private var mOverlayOutAnim: Animation? = null
    private var mPlatformCancelDialogClickListener: PlatformCancelDialogClickListener? = null

    interface PlatformCancelDialogClickListener {
        fun onCancelClick()
        fun onConfirmClick()
    }

    init {
        initView()
    }

    private fun initView() {
        setContentView(R.layout.dialog_platform_cancel)
        // The content frame of the window is the view that the modal animations run on.
        mDialogView = window!!.decorView.findViewById<View>(android.R.id.content)
        setCancelable(true)
        // The back key cancels the dialog, but taps outside it do not.
        setCanceledOnTouchOutside(false)
        initAnimation()
        // throttleFirst passes the first tap and drops any more taps for 2 s. For example, taps at
        // 0 s and 1.5 s fire once, and a tap at 2.1 s fires again. The listener runs before
        // dismiss(), while the dialog is still showing.
        RxView.clicks(findViewById<AppCompatButton>(R.id.dialogPlatformConfirmBtn))
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribeBy(onNext = {
                    mPlatformCancelDialogClickListener?.onConfirmClick()
                    dismiss()
                })
        RxView.clicks(findViewById<AppCompatButton>(R.id.dialogPlatformCancelBtn))
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribeBy(onNext = {
                    mPlatformCancelDialogClickListener?.onCancelClick()
                    dismiss()
                })
    }

    private fun initAnimation() {
        mModalInAnim = AnimationLoader.loadAnimation(context, R.anim.modal_in) as AnimationSet
        mModalOutAnim = AnimationLoader.loadAnimation(context, R.anim.modal_out) as AnimationSet
        mModalOutAnim!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            // Hides the content before closing. post runs cancel() or dismiss() later on the
            // view's queue, not inside this callback.
            override fun onAnimationEnd(animation: Animation) {
                mDialogView!!.visibility = View.GONE
                mDialogView!!.post {
                    if (mCloseFromCancel) {
                        cancel()
                    } else {
                        dismiss()
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        // Fades the whole window from opaque to clear over 120 ms. For example, interpolatedTime
        // 0.25 gives alpha 0.75.
        mOverlayOutAnim = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                val window = window
                val attrs = window!!.attributes
                attrs.alpha = 1 - interpolatedTime
                window.attributes = attrs
            }
        }
        mOverlayOutAnim!!.duration = 120
    }

    override fun onStart() {
        // Runs on every show, so the modal-in animation replays each time.
        mDialogView!!.startAnimation(mModalInAnim)
    }

    fun setContent(content: String) {
        // The layout is inflated during construction, so this works before or after show().
        findViewById<AppCompatTextView>(R.id.dialogPlatformContentTv).text = content
    }

    fun setOnPlatformCancelDialogClickListener(listener: PlatformCancelDialogClickListener) {
        // Only one listener is held, and a new one replaces the old one.
        mPlatformCancelDialogClickListener = listener
    }
}
