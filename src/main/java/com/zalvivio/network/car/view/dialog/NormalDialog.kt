/*
 * Shows a cancelable prompt dialog from the dialog_normal layout, with a text line and confirm and
 * cancel buttons. Each time it starts, the modal_in animation plays on the content view. A click
 * on either button tells the optional listener and then closes the dialog through the base class.
 * An exit animation set and a 120 ms window fade are also prepared. Their end handler hides the
 * content, then cancels or dismisses according to mCloseFromCancel.
 */
package com.zalvivio.network.car.view.dialog

import android.app.Dialog
import android.content.Context
import android.support.v4.content.ContextCompat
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

/**
 * 通用提示 Dialog
 */
class NormalDialog(context: Context) : Dialog(context, R.style.alert_dialog) {

    /**
     * Root content view, set in initView; the later `!!` uses rely on it having been found there.
     */
    private var mDialogView: View?= null

    private var mModalInAnim: AnimationSet?= null

    private var mModalOutAnim: AnimationSet?= null

    private var mOverlayOutAnim: Animation?= null

    /**
     * Read by the exit animation's end handler: true closes with cancel(), false with dismiss().
     */
    private var mCloseFromCancel: Boolean = false

    private var mNormalDialogClickListener: NormalDialogClickListener?= null


    /**
     * Runs from the constructor, so the layout is in place before any setter calls findViewById.
     */
    init {
        initView()
    }

    private fun initView() {
        setContentView(R.layout.dialog_normal)
        val window = this.window!!
        mDialogView = window.decorView.findViewById(android.R.id.content)
        // The back key cancels the dialog, but touches outside it do not.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        initAnimation()

        // throttleFirst passes the first click and drops any others within two seconds, so a
        // double tap notifies the listener only once.
        RxView.clicks(findViewById<AppCompatButton>(R.id.dialogNormalConfirmBtn))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribeBy (
                        onNext = {
                            mNormalDialogClickListener?.onConfirmClick()
                            super.dismiss()
                        }
                )

        RxView.clicks(findViewById<AppCompatButton>(R.id.dialogNormalCancelBtn))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribeBy (
                        onNext = {
                            mNormalDialogClickListener?.onCancelClick()
                            super.dismiss()
                        }
                )
    }

    private fun initAnimation() {
        // Each cast requires the animation resource's root to be a set, or construction fails with
        // ClassCastException.
        mModalInAnim = AnimationLoader.loadAnimation(context, R.anim.modal_in) as AnimationSet
        mModalOutAnim = AnimationLoader.loadAnimation(context, R.anim.modal_out) as AnimationSet
        mModalOutAnim!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                mDialogView!!.visibility = View.GONE
                // The close is posted so it runs after this animation callback has returned.
                mDialogView!!.post {
                    if (mCloseFromCancel) {
                        super@NormalDialog.cancel()
                    } else {
                        super@NormalDialog.dismiss()
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })

        // fades the dialog window out
        mOverlayOutAnim = object : Animation() {
            override fun applyTransformation(f: Float, t: Transformation) {
                val window = this@NormalDialog.window
                val params = window!!.attributes
                // f goes from 0 to 1 over the duration, so alpha falls from 1 to 0; at f = 0.25
                // the window is at 0.75 opacity.
                params.alpha = 1 - f
                // The attributes are assigned back to the window so that the changed alpha takes
                // effect.
                this@NormalDialog.window!!.attributes = params
            }
        }
        mOverlayOutAnim!!.duration = 120
    }

    override fun onStart() {
        mDialogView!!.startAnimation(mModalInAnim)
    }

    fun setContent(content: String) {
        findViewById<AppCompatTextView>(R.id.dialogNormalContentTv).text = content
    }

    fun setConfirmButtonText(confirmText: String) {
        findViewById<AppCompatButton>(R.id.dialogNormalConfirmBtn).text = confirmText
    }

    fun setCancelButtonText(cancelText: String) {
        findViewById<AppCompatButton>(R.id.dialogNormalCancelBtn).text = cancelText
    }

    fun setConfirmButtonColor(color: Int) {
        // color is a color resource id that ContextCompat resolves, not an ARGB value.
        findViewById<AppCompatButton>(R.id.dialogNormalConfirmBtn).setTextColor(ContextCompat.getColor(context, color))
    }

    fun setCancelButtonColor(color: Int) {
        findViewById<AppCompatButton>(R.id.dialogNormalCancelBtn).setTextColor(ContextCompat.getColor(context, color))
    }

    fun setOnNormalDialogClickListener(listener: NormalDialogClickListener) {
        mNormalDialogClickListener = listener
    }

    /**
     * Both callbacks run before the dialog closes itself, so a listener does not need to dismiss
     * it.
     */
    interface NormalDialogClickListener {
        fun onConfirmClick()
        fun onCancelClick()
    }
}
