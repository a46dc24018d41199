/*
 * A dialog built from dialog_warning whose two buttons both close it and then report the choice to
 * one callback. The setters change icon, text and labels after construction. A later setCallback
 * replaces the earlier one, and with no callback set the buttons only close the dialog.
 */
package com.zalvivio.network.car.view.dialog

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import com.zalvivio.pass.R

/**
 * 警告 Dialog：图标、内容和两个按钮，回调告诉调用者点的是确认(true)还是取消(false)
 */
class WarningDialog(context: Context) : Dialog(context, R.style.alert_dialog) {
    private var callback: ((isConfirm: Boolean) -> Unit)? = null

    init {
        setContentView(R.layout.dialog_warning)
        // Touching outside doesn't close it, but back still cancels it without calling the
        // callback.
        setCanceledOnTouchOutside(false)
        // Dismisses first, then reports true; the cancel button does the same with false.
        findViewById<AppCompatButton>(R.id.dialogWarningConfirmBtn).setOnClickListener { dismiss(); callback?.invoke(true) }
        findViewById<AppCompatButton>(R.id.dialogWarningCancelBtn).setOnClickListener { dismiss(); callback?.invoke(false) }
    }

    fun setIcon(resId: Int) = findViewById<AppCompatImageView>(R.id.dialogWarningIv).setImageResource(resId)

    fun setContent(content: String) {
        findViewById<AppCompatTextView>(R.id.dialogWarningContentTv).text = content
    }

    fun setConfirmText(text: String) {
        findViewById<AppCompatButton>(R.id.dialogWarningConfirmBtn).text = text
    }

    fun setCancelText(text: String) {
        findViewById<AppCompatButton>(R.id.dialogWarningCancelBtn).text = text
    }

    fun setCallback(callback: (isConfirm: Boolean) -> Unit) {
        this.callback = callback
    }
}
