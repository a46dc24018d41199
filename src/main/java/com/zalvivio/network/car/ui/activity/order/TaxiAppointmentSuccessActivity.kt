/*
 * Shows the confirmation screen for a booked taxi ride: the driver's avatar, name, plate and
 * rating, the departure time and both addresses. init takes either a serialized ReceiveOrder from
 * the intent and fills the views through initDriver, or an order number, in which case obtainOrder
 * fetches a MyJourneys detail and initDriverFromDetail fills the views. initDriverFromDetail also
 * rebuilds a ReceiveOrder.Body into extraOrder. extraOrder, orderNo and driverPhone are shared
 * state that the click handlers read to open the trip screen, dial the driver or cancel the order.
 * EventBus registration in init and unregistration in onDestroy bracket the subscribers that close
 * the screen.
 */
package com.zalvivio.network.car.ui.activity.order

import android.os.Bundle
import com.bumptech.glide.Glide
import com.zalvivio.network.car.event.CancelTaxiOrderEvent
import com.zalvivio.network.car.event.RefreshEvent
import com.zalvivio.network.car.event.Stroke2Event
import com.zalvivio.network.car.ui.activity.stroke.TaxiStrokeActivity
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.network.car.view.dialog.CancelReasonDialog
import com.zalvivio.pass.R
import com.zalvivio.pass.data.api.OrderServiceProvider
import com.zalvivio.pass.data.api.UserServiceProvider
import com.zalvivio.pass.data.model.BaseBody
import com.zalvivio.pass.data.model.MyJourneys
import com.zalvivio.pass.data.model.ReceiveOrder
import com.zalvivio.pass.image.ImageOptions
import com.zalvivio.pass.util.ToolsUtils
import com.zalvivio.pass.util.JsonUtil
import com.zalvivio.pass.util.time.DateUtil
import com.altetro.zy.widget.ToastUtil
import io.reactivex.functions.Function
import kotlinx.android.synthetic.main.activity_taxi_appointment_success.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaxiAppointmentSuccessActivity : BaseActivity() {

    /**
     * Set only from the attache of the intent's ReceiveOrder; initDriver reads it.
     */
    private var order: ReceiveOrder.Body? = null
    /**
     * Set only when the detail request returns a non-null result.
     */
    private var appOrder: MyJourneys.Body? = null
    /**
     * Created empty in init so initDriverFromDetail always has an object to attach its rebuilt
     * body to; the confirm button forwards it under "orderInfo".
     */
    private var extraOrder: ReceiveOrder? = null
    private var extraBody: ReceiveOrder.Body? = null
    private var userService: UserServiceProvider? = null
    private var orderService: OrderServiceProvider? = null
    /**
     * Empty until an extra supplies it; the cancel request sends it as the order to cancel.
     */
    private var orderNo: String = ""
    private var isAppointment = "1"
    /**
     * Stays empty until a driver is shown; the call button passes it to callPhone.
     */
    private var driverPhone = ""

    companion object {
        const val EXTRA_ORDER = "receiveOrder"
        const val EXTRA_ORDER_NO = "orderNo"
    }

    override fun layoutId(): Int {
        return R.layout.activity_taxi_appointment_success
    }

    override fun init(savedInstanceState: Bundle?) {
        userService = UserServiceProvider()
        orderService = OrderServiceProvider()
        extraOrder = ReceiveOrder()
        // The two extras are checked separately; if both are present, the order-number branch runs
        // second, overwrites orderNo and starts a fetch whose result replaces the shown values.
        if (null != intent && intent.hasExtra(EXTRA_ORDER)) {
            extraOrder = intent.getSerializableExtra(EXTRA_ORDER) as ReceiveOrder
            extraOrder?.let {
                orderNo = it.attache.order_num
                order = it.attache
                initDriver()
            } ?: run {
                showLoadingDialog()
                ToastUtil.show("获取司机信息失败")
            }
        }
        if (null != intent && intent.hasExtra(EXTRA_ORDER_NO)) {
            orderNo = intent.getStringExtra(EXTRA_ORDER_NO)
            obtainOrder()
        }
        // Paired with the unregister in onDestroy; registering twice would make EventBus throw.
        EventBus.getDefault().register(this)
    }

    override fun getToolBarTitle(): String? {
        return "预约成功"
    }

    override fun click() {
        super.click()
        // extraOrder is either the intent's order or the one whose attache initDriverFromDetail
        // replaced.
        ClickUtils.clickView(taxiAppointmentConfirmBtn) {
            val bundle = Bundle()
            bundle.putSerializable("orderInfo", extraOrder)
            forwardActivity(TaxiStrokeActivity::class.java, bundle)
        }
        ClickUtils.clickView(taxiAppointmentCallDriverBtn) {
            ToolsUtils.callPhone(this@TaxiAppointmentSuccessActivity, driverPhone)
        }
        ClickUtils.clickView(taxiAppointmentCancelBtn) {
            val cancelReasonDialog = CancelReasonDialog(this)
            cancelReasonDialog.setOnCancelReasonClickListener { _, reason ->
                showLoadingDialog()
                // Sends the reason picked in the dialog together with the current orderNo and
                // fixed codes.
                orderService!!.cancelOrder("user.order.cancel", orderNo, reason, "2", "023",
                        Function<BaseBody, Void?> { body ->
                            LogUtils.log("取消订单:" + JsonUtil.toJson(body))
                            // Success needs both the transport flag and result.success == 1; every
                            // branch hides the loading dialog, and only success finishes the
                            // screen.
                            val isSuccess = body.isSuccess && body.result!!.success == 1
                            if (isSuccess) {
                                hideLoadingDialog()
                                ToastUtil.show(body.result!!.message)
                                finish()
                            } else {
                                hideLoadingDialog()
                                ToastUtil.show(body.errorMsg)
                            }
                            // The callbacks are typed to return Void?, so null is the only
                            // possible return value.
                            null
                        },
                        Function<Throwable, Void?> { error->
                            hideLoadingDialog()
                            // Falls back to a fixed message when the throwable has no message.
                            ToastUtil.show(error.message ?: "取消订单失败")
                            LogUtils.log("取消订单失败：" + JsonUtil.toJson(error))
                            null
                        }
                )
            }
            cancelReasonDialog.show()
        }
    }

    override fun processLogic() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelTaxiOrderEvent(event: CancelTaxiOrderEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStroke2Event(event: Stroke2Event) {
        LogUtils.log("收到后台取消")
        // Types 21 and 22 both close the screen; other types are only logged.
        when (event.type) {
            21 -> {
                finish()
            }
            22 -> {
                finish()
            }
        }
    }

    private fun initDriver() {
        order?.let {
            driverPhone = it.driver_phone
            Glide.with(this)
                    .load(it.driver_cover)
                    .apply(ImageOptions.avatarOptions())
                    .into(taxiAppointmentDriverAvatarIv)
            // A null or empty surname gives an empty label; otherwise a fixed suffix is appended
            // to the surname.
            taxiAppointmentDriverNameTv.text = if (it.driver_surname.isNullOrEmpty()) "" else it.driver_surname + "师傅"
            taxiAppointmentDriverPlateTv.text = if (it.number_plate.isNullOrEmpty()) "" else it.number_plate

            // Here the score arrives as a string: null or empty shows 0 stars, and "4.5" is parsed
            // to 4.5 stars.
            taxiAppointmentDriverScore.rating = if (it.driver_server_score.isNullOrEmpty()) 0F else it.driver_server_score.toFloat()
            // The "出发时间：" prefix is shown even when no time is present; only the formatted time is
            // left out.
            taxiAppointmentTimeTv.text = if (it.appointment_time.isNullOrEmpty()) "出发时间：" else "出发时间：" + DateUtil.getFriendlyTime(it.appointment_time)
            taxiAppointmentStartAddressTv.text = if (it.start_addr.isNullOrEmpty()) "" else it.start_addr
            taxiAppointmentEndAddressTv.text = if (it.end_addr.isNullOrEmpty()) "" else it.end_addr
        }
    }

    private fun initDriverFromDetail() {
        appOrder?.let {
            driverPhone = it.driver_phone
            Glide.with(this)
                    .load(it.driver_cover)
                    .apply(ImageOptions.avatarOptions())
                    .into(taxiAppointmentDriverAvatarIv)
            taxiAppointmentDriverNameTv.text = if (it.driver_surname.isNullOrEmpty()) "" else it.driver_surname + "师傅"
            taxiAppointmentDriverPlateTv.text = if (it.number_plate.isNullOrEmpty()) "" else it.number_plate

            // The detail model already holds a numeric score, so it is assigned without parsing.
            taxiAppointmentDriverScore.rating = it.driver_server_score
            taxiAppointmentTimeTv.text = if (it.appointment_start_time.isNullOrEmpty()) "出发时间：" else "出发时间：" + DateUtil.getFriendlyTime(it.appointment_start_time)
            taxiAppointmentStartAddressTv.text = if (it.appointment_start_address.isNullOrEmpty()) "" else it.appointment_start_address
            taxiAppointmentEndAddressTv.text = if (it.appointment_end_address.isNullOrEmpty()) "" else it.appointment_end_address

            isAppointment = "2"
            // Converts the detail into the ReceiveOrder.Body shape the trip screen receives when
            // launched with EXTRA_ORDER; numeric ids and scores become strings.
            extraBody = ReceiveOrder.Body()
            extraBody?.apply {
                order_num = it.appointment_number
                is_appointment = "1"
                driver_id = it.driver_id.toString()
                driver_phone = it.driver_phone
                driver_cover = it.driver_cover
                driver_name = it.driver_name
                driver_surname = it.driver_surname
                driver_company = it.driver_company
                driver_score = it.comment_score.toString()
                driver_server_score = it.driver_server_score.toString()
                number_plate = it.number_plate
                orderState = it.order_state
                orderPrice = it.order_total
            }
            // extraOrder was created in init, so this attaches the rebuilt body rather than
            // skipping.
            extraOrder?.attache = extraBody
        }
    }

    private fun obtainOrder() {
        showLoadingDialog()
        // The loading dialog is hidden in both callbacks; a failed flag or null result only shows
        // a toast and leaves the views empty.
        userService!!.getAppointmentDetail("user.appointment.orderinfo", orderNo,
                Function<MyJourneys, Void?> { body ->
                    hideLoadingDialog()
                    if (body.isSuccess && body.result != null) {
                        appOrder = body.result
                        initDriverFromDetail()
                    }else ToastUtil.show("加载订单信息失败")
                    null
                },
                Function<Void?, Void?> {
                    hideLoadingDialog()
                    null
                }
        )
    }

    override fun onBackPressed() {
        // The dialog is hidden after super, so it does not stay attached to a closing window.
        super.onBackPressed()
        hideLoadingDialog()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Posted on every destroy, including after a cancel or an event-driven finish; it is sent
        // after unregistering, so this activity does not receive its own event.
        EventBus.getDefault().post(RefreshEvent(true))
        super.onDestroy()
    }
}
