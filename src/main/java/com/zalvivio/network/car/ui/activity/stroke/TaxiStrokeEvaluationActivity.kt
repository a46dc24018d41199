/*
 * Collects a passenger's star rating, tag choices and free text for one order and submits them.
 * init takes the order id, number and type from a JSON payment extra, lets separate order extras
 * override them, and then fetches the order detail according to the type. When the detail arrives,
 * initOrder fills in the driver header. The rating bar switches the tags the grid shows between
 * two sets and clears any selection. The grid's checkbox listeners fill selectEvaluationList and
 * chooseList, and the commit click joins the selected tags into a JSON body. Destroying the screen
 * posts a refresh event.
 */
package com.zalvivio.network.car.ui.activity.stroke

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.AppCompatCheckBox
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.bumptech.glide.Glide
import com.zalvivio.network.car.event.RefreshEvent
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.network.car.view.dialog.SweetInfoDialog
import com.zalvivio.pass.R
import com.zalvivio.pass.data.api.UserServiceProvider
import com.zalvivio.pass.data.model.BaseBody
import com.zalvivio.pass.data.model.MyJourneys
import com.zalvivio.pass.data.model.ReceivePayment
import com.zalvivio.pass.image.ImageOptions
import com.zalvivio.pass.util.JsonUtil
import com.zalvivio.pass.util.ToolsUtils
import com.altetro.zy.widget.ToastUtil
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable
import kotlinx.android.synthetic.main.activity_taxi_stroke_evaluation.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.text.DecimalFormat

/**
 * 订单评价
 */
class TaxiStrokeEvaluationActivity : BaseActivity() {

    /**
     * Parsed from EXTRA_PAYMENT. Its attache supplies the order id, number and type when the other
     * order extras are absent.
     */
    private var payment: ReceivePayment? = null

    /**
     * Set only by a successful detail request. commitEvaluation reads driver_id from it and
     * refuses to submit while it is null.
     */
    private var order: MyJourneys.Body? = null

    /**
     * Type 1 looks the order up by orderId and type 2 by orderNo. orderNo is also sent with the
     * evaluation.
     */
    private var orderId = 0
    private var orderType = 0

    private var mAdapter: GridViewAdapter? = null

    private var orderService: UserServiceProvider? = null

    private var orderNo = ""

    /**
     * Backing list of the grid. It is refilled in place, so the same adapter shows the new tags
     * after notifyDataSetChanged.
     */
    private var evaluationList = ArrayList<String>()

    private val level1 = arrayListOf("态度恶劣", "绕路", "危险驾驶")

    private val level2 = arrayListOf("态度很好", "聊得来", "驾驶平稳")

    /**
     * Checkboxes the user has checked, kept so that a rating change can uncheck them. Unchecking a
     * box by hand does not remove it from this list.
     */
    private var chooseList = ArrayList<AppCompatCheckBox>()

    /**
     * Texts of the currently checked tags, with no duplicates, in the order they were checked.
     */
    private var selectEvaluationList = ArrayList<String>()

    override fun layoutId(): Int = R.layout.activity_taxi_stroke_evaluation

    override fun init(savedInstanceState: Bundle?) {
        if (intent != null) {
            if (intent.hasExtra(EXTRA_PAYMENT)) {
                payment = JsonUtil.parseJson(intent.getStringExtra(EXTRA_PAYMENT), ReceivePayment::class.java)
            }
        }

        if (payment != null) {
            // attache must be non-null whenever a payment was parsed, or these lines throw.
            orderId = payment!!.attache!!.orderId
            orderNo = payment!!.attache!!.orderNumber
            orderType = payment!!.attache!!.orderType
        }

        if (intent != null) {
            // Read after the payment, so these extras win when both are present. EXTRA_ORDER_NO is
            // expected to come with EXTRA_ORDER_ID.
            if (intent.hasExtra(EXTRA_ORDER_ID)) {
                orderId = intent.getIntExtra(EXTRA_ORDER_ID, 0)
                orderNo = intent.getStringExtra(EXTRA_ORDER_NO)
                orderType = intent.getIntExtra(EXTRA_ORDER_TYPE, 0)
            }
        }

        orderService = UserServiceProvider()

        // The response arrives later and calls initOrder, which sets the rating and so fires the
        // listener registered below.
        obtainOrderDetail()

        // The grid starts with the level2 tags. The rating listener replaces them on every change.
        evaluationList.addAll(level2)

        mAdapter = GridViewAdapter()
        taxiStrokeEvaluationSatisfactionGv.adapter = mAdapter

        taxiStrokeEvaluationRatingBar.setOnRatingBarChangeListener { _, rating, _ ->
            if (rating < 3) {
                evaluationList.clear()
                evaluationList.addAll(level1)
                mAdapter!!.notifyDataSetChanged()
            } else {
                evaluationList.clear()
                evaluationList.addAll(level2)
                mAdapter!!.notifyDataSetChanged()
            }

            // Unchecking each stored box fires its listener, which removes the tag text. Both
            // lists are then cleared, so no choice from the previous tag set survives.
            chooseList.toObservable().subscribeBy(onNext = { item ->
                item.isChecked = false
            })

            chooseList.clear()
            selectEvaluationList.clear()

        }

    }

    override fun getToolBarTitle(): String? = "评价"


    @SuppressLint("SetTextI18n")
    private fun initOrder() {

        // The "0.00" pattern formats 12.5 as "12.50".
        val decimalFormat = DecimalFormat("0.00")

        Glide.with(this)
                .load(order!!.driver_cover).apply(ImageOptions.avatarOptions())
                .into(taxiStrokeEvaluationDriverAvatarIv)

        taxiStrokeEvaluationDriverNameTv.text = if (order!!.driver_surname.isNullOrEmpty()) "" else "${order!!.driver_surname}师傅"

        taxiStrokeEvaluationDriverPlateTv.text = if (order!!.number_plate.isNullOrEmpty()) "" else order!!.number_plate

        // An empty order_start_address selects appointment_total, otherwise order_total is used.
        // For example, an order_total of 23.456 shows "¥23.46".
        taxiStrokeEvaluationPriceTv.text = "¥${if (order!!.order_start_address.isNullOrEmpty()) decimalFormat.format(order!!.appointment_total) else decimalFormat.format(order!!.order_total)}"

        // Setting the rating fires the rating listener, which reloads level2 and resets any
        // selection.
        taxiStrokeEvaluationRatingBar.rating = 5.0f

    }

    override fun click() {
        super.click()

        ClickUtils.clickView(taxiStrokeEvaluationCommitBtn) {

            if (verify()) {
                val builder = StringBuilder()

                // Joins the tags in checked order and adds a comma after each tag except the last
                // element. For example, ["绕路","危险驾驶"] becomes "绕路,危险驾驶".
                selectEvaluationList.toObservable().subscribeBy(onNext = {
                    item ->
                    builder.append(item)

                    if (item != selectEvaluationList[selectEvaluationList.size - 1])
                        builder.append(",")
                })

                // Both keys are always present. The object is sent as a string and the free text
                // may be empty.
                val content = JSONObject()
                content.put("selectEvaluation", builder.toString())
                content.put("inputEvaluation", taxiStrokeEvaluationContentEt.text.toString())

                // The float rating is widened to a Double, so 4.5f is sent as 4.5.
                commitEvaluation(taxiStrokeEvaluationRatingBar.rating.toDouble(), content)
            }

        }

        ClickUtils.clickView(taxiStrokeEvaluationComplaintsBtn) {

            val dialog = SweetInfoDialog(this)

            dialog.setHintText("拨打客服电话")
            // Confirming dials passengerApp and then closes the dialog. Cancelling does nothing.
            dialog.setConfirmClickListener(object : SweetInfoDialog.ButtonClickListener {
                override fun onAction() {
                    ToolsUtils.callPhone(this@TaxiStrokeEvaluationActivity, passengerApp!!)
                    dialog.dismiss()
                }
            })
            dialog.show()

        }

    }

    override fun processLogic() {

    }

    private fun obtainOrderDetail() {

        showLoadingDialog()

        // Type 1 is looked up by orderId and type 2 by orderNo. Any other value sends no request
        // and hides the loading dialog.
        when (orderType) {
            // On success the server's result replaces order and fills the header. On failure the
            // server's errorMsg is shown. The error callback only hides the loading dialog.
            1 -> orderService!!.getJourneyDetail("user.order.getorderdetail", orderId,
                Function<MyJourneys, Void> { journeys ->
                    hideLoadingDialog()
                    if (journeys.isSuccess) {
                        order = journeys.result
                        initOrder()
                    } else {
                        ToastUtil.show(journeys.errorMsg)
                    }
                    null
                },
                Function<Void?, Void> { throwable ->
                    hideLoadingDialog()
                    null
                })

            2 -> orderService!!.getAppointmentDetail("user.appointment.orderinfo", orderNo,
                Function<MyJourneys, Void> { journeys ->
                    hideLoadingDialog()

                    // Unlike type 1, this branch also requires a non-null result before using it.
                    if (journeys.isSuccess && journeys.result != null) {
                        order = journeys.result
                        initOrder()
                    } else {
                        ToastUtil.show("加载订单信息失败")
                    }
                    null
                },
                Function<Void?, Void> { throwable ->
                    hideLoadingDialog()
                    null
                })

            else -> hideLoadingDialog()
        }
    }

    private fun commitEvaluation(score: Double, content: JSONObject) {
        // Blocks submitting when the detail failed to load or the type was neither 1 nor 2.
        if (order == null) {
            ToastUtil.show("加载订单信息失败")
            return
        }
        showLoadingDialog()
        // Sends the score, orderNo, the JSON text and the driver of the loaded order.
        orderService!!.submitEvaluateNow("user.user.comment", score, orderNo, content.toString(), order!!.driver_id,
            Function<BaseBody, Void> { journeys ->
                hideLoadingDialog()
                // A response that is not successful and a network error both show the same failure
                // toast.
                if (journeys.isSuccess) {
                    val body = journeys.result
                    // Only status 1 shows the server message and closes the screen. Any other
                    // result shows the server message and leaves the screen open.
                    if (body!!.status == 1) {
                        ToastUtil.show(body.message)
                        finish()
                    } else {
                        ToastUtil.show(body.message)
                    }
                } else {
                    ToastUtil.show("评价提交失败")
                }
                null
            },
            Function<Void?, Void> { throwable ->
                hideLoadingDialog()
                ToastUtil.show("评价提交失败")
                null
            })
    }

    /**
     * Reads evaluationList directly, so the count and the items follow whichever tag set the
     * rating listener loaded.
     */
    inner class GridViewAdapter : BaseAdapter() {
        override fun getItem(position: Int): Any {
            return evaluationList[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return evaluationList.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView
            val holder: ViewHolder

            val content = evaluationList[position]

            if (convertView == null) {
                // The holder is stored in the view's tag, so a recycled view reuses its checkbox
                // lookup.
                convertView = layoutInflater.inflate(R.layout.item_evaluation_grid_view, null, false)
                holder = ViewHolder(convertView)
                convertView!!.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }

            holder.box.text = content

            // Replaced on every bind, so the box reports for its current text. Checking adds the
            // text once and records the box. Unchecking removes the text.
            holder.box.setOnCheckedChangeListener { _, isChecked ->

                if (isChecked && !selectEvaluationList.contains(content)) {
                    selectEvaluationList.add(content)
                    chooseList.add(holder.box)
                }
                if (!isChecked && selectEvaluationList.contains(content)) {
                    selectEvaluationList.remove(content)
                }
            }

            return convertView!!
        }

        inner class ViewHolder(itemView: View) {

            var box: AppCompatCheckBox = itemView.findViewById(R.id.itemEvaluationBox)
        }
    }

    private fun verify(): Boolean {
        // Only a rating of exactly 0 blocks submitting, with a toast. Any nonzero rating passes.
        if (taxiStrokeEvaluationRatingBar.rating == 0f) {
            ToastUtil.show("请给司机评分")
            return false
        }

        return true
    }

    override fun onDestroy() {
        // Posted on every destroy, whether or not an evaluation was submitted.
        EventBus.getDefault().post(RefreshEvent(true))
        super.onDestroy()
    }

    companion object {

        /**
         * Intent keys: EXTRA_PAYMENT holds a ReceivePayment as JSON, and the other three carry the
         * order identity directly.
         */
        const val EXTRA_PAYMENT = "payment"
        const val EXTRA_ORDER_ID = "orderId"
        const val EXTRA_ORDER_TYPE = "orderType"
        const val EXTRA_ORDER_NO = "orderNo"
    }


}
