/*
 * Collects complaint text for the order passed in the launching intent and sends it through an
 * order presenter. A live counter under the text field shows the text's length out of 100. The
 * submit button checks the length before calling the presenter. The presenter answers through
 * complaintsSuccess or complaintsFailed. On success, a dialog appears and closes the activity when
 * confirmed.
 */
package com.zalvivio.network.car.ui.activity.stroke

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import com.zalvivio.network.car.model.EMessageInfo
import com.zalvivio.network.car.mvp.impl.OrderPresenterImpl
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.presenter.OrderPresenter
import com.zalvivio.network.car.mvp.presenter.OrderPresenter.ComplaintsView
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.view.dialog.RemindDialog
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.altetro.zy.widget.ToastUtil
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_stroke_complaints.*
import java.util.concurrent.TimeUnit

class StrokeComplaintsActivity : BaseActivity(), ComplaintsView {
    override fun layoutId(): Int {
        return R.layout.activity_stroke_complaints
    }
    private var orderPresenter: OrderPresenter? = null
    private var order: EMessageInfo.OrderInfo? = null

    @SuppressLint("SetTextI18n")
    override fun init(savedInstanceState: Bundle?) {
        if (intent != null && intent.hasExtra(EXTRA_ORDER)) {
            // Without the extra, order stays null.
            order = intent.getSerializableExtra(EXTRA_ORDER) as EMessageInfo.OrderInfo
        }
        // The presenter gets this activity as its view, so its results come back to
        // complaintsSuccess and complaintsFailed.
        orderPresenter = OrderPresenterImpl(this)
        RxTextView.textChanges(complaintsContentEt)
                .subscribeBy(
                        onError = {
                        },
                        onNext = {
                            if (!TextUtils.isEmpty(it)) {
                                // Text of 100 or fewer characters updates the counter; for
                                // example, 42 characters shows 42/100. Longer text leaves the
                                // counter at its last value and shows a warning instead.
                                if (it.toString().length <= 100) {
                                    complaintsContentHintTv.text = "${it.toString().length}/100"
                                } else {
                                    ToastUtil.showWarning("您输入的内容太多啦")
                                }
                            } else {
                                complaintsContentHintTv.text = "0/100"
                            }
                        })
    }

    override fun processLogic() {
    }

    /**
     * 初始化点击事件监听器
     */
    override fun click() {
        super.click()
        // After the first tap, repeated taps within two seconds are dropped.
        RxView.clicks(complaintsCancelBtn).throttleFirst(2, TimeUnit.SECONDS)
                .subscribeBy(onError = {

                }, onNext = {

                })
        RxView.clicks(complaintsSubmitBtn).subscribeBy(onError = {

        }, onNext = {
            val length = complaintsContentEt.text.length
            if (length < 0 || length > 5) {
                // Reached only when the length is above 5, since a length is never negative. For
                // example, 6 characters submits and 5 shows the warning. orderType is converted
                // with toInt before sending.
                orderPresenter!!.complaints(order!!.orderNum, order!!.orderType.toInt(), complaintsContentEt.text.toString())
            } else {
                ToastUtil.showWarning("投诉内容不得少于6个字")
            }
        })
    }

    override fun getToolBarTitle(): String? {
        return "投诉司机"
    }

    override fun complaintsSuccess(result: Result) {
        RemindDialog(this)
                .setContent("客服将尽快联系您~请耐心等待，谢谢！")
                .setOnRemindDialogConfirmClickListener {
                    finish()
                }.show()
    }

    override fun complaintsFailed(errorMsg: String) {
        ToastUtil.showError(errorMsg)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * Key under which callers put the serialized order into the launching intent.
         */
        val EXTRA_ORDER = "orderInfo"
    }

}
