/*
 * Shows the user's password-free payment methods as a list fetched through PayPresenter and offers
 * actions on each one in action sheets. init wires the adapter to payMethodList, and the list is
 * only ever changed in place so the adapter keeps seeing the same instance. processLogic creates
 * the presenter and asks for the state, and onResume asks again. The success callback refills the
 * list, or shows the default layout when the result is null. The failure callback also shows the
 * default layout. Both close callbacks ask for the state again, so the rows follow each close
 * attempt.
 */
package com.zalvivio.network.car.ui.activity.pay

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.zalvivio.network.car.adapter.PayCenterAdapter
import com.zalvivio.network.car.model.PayAgreement
import com.zalvivio.network.car.mvp.impl.PayPresenterImpl
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.presenter.PayPresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.pass.R
import com.altetro.zy.adpter.ZYRecyclerViewAdapter
import com.altetro.zy.adpter.decoration.DividerDecoration
import com.altetro.zy.widget.ActionSheetDialog
import com.altetro.zy.widget.ToastUtil
import kotlinx.android.synthetic.main.activity_pay_center.*

class PayCenterActivity : BaseActivity(), PayPresenter.StateView {

    // Backed by the same list object as payMethodList, so clearing and refilling that list and
    // then calling notifyDataSetChanged is what redraws the rows.
    private var mAdapter: PayCenterAdapter? = null

    // 支付方式
    private var payMethodList: ArrayList<PayAgreement.PayMethod>? = null

    // 发起请求的presenter
    private var payPresenter: PayPresenter? = null

    override fun layoutId(): Int = R.layout.activity_pay_center

    override fun getToolBarTitle(): String? = "免密支付"

    override fun init(savedInstanceState: Bundle?) {
        // The list must exist before the adapter is built because the adapter is given this
        // instance. Assigning a new list later would leave the adapter on the old one.
        payMethodList = ArrayList()
        mAdapter = PayCenterAdapter(applicationContext,
                payCenterRecyclerView, payMethodList!!)
        payCenterRecyclerView.layoutManager = LinearLayoutManager(applicationContext)
        payCenterRecyclerView.addItemDecoration(DividerDecoration(
                ContextCompat.getColor(applicationContext, com.altetro.zy.R.color.gray_40), 1))
        payCenterRecyclerView.adapter = mAdapter
        mAdapter!!.setOnItemClickListener(object : ZYRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Row positions index payMethodList directly because the adapter shows that list
                // in order.
                val payMethod = payMethodList!![position]
                // A method named "ywt" with state 2 opens the unbind sheet. With state 3 it opens
                // the close sheet at position 0 and the priority sheet at position 2. Any other
                // state opens nothing, and any other name shows a toast.
                when {
                    payMethod.name == "ywt" -> {
                        when (payMethod.state) {
                            2 -> showState2Sheet()
                            3 -> {
                                when (position) {
                                    // 首项不显示“设置为优先”选项
                                    0 -> showState3Sheet()
                                    else -> showState3PrioritySheet()
                                }
                            }
                        }
                    }

                    else -> ToastUtil.show("暂不支持")
                }
            }
        })
    }

    override fun processLogic() {
        payPresenter = PayPresenterImpl(this)
        payPresenter!!.requestFreePayState()
        showLoadingDialog()
    }

    override fun onResume() {
        super.onResume()

        // 重新发起支付状态请求
        payPresenter!!.requestFreePayState()
        showLoadingDialog()
    }

    /**
     * 查询免密支付状态的成功回调
     */
    override fun requestFreePaySuccess(payAgreement: PayAgreement) {
        // Each state request is paired with showLoadingDialog, and this callback or the failure
        // callback hides it.
        hideLoadingDialog()

        val payMethods: List<PayAgreement.PayMethod>? = payAgreement.result

        // A null result counts as not opened. An empty list still shows the RecyclerView, just
        // with no rows.
        payMethods?.let {
            payMethodList!!.clear()
            payMethodList!!.addAll(it)
            mAdapter!!.notifyDataSetChanged()

            payCenterRecyclerView.visibility = View.VISIBLE
            payCenterDefaultLayout.visibility = View.GONE
        } ?: run {
            // 未开通状态
            payCenterRecyclerView.visibility = View.GONE
            payCenterDefaultLayout.visibility = View.VISIBLE
        }
    }

    /**
     * 查询免密支付状态的失败回调
     */
    override fun requestFreePayFailed(errorMsg: String) {
        // 失败==没有开通
        hideLoadingDialog()
        // The list keeps its previous rows and is only hidden.
        payCenterRecyclerView.visibility = View.GONE
        payCenterDefaultLayout.visibility = View.VISIBLE
    }

    /**
     * 关闭免密支付通道的回调结果
     */
    override fun requestCloseFreePaySuccess(result: Result) {
        // Fetches the state again so the list reflects the closed channel. The loading dialog is
        // hidden by the state callbacks.
        payPresenter!!.requestFreePayState()
        showLoadingDialog()
    }

    /**
     * 关闭免密支付通道的失败回调
     */
    override fun requestCloseFreePayFailed(errorMsg: String) {
        ToastUtil.show(errorMsg)
        // The state is fetched again even after a failure, so the list matches the server's view.
        payPresenter!!.requestFreePayState()
        showLoadingDialog()
    }

    private fun showState1Sheet() {
        val dialog = ActionSheetDialog(this@PayCenterActivity)
        dialog.builder().setTitle("请选择")
        dialog.setCancelable(false)
        dialog.addSheetItem("开通免密支付",
                Color.parseColor("#1AA9F5"),
                ActionSheetDialog.OnSheetItemClickListener { })
        dialog.addSheetItem("解绑银行卡",
                Color.parseColor("#1AA9F5"),
                ActionSheetDialog.OnSheetItemClickListener { })
        dialog.show()
    }

    private fun showState2Sheet() {
        val dialog = ActionSheetDialog(this@PayCenterActivity)
        dialog.builder().setTitle("请选择")
        dialog.setCancelable(false)
        dialog.addSheetItem("解绑银行卡",
                Color.parseColor("#1AA9F5"),
                object : ActionSheetDialog.OnSheetItemClickListener {
                    override fun onClick(which: Int) {
                        // The unbind action passes "ywt", while the close actions for state 3 pass
                        // "ywt_free".
                        payPresenter!!.requestCloseFreePay("ywt")
                    }
                })
        dialog.show()
    }

    private fun showState3Sheet() {
        val dialog = ActionSheetDialog(this@PayCenterActivity)
        dialog.builder().setTitle("请选择")
        dialog.setCancelable(false)
        dialog.addSheetItem("关闭免密支付",
                Color.parseColor("#1AA9F5"),
                object : ActionSheetDialog.OnSheetItemClickListener {
                    override fun onClick(which: Int) {
                        payPresenter!!.requestCloseFreePay("ywt_free")
                    }
                })
        dialog.show()
    }

    // Used only for state-3 rows below the first. Its close item sends the same request as
    // showState3Sheet.
    private fun showState3PrioritySheet() {
        val dialog = ActionSheetDialog(this@PayCenterActivity)
        dialog.builder().setTitle("请选择")
        dialog.setCancelable(false)
        dialog.addSheetItem("设置为优先免密支付方式",
                Color.parseColor("#1AA9F5"),
                ActionSheetDialog.OnSheetItemClickListener { })
        dialog.addSheetItem("关闭免密支付",
                Color.parseColor("#1AA9F5"),
                object : ActionSheetDialog.OnSheetItemClickListener {
                    override fun onClick(which: Int) {
                        payPresenter!!.requestCloseFreePay("ywt_free")
                    }
                })
        dialog.show()
    }
}
