/*
 * A reminder dialog with an optional title, a message and one confirm button, whose content plays
 * an entrance animation each time it starts. Construction inflates the layout, sets the cancel
 * rules, loads the animations and subscribes to confirm clicks. The setters return the dialog so
 * they can be chained before show(). A confirm click dismisses the dialog first and then runs the
 * caller's callback.
 */
package com.zalvivio.network.car.view.dialog

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatTextView
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.Transformation
import com.zalvivio.network.car.util.AnimationLoader
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class RemindDialog(context: Context) : Dialog(context, R.style.alert_dialog) {
    private var modalInAnim: AnimationSet? = null
    private var modalOutAnim: AnimationSet? = null
    private var overlayOutAnim: Animation? = null
    private var contentRoot: View? = null
    private var closeFromCancel: Boolean = false
    private var confirmClickListener: OnRemindDialogConfirmClickListener? = null

    init {
        initViews()
    }

    private fun initViews() {
        setContentView(R.layout.dialog_remind)
        // The window's content frame, which is the view the entrance animation runs on in onStart.
        contentRoot = window!!.decorView.findViewById(android.R.id.content)

        setCancelable(true)
        // The back key still cancels the dialog, but a tap outside it does not.
        setCanceledOnTouchOutside(false)

        initAnimations()
        // Ignore repeated taps within two seconds
        RxView.clicks(findViewById<AppCompatButton>(R.id.remindDialogConfirmBtn))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribeBy(
                        onNext = {
                            dismiss()
                            confirmClickListener?.onRemindDialogConfirmClick()
                        },
                        onError = {})

    }

    private fun initAnimations() {
        modalInAnim = AnimationLoader.load(context, R.anim.modal_in) as AnimationSet

        modalOutAnim = AnimationLoader.load(context, R.anim.modal_out) as AnimationSet

        modalOutAnim!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            // Hides the content, then posts the close so it runs after this callback returns;
            // closeFromCancel picks cancel() over dismiss().
            override fun onAnimationEnd(animation: Animation) {
                contentRoot!!.visibility = View.GONE
                contentRoot!!.post { if (closeFromCancel) cancel() else dismiss() }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        // Fades the whole window by setting alpha to 1 minus progress, so halfway through (0.5)
        // the window is at half opacity.
        overlayOutAnim = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                val window = window!!
                val wlp = window.attributes
                wlp.alpha = 1 - interpolatedTime
                window.attributes = wlp
            }
        }
        overlayOutAnim!!.duration = 120
    }

    override fun onStart() {
        // onStart runs on every show, so reopening the same dialog replays the entrance animation.
        contentRoot!!.startAnimation(modalInAnim)
    }

    fun setTitle(title: String?): RemindDialog {
        // A null or empty title hides the title view instead of leaving an empty line.
        if (!TextUtils.isEmpty(title)) {
            findViewById<AppCompatTextView>(R.id.remindDialogTitleTv).apply {
                text = title
                visibility = View.VISIBLE
            }
        } else {
            findViewById<AppCompatTextView>(R.id.remindDialogTitleTv).visibility = View.GONE
        }

        return this
    }

    fun setContent(content: String?): RemindDialog {
        findViewById<AppCompatTextView>(R.id.remindDialogContentTv).text = content
        return this
    }

    /**
     * Wraps the lambda in the private listener and replaces any earlier one.
     */
    fun setOnRemindDialogConfirmClickListener(click: () -> Unit): RemindDialog {
        confirmClickListener = object : OnRemindDialogConfirmClickListener {
            override fun onRemindDialogConfirmClick() {
                click()
            }
        }
        return this
    }

    private interface OnRemindDialogConfirmClickListener {
        fun onRemindDialogConfirmClick()
    }

}
