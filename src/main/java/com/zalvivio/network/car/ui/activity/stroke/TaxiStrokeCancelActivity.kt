/*
 * Shows a cancelled taxi order. The intent supplies an order type plus either a numeric id or an
 * order number, and init builds the service and starts the detail request. The request picks its
 * API by order type. Its success callback stores the result in order before initOrder copies it
 * into the views, so initOrder relies on order already being set. Every callback, success or
 * error, hides the loading dialog that obtainOrderDetail opened, and the complaints button offers
 * a phone call through a confirmation dialog.
 */
package com.zalvivio.network.car.ui.activity.stroke

import android.os.Bundle
import com.bumptech.glide.Glide
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.network.car.view.dialog.SweetInfoDialog
import com.zalvivio.pass.R
import com.zalvivio.pass.data.api.UserServiceProvider
import com.zalvivio.pass.data.model.MyJourneys
import com.zalvivio.pass.image.ImageOptions
import com.zalvivio.pass.util.ToolsUtils
import com.altetro.zy.widget.ToastUtil
import io.reactivex.functions.Function
import kotlinx.android.synthetic.main.activity_taxi_stroke_cancel.*

/**
 * <p>desc　出租车行程详情 </p>
 */
class TaxiStrokeCancelActivity : BaseActivity() {

    /**
     * 订单id
     */
    private var orderId = 0
    /**
     * 订单类型
     */
    private var orderType = 0
    /**
     * 订单编号
     */
    private var orderNo = ""
    // Created in init before obtainOrderDetail runs, since that method dereferences it with !!.
    private var orderService: UserServiceProvider? = null
    // Stays null until a successful detail response arrives; initOrder reads it with !! and must
    // only run after that assignment.
    private var order: MyJourneys.Body? = null

    override fun layoutId() = R.layout.activity_taxi_stroke_cancel

    override fun init(savedInstanceState: Bundle?) {
        //init date base on intent
        if (intent != null) {
            // Without the id extra all three fields keep their defaults, so orderType 0 sends
            // obtainOrderDetail to its else branch and no request is made.
            if (intent.hasExtra(EXTRA_ORDER_ID)) {
                orderId = intent.getIntExtra(EXTRA_ORDER_ID, 0)
                orderType = intent.getIntExtra(EXTRA_ORDER_TYPE, 0)
                orderNo = intent.getStringExtra(EXTRA_ORDER_NO)
            }
        }
        orderService = UserServiceProvider()
        obtainOrderDetail()
    }

    override fun getToolBarTitle() = "行程详情"

    override fun click() {
        super.click()
        ClickUtils.clickView(taxiStrokeCancelComplaintsBtn) {
            // Confirming dials the number and then closes the dialog; the call is only placed from
            // the confirm listener.
            val dialog = SweetInfoDialog(this)
            dialog.setHintText("拨打客服电话")
            dialog.setConfirmClickListener(object : SweetInfoDialog.ButtonClickListener {
                override fun onAction() {
                    ToolsUtils.callPhone(this@TaxiStrokeCancelActivity, passengerApp!!)
                    dialog.dismiss()
                }
            })
            dialog.show()
        }
    }

    override fun processLogic() {}

    /**
     * fills in driver, addresses, state and cancel reason from the loaded order
     */
    private fun initOrder() {
        //init driver info
        Glide.with(this).load(order!!.driver_cover)
                .apply(ImageOptions.avatarOptions())
                .into(taxiStrokeCancelDriverAvatarIv)
        // A blank surname leaves the name empty rather than showing the suffix on its own.
        taxiStrokeCancelDriverNameTv.text = if (order!!.driver_surname.isNullOrEmpty()) "" else order!!.driver_surname + "师傅"
        taxiStrokeCancelDriverPlateTv.text = if (order!!.number_plate.isNullOrEmpty()) "" else order!!.number_plate
        //init address
        taxiStrokeCancelStartAddressTv.text = when (orderType) {
            // Type 1 reads the order_* address fields and type 2 the appointment_* ones; any other
            // type shows a blank address.
            1 -> if (order!!.order_start_address.isNullOrEmpty()) "" else order!!.order_start_address
            2 -> if (order!!.appointment_start_address.isNullOrEmpty()) "" else order!!.appointment_start_address
            else -> ""
        }
        taxiStrokeCancelEndAddressTv.text = when (orderType) {
            1 -> if (order!!.order_end_address.isNullOrEmpty()) "" else order!!.order_end_address
            2 -> if (order!!.appointment_end_address.isNullOrEmpty()) "" else order!!.appointment_end_address
            else -> ""
        }
        //order status
        taxiStrokeCancelStateTv.text = "该订单已取消"
        //cancel reason
        taxiStrokeCancelReasonTv.text = "取消理由：${order!!.cancel_reason}"
    }

    /**
     * loads the order detail by order type
     */
    private fun obtainOrderDetail() {
        showLoadingDialog()
        // Type 1 looks up by orderId and type 2 by orderNo, so a type 2 launch needs
        // EXTRA_ORDER_NO to be present.
        when (orderType) {
            1 -> {
                // Each lambda returns null because the callbacks are typed to return Void?.
                orderService!!.getJourneyDetail("user.order.getorderdetail", orderId, Function<MyJourneys, Void?> {
                    hideLoadingDialog()
                    if (it.isSuccess) {
                        order = it.result
                        initOrder()
                    } else {
                        // Type 1 failures show the server's message, while type 2 shows a fixed
                        // text and also treats a null result as failure.
                        ToastUtil.show(it.errorMsg)
                    }
                    null
                }, Function<Void?, Void?> {
                    hideLoadingDialog()
                    null
                })
            }
            2 -> {
                orderService!!.getAppointmentDetail("user.appointment.orderinfo", orderNo, Function<MyJourneys, Void?> {
                    hideLoadingDialog()
                    if (it.isSuccess && it.result != null) {
                        order = it.result
                        initOrder()
                    } else {
                        ToastUtil.show("加载订单信息失败")
                    }
                    null
                }, Function<Void?, Void?> {
                    hideLoadingDialog()
                    null
                })
            }
            else -> hideLoadingDialog()
        }
    }

    // Intent extra keys; a caller must put EXTRA_ORDER_ID for any of the three to be read.
    companion object {
        const val EXTRA_ORDER_ID = "orderId"
        const val EXTRA_ORDER_TYPE = "orderType"
        const val EXTRA_ORDER_NO = "orderNo"
    }
    
}
