/*
 * Shows the details of one taxi trip: the driver, plate and rating, the trip time, the start and
 * end addresses, and the passenger's own rating and evaluation tags. init reads the order extras,
 * creates the service and presenter, binds the grid adapter to commentList, then calls
 * obtainOrderDetail. The response callback stores the body in order and calls initOrder, which
 * fills every view from it. orderType decides both which request is sent and whether the regular
 * or the appointment fields are shown. The complaint button opens a confirm dialog that dials
 * passengerApp.
 */
package com.zalvivio.network.car.ui.activity.stroke

import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.zalvivio.network.car.adapter.TaxiEvaluationGridAdapter
import com.zalvivio.network.car.mvp.impl.OrderPresenterImpl
import com.zalvivio.network.car.mvp.model.Order
import com.zalvivio.network.car.mvp.presenter.OrderPresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.network.car.view.dialog.SweetInfoDialog
import com.zalvivio.pass.R
import com.zalvivio.pass.data.api.UserServiceProvider
import com.zalvivio.pass.data.model.MyJourneys
import com.zalvivio.pass.image.ImageOptions
import com.zalvivio.pass.util.ToolsUtils
import com.altetro.zy.utils.StringUtil
import com.altetro.zy.utils.TimeUtils
import com.altetro.zy.widget.ToastUtil
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable
import kotlinx.android.synthetic.main.activity_taxi_stroke_details.*
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/***
 * 方法描述：TaxiJourneyDetails
 */
class TaxiStrokeDetailsActivity : BaseActivity(), OrderPresenter.DetailView {

    override fun layoutId(): Int {
        return R.layout.activity_taxi_stroke_details
    }

    override fun getToolBarTitle(): String? {
        return "行程详情"
    }

    /**
     * The extras are read only when EXTRA_ORDER_ID is present; otherwise orderId and orderType
     * stay 0, and obtainOrderDetail falls into its else branch. The adapter must be attached
     * before obtainOrderDetail, because initOrder dereferences commentAdapter with !!.
     */
    override fun init(savedInstanceState: Bundle?) {
        if (intent != null && intent.hasExtra(EXTRA_ORDER_ID)) {
            orderId = intent.getIntExtra(EXTRA_ORDER_ID, 0)
            orderType = intent.getIntExtra(EXTRA_ORDER_TYPE, 0)
            orderNo = intent.getStringExtra(EXTRA_ORDER_NO)
        }
        orderService = UserServiceProvider()
        orderPresenter = OrderPresenterImpl(this)

        commentAdapter = TaxiEvaluationGridAdapter(this, commentList)
        taxiStrokeDetailsEvaluationSatisfactionGv.adapter = commentAdapter
        obtainOrderDetail()
    }

    override fun processLogic() {

    }

    /**
     * The presenter query made in obtainOrderDetail reports back here, but the page is filled only
     * from the orderService responses.
     */
    override fun queryOrderDetailSuccess(order: Order) {

    }

    override fun queryOrderDetailFailed(errorMsg: String) {

    }

    override fun click() {
        super.click()
        // Confirming the dialog places the call and then dismisses it; cancelling leaves the
        // dialog's own behaviour unchanged.
        ClickUtils.clickView(taxiStrokeDetailsComplaintsBtn) {
            val serviceTelDialog = SweetInfoDialog(this@TaxiStrokeDetailsActivity)
            serviceTelDialog.setHintText("拨打客服电话")
            serviceTelDialog.setConfirmClickListener(object : SweetInfoDialog.ButtonClickListener {
                override fun onAction() {
                    ToolsUtils.callPhone(this@TaxiStrokeDetailsActivity, passengerApp!!)
                    serviceTelDialog.dismiss()
                }
            })
            serviceTelDialog.show()
        }
    }

    /**
     * Needs order to be non-null. It is called only after a successful response has assigned it.
     */
    private fun initOrder() {
        Glide.with(this)
                .load(order!!.driver_cover)
                .apply(ImageOptions.avatarOptions())
                .into(taxiStrokeDetailsDriverAvatarIv)
        taxiStrokeDetailsDriverNameTv.text = if (order!!.driver_surname.isNullOrEmpty()) "" else order!!.driver_surname + "师傅"
        taxiStrokeDetailsDriverPlateTv.text = if (order!!.number_plate.isNullOrEmpty()) "" else order!!.number_plate
        taxiStrokeDetailsDriverScore.rating = order!!.driver_server_score
        // For example, an end time of 5 March 14:30 is turned into milliseconds by
        // TimeUtils.parseMillis and shown as "03月05日 14:30". Any orderType other than 1 or 2 shows
        // an empty string.
        taxiStrokeDetailsTimeTv.text = when (orderType) {
            1 -> {
                if (order!!.end_time.isNullOrEmpty()) "" else dateFormat.format(Date(TimeUtils.parseMillis(order!!.end_time)))
            }
            2 -> {
                if (order!!.appointment_end_time.isNullOrEmpty()) "" else dateFormat.format(Date(TimeUtils.parseMillis(order!!.appointment_end_time)))
            }
            else -> ""
        }
        taxiStrokeDetailsStartAddressTv.text = when (orderType) {
            1 -> {
                if (order!!.order_start_address.isNullOrEmpty()) "" else order!!.order_start_address
            }
            2 -> {
                if (order!!.appointment_start_address.isNullOrEmpty()) "" else order!!.appointment_start_address
            }
            else -> ""
        }
        taxiStrokeDetailsEndAddressTv.text = when (orderType) {
            1 -> {
                if (order!!.order_end_address.isNullOrEmpty()) "" else order!!.order_end_address
            }
            2 -> {
                if (order!!.appointment_end_address.isNullOrEmpty()) "" else order!!.appointment_end_address
            }
            else -> ""
        }
        // The payment text is fixed and does not read any order field.
        taxiStrokeDetailsPayMethodTv.text = "已现金支付"
        taxiStrokeDetailsScore.rating = order!!.comment_score
        // comment_content is parsed as a JSON object. When it is empty, neither branch runs and
        // both evaluation views keep their layout visibility.
        if (order!!.comment_content.isNotEmpty()) {
            val commentContentObject = JSONObject(order!!.comment_content)
            if (commentContentObject.optString("selectEvaluation") != null && !StringUtil.isEmpty(commentContentObject.optString("selectEvaluation"))) {
                val selectEvaluation = commentContentObject.optString("selectEvaluation")
                // A value such as "准时,礼貌" splits into two tags appended to commentList. The
                // Observable has no scheduler, so every item is added synchronously before
                // notifyDataSetChanged runs.
                selectEvaluation.split(",").toObservable().subscribeBy {
                    commentList.add(it)
                }
                commentAdapter!!.notifyDataSetChanged()
                taxiStrokeDetailsEvaluationSatisfactionGv.visibility = View.VISIBLE
            } else {
                taxiStrokeDetailsEvaluationSatisfactionGv.visibility = View.GONE
            }
            // The free-text evaluation is shown when present; otherwise its view is hidden.
            if (commentContentObject.optString("inputEvaluation") != null && !StringUtil.isEmpty(commentContentObject.optString("inputEvaluation"))) {
                taxiStrokeDetailsEvaluationContentTv.text = commentContentObject.optString("inputEvaluation")
            } else {
                taxiStrokeDetailsEvaluationContentTv.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the loading dialog first. Each success or error callback below hides it, and the
     * callbacks return null.
     */
    private fun obtainOrderDetail() {
        showLoadingDialog()
        orderPresenter!!.queryOrderDetail(orderNo, orderType, 1)
        // Type 1 is looked up by numeric orderId and type 2 by orderNo; any other type only
        // triggers the presenter query and hides the loading dialog.
        if (orderType == 1) {
            orderService!!.getJourneyDetail("user.order.getorderdetail", orderId,
                    Function { myJourneys ->
                        hideLoadingDialog()
                        // Type 1 checks only isSuccess and shows the server's errorMsg on failure.
                        // Type 2 also requires a non-null result and shows a fixed message on
                        // failure.
                        if (myJourneys.isSuccess()) {
                             order = myJourneys.result
                            initOrder()
                        } else {
                            ToastUtil.showToast(myJourneys.errorMsg)
                        }
                        null
                    },
                    Function {
                        hideLoadingDialog()
                        null
                    })
        } else if(orderType == 2){
            orderService!!.getAppointmentDetail("user.appointment.orderinfo", orderNo,
                Function { myJourneys ->
                    hideLoadingDialog()
                    if (myJourneys.isSuccess()  && myJourneys.result != null) {
                        order = myJourneys.result
                        initOrder()
                    } else {
                        ToastUtil.showToast("加载订单信息失败")
                    }
                    null
                },
                Function {
                    hideLoadingDialog()
                    null
                })
        } else {
            hideLoadingDialog()
        }


    }

    /**
     * Intent extra keys that a caller must set: the order id, the type (1 or 2) and the order
     * number.
     */
    companion object {
        const val EXTRA_ORDER_ID = "orderId"
        const val EXTRA_ORDER_TYPE = "orderType"
        const val EXTRA_ORDER_NO = "orderNo"
    }

    /**
     * Null until a detail response succeeds. All of initOrder reads from it.
     */
    private var order: MyJourneys.Body? = null
    private var orderId = 0
    private var orderType = 0
    private var orderService: UserServiceProvider? = null
    private var orderPresenter: OrderPresenter? = null
    private var commentAdapter: TaxiEvaluationGridAdapter? = null
    private var orderNo = ""
    /**
     * The same list instance is handed to the adapter, so appending to it and calling
     * notifyDataSetChanged refreshes the grid.
     */
    private var commentList = arrayListOf<String>()
    /**
     * Formats as month, day, hour and minute with Chinese unit characters, for example "12月31日
     * 08:05".
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA)
}
