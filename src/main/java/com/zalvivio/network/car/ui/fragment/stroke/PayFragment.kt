/*
 * Reads the order from the host activity's intent and shows its amount. On a tap it asks the pay
 * presenter for payment, and the result line then shows success or the error message.
 */
package com.zalvivio.network.car.ui.fragment.stroke

import android.os.Bundle
import com.zalvivio.network.car.model.EMessageInfo
import com.zalvivio.network.car.mvp.impl.PayPresenterImpl
import com.zalvivio.network.car.mvp.model.Payment
import com.zalvivio.network.car.mvp.presenter.PayPresenter
import com.zalvivio.network.car.ui.base.BaseFragment
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.pass.R
import kotlinx.android.synthetic.main.fragment_pay.*

/**
 * 支付: pays the finished trip given as "orderInfo" and shows the payment service's answer.
 */
class PayFragment : BaseFragment(), PayPresenter.PayView {

    private var attache: EMessageInfo.Attache? = null

    override fun getLayoutId() = R.layout.fragment_pay

    override fun initView(savedInstanceState: Bundle?) {
        // Reads the activity's intent, so the host must carry the Attache under "orderInfo".
        // Without a bill, the amount shows as "0.00元".
        attache = activity!!.intent.getSerializableExtra("orderInfo") as EMessageInfo.Attache?
        payMoneyTv.text = "${attache?.bill?.orderAmount ?: "0.00"}元"
    }

    override fun onViewClick() {
        ClickUtils.clickView(payBtn) {
            // Without both the order and the bill, the tap does nothing.
            val order = attache?.order ?: return@clickView
            val bill = attache?.bill ?: return@clickView
            showLoadingDialog()
            // orderAmount must parse as a Double.
            PayPresenterImpl(this).requestPayInfo(order.orderNum, "1", order.orderType.toInt(),
                    bill.orderAmount.toDouble())
        }
    }

    override fun processLogic() {
    }

    override fun requestPayInfoSuccess(payment: Payment) {
        hideLoadingDialog()
        // Any success callback is shown as paid; the Payment content isn't read.
        payResultTv.text = "支付成功"
    }

    override fun requestPayInfoFailed(errorMsg: String) {
        hideLoadingDialog()
        payResultTv.text = errorMsg
    }
}
