/*
 * A modal dialog that cannot be cancelled. It shows a title and content text and passes clicks on
 * its button to a confirm callback supplied by the caller. Construction inflates the layout, locks
 * cancellation, builds the animations and subscribes to button clicks, so the text setters and
 * listener setter can be called straight after constructing it. The content view plays the
 * modal-in animation each time the dialog starts. When the modal-out animation ends, it hides the
 * content view and then closes the dialog through the base class, by cancel or dismiss depending
 * on closeFromCancel.
 */
package com.zalvivio.network.car.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.Transformation
import com.zalvivio.network.car.util.AnimationLoader
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.dialog_invoice_success.*
import java.util.concurrent.TimeUnit

class InvoiceSuccessDialog(context: Context) : Dialog(context, R.style.alert_dialog) {

    /**
     * The content view that the animations run on. It is set once in initView and read with !!
     * afterwards, so it has to stay non-null.
     */
    private var dialogView: View? = null
    // Chooses whether the close animation ends in cancel() or dismiss()
    private var closeFromCancel: Boolean = false

    private var confirmListener: OnInvoiceDialogConfirmClickListener? = null
    private var cancelListener: OnInvoiceDialogCancelClickListener? = null

    interface OnInvoiceDialogConfirmClickListener {
        fun onInvoiceDialogConfirmClick()
    }

    interface OnInvoiceDialogCancelClickListener {
        fun onInvoiceDialogCancelClick()
    }
    private lateinit var modalInAnim: AnimationSet
    private lateinit var modalOutAnim: AnimationSet
    private lateinit var overlayOutAnim: Animation

    init {
        initView()
    }

    private fun initView() {
        setContentView(R.layout.dialog_invoice_success)
        // The window's android.R.id.content view is the parent of the inflated layout, so
        // animating it moves the whole dialog body.
        dialogView = window!!.decorView.findViewById(android.R.id.content)
        // With both flags off, back presses and touches outside the dialog do not close it.
        this.setCancelable(false)
        this.setCanceledOnTouchOutside(false)
        initAnimation()

        // throttleFirst passes the first click and drops further clicks for 2 seconds, so a double
        // tap calls the confirm listener once. If no listener is set, the click does nothing.
        RxView.clicks(dialogInvoiceBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribeBy(
                        onNext = {
                            confirmListener?.onInvoiceDialogConfirmClick()
                        }
                )

    }

    private fun initAnimation() {
        modalInAnim = AnimationLoader.loadAnimation(context, R.anim.modal_in) as AnimationSet
        modalOutAnim = AnimationLoader.loadAnimation(context, R.anim.modal_out) as AnimationSet
        modalOutAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                // The view is hidden before closing. Closing is posted to the view's queue, so it
                // runs after this animation callback returns rather than inside it.
                dialogView!!.visibility = View.GONE
                dialogView!!.post(object : Runnable {
                    override fun run() {
                        if (closeFromCancel) {
                            // super@ calls Dialog's own cancel and dismiss, so no override in this
                            // class runs here.
                            super@InvoiceSuccessDialog.cancel()
                        } else {
                            super@InvoiceSuccessDialog.dismiss()
                        }
                    }
                })
            }

            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
        overlayOutAnim = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                val window = window
                val params = window!!.attributes
                // The window alpha fades from 1 to 0 over the 120 ms duration. For example, at
                // interpolatedTime 0.5 the window is half transparent.
                params.alpha = 1 - interpolatedTime
                window.attributes = params
            }
        }
        overlayOutAnim!!.duration = 120
    }

    override fun onStart() {
        // onStart runs on every show, so the entry animation replays each time the dialog becomes
        // visible.
        dialogView!!.startAnimation(modalInAnim)
    }

    fun setSuccessTitle(successTitle: String){
        dialogInvoiceSuccessTitleTv.text = successTitle
    }

    fun setSuccessContent(successContent: String){
        dialogInvoiceSuccessContentTv.text = successContent
    }

    /**
     * Wraps the lambda in the listener interface. Only one listener is kept, so a later call
     * replaces the earlier one.
     */
    fun setOnInvoiceDialogConfirmClickListener(confirm: () -> Unit){
        this.confirmListener = object: OnInvoiceDialogConfirmClickListener {
            override fun onInvoiceDialogConfirmClick() {
                confirm.invoke()
            }
        }
    }

    fun setOnInvoiceDialogCancelClickListener(cancel: () -> Unit){
        this.cancelListener = object: OnInvoiceDialogCancelClickListener {
            override fun onInvoiceDialogCancelClick() {
                cancel.invoke()
            }
        }
    }
}
