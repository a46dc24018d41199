/*
 * Shows a bottom-anchored dialog that lists fixed cancel reasons, with a check icon on one row at
 * a time. Tapping a row stores its index and redraws the list. Confirm passes that index and its
 * text to the registered listener, or shows a toast if no listener is set. The init block fills
 * reasonList before initView runs, because the adapter built there reads it.
 */
package com.zalvivio.network.car.view.dialog

import android.app.Dialog
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.LinearLayoutManager
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView
import com.altetro.zy.adpter.ZYRecyclerViewAdapter
import com.altetro.zy.adpter.ZYViewHolder
import com.altetro.zy.adpter.decoration.DividerDecoration
import com.altetro.zy.widget.ToastUtil
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.dialog_cancel_reason.*
import java.util.concurrent.TimeUnit

class CancelReasonDialog(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {

    private val reasonList: ArrayList<String>
    private val checkedList: ArrayList<AppCompatImageView>
    /**
     * Index into reasonList of the selected reason; it starts at 0, so the first reason is already
     * checked before any tap.
     */
    private var checkedPosition: Int = 0
    private var mAdapter: ReasonAdapter? = null
    private var cancelReasonClickListener: OnCancelReasonClickListener? = null


    init {
        checkedList = ArrayList()
        reasonList = arrayListOf(
                "我改变行程了",
                "我不想等了",
                "我已街招上车",
                "司机找不到我的位置",
                "司机未驶向我的上车地点",
                "我联系不上司机",
                "司机叫我取消")
        // Reads the display width in pixels; on a 1080-pixel-wide screen, initView sets a minimum
        // content width of 980.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        val width = dm.widthPixels
        initView(width)
    }

    private fun initView(width: Int) {
        val view = layoutInflater.inflate(R.layout.dialog_cancel_reason, null)
        //设置dialog的最小宽度为屏幕宽度减100
        view.minimumWidth = width - 100
        setContentView(view)

        val dialogWindow = window
        dialogWindow.setGravity(Gravity.BOTTOM)

        val lp = dialogWindow.attributes
        lp.x = 10 // 新位置X坐标
        lp.y = 50 // 新位置Y坐标
        dialogWindow.attributes = lp
        // Only outside touches are blocked here; the back key still follows Dialog's default
        // cancel behavior.
        setCanceledOnTouchOutside(false)
        mAdapter = ReasonAdapter()
        dialogCancelReasonRv.layoutManager = LinearLayoutManager(context)
        dialogCancelReasonRv.addItemDecoration(DividerDecoration(ContextCompat.getColor(context, com.altetro.zy.R.color.gray_40), 1))
        mAdapter!!.setOnItemClickListener(object : ZYRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                checkedPosition = position
                // A full refresh is needed so the previously checked row is rebound with the
                // unchecked icon.
                mAdapter!!.notifyDataSetChanged()
            }
        })
        dialogCancelReasonRv.adapter = mAdapter
        // Neither branch dismisses the dialog, so closing it after confirmation is left to the
        // listener.
        ClickUtils.clickView(dialogCancelReasonConfirmBtn) {
            cancelReasonClickListener?.let {
                LogUtils.log("取消理由：${reasonList[checkedPosition]}")
                it.onCancelReasonClick(checkedPosition, reasonList[checkedPosition])
            } ?: ToastUtil.show("请选择取消理由")
        }
        // throttleFirst passes the first click and drops further clicks for 2 seconds; the empty
        // onError keeps stream errors out of RxJava's global handler.
        RxView.clicks(dialogCancelReasonCancelBtn).throttleFirst(2, TimeUnit.SECONDS).subscribeBy(onError = {}, onNext = {
            dismiss()
        })
    }

    interface OnCancelReasonClickListener {
        fun onCancelReasonClick(position: Int, reason: String)
    }

    /**
     * Wraps the lambda in the interface; each call replaces any earlier listener.
     */
    fun setOnCancelReasonClickListener(click: (position: Int, reason: String) -> Unit) {
        cancelReasonClickListener = object : OnCancelReasonClickListener {
            override fun onCancelReasonClick(position: Int, reason: String) {
                click(position, reason)
            }
        }
    }

    /**
     * Inner, so it reads checkedPosition and the dialog's RecyclerView; it must be created after
     * reasonList is assigned.
     */
    internal inner class ReasonAdapter : ZYRecyclerViewAdapter<String>(dialogCancelReasonRv, reasonList, R.layout.item_dialog_cancel_reason) {

        /**
         * Rows whose position equals checkedPosition get the checked icon, all others the
         * unchecked one.
         */
        override fun bindData(holder: ZYViewHolder?, data: String?, position: Int) {

            holder!!
                    .setText(R.id.itemDialogCancelReasonNameTv, data)
                    .setImageResource(R.id.itemDialogCancelReasonNameIv, if (position == checkedPosition) R.mipmap.icon_pay_checked else R.mipmap.icon_pay_un_checked)
        }
    }
}
