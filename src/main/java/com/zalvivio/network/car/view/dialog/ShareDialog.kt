/*
 * Builds a bottom-anchored sheet dialog with four share buttons and a cancel button, and passes
 * each share tap to a caller-supplied callback as a fixed index. All buttons are wired once, in
 * the constructor. Each click reads the listener field when it happens, so the listener can be set
 * after construction through the chainable setter.
 */
package com.zalvivio.network.car.view.dialog

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.view.Gravity
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView
import com.altetro.zy.utils.ScreenUtils
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

/**
 * 底部分享Dialog
 */
class ShareDialog(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {

    /**
     * Null until setOnShareClickListener runs; share taps before that are dropped by the safe
     * calls below.
     */
    private var onShareClickListener: OnShareClickListener? = null

    init {
        initView()
    }

    private fun initView() {

        val view = layoutInflater.inflate(R.layout.dialog_share, null)

        // Makes the content at least as wide as the screen, so the sheet spans the full width when
        // anchored to the bottom.
        view.minimumWidth = ScreenUtils.getScreenWidth()

        setContentView(view)
        window!!.setGravity(Gravity.BOTTOM)

        // Only outside taps are blocked; the cancel button and the framework's own cancel paths
        // can still close the dialog.
        setCanceledOnTouchOutside(false)

        // 分享给好友
        val shareFriend = findViewById<AppCompatTextView>(R.id.shareFriendBtn)
        // throttleFirst passes the first tap and ignores further taps on the same button for 3
        // seconds, so taps at 0s and 2s give one callback. The indices are 0 friend, 1 WeChat, 2
        // QQ and 3 Weibo.
        RxView.clicks(shareFriend).throttleFirst(3, TimeUnit.SECONDS).subscribeBy {
            onShareClickListener?.onShareClick(0)
        }

        // 分享到微信
        val shareWeChat = findViewById<AppCompatTextView>(R.id.shareWeChatBtn)
        RxView.clicks(shareWeChat).throttleFirst(3, TimeUnit.SECONDS).subscribeBy {
            onShareClickListener?.onShareClick(1)
        }

        // 分享到QQ
        val shareQQ = findViewById<AppCompatTextView>(R.id.shareQQBtn)
        RxView.clicks(shareQQ).throttleFirst(3, TimeUnit.SECONDS).subscribeBy {
            onShareClickListener?.onShareClick(2)
        }

        // 分享到微博
        val shareWeiBo = findViewById<AppCompatTextView>(R.id.shareWeiBoBtn)
        RxView.clicks(shareWeiBo).throttleFirst(3, TimeUnit.SECONDS).subscribeBy {
            onShareClickListener?.onShareClick(3)
        }

        // 取消
        val shareCancelBtn = findViewById<AppCompatTextView>(R.id.shareCancelBtn)
        // Cancel is throttled as well; it only dismisses the dialog and never calls the listener.
        RxView.clicks(shareCancelBtn).throttleFirst(3, TimeUnit.SECONDS).subscribeBy {
            dismiss()
        }

    }

    interface OnShareClickListener {
        fun onShareClick(position: Int)
    }

    /**
     * Wraps the lambda in the interface and returns this, so a call like
     * ShareDialog(ctx).setOnShareClickListener { ... }.show() can chain; calling it again replaces
     * the earlier listener.
     */
    fun setOnShareClickListener(click: (position: Int) -> Unit): ShareDialog {
        onShareClickListener = object : OnShareClickListener {
            override fun onShareClick(position: Int) {
                click.invoke(position)
            }
        }
        return this
    }

}
