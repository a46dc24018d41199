/*
 * Shows a ride's fare breakdown in a list, in one of two modes chosen from the launching intent.
 * If a cost JSON extra is present, it is parsed and shown at once, with an extra final-payment
 * row. Otherwise the start coordinates are reverse-geocoded to a city code, the presenter is asked
 * for an estimate, and a loading dialog stays up until estimatedCostDetail or estimatedCostFailed
 * arrives. Both paths end in initInfo, which fills the shared costs list that CostAdapter reads by
 * position. The toolbar's right button opens the pricing rules for the stored city code and car
 * type.
 */
package com.zalvivio.network.car.ui.activity.order

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.amap.api.maps.model.LatLng
import com.zalvivio.network.car.model.Cost
import com.zalvivio.network.car.mvp.impl.OrderPresenterImpl
import com.zalvivio.network.car.mvp.model.EstimatedCost
import com.zalvivio.network.car.mvp.presenter.OrderPresenter
import com.zalvivio.network.car.ui.activity.help.NetCarPricingRulesActivity
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.network.car.util.amap.AmapGeocoder
import com.zalvivio.pass.R
import com.zalvivio.pass.util.GsonUtils
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_cost_details.*
import kotlinx.android.synthetic.main.layout_toolbar.*
import kotlinx.android.synthetic.main.item_cost_detail.view.*
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * 费用明细
 */
class CostDetailsActivity : BaseActivity(), OrderPresenter.EstimatedView {

    /**
     * Keys for the intent extras read in init; the pricing-rules screen reuses the city-code key.
     */
    companion object {
        const val TAG = "CostDetailsActivity"
        /**出发点纬度*/
        const val EXTRA_START_LAT = "costStartLat"
        /**出发点经度*/
        const val EXTRA_START_LON = "costStartLon"
        /**预估里程*/
        const val EXTRA_DISTANCE = "costDistance"
        /**预估用时*/
        const val EXTRA_MINUTES = "costMinutes"
        /**费用*/
        const val EXTRA_COST = "cost"
        /**行程预估行车时间*/
        const val EXTRA_STROKE_DURATION = "strokeDuration"
        /**adcode*/
        const val EXTRA_ORDER_AD_CODE = "adCode"
        /**车型*/
        const val EXTRA_ORDER_ORDER_CAR_TYPE = "orderCarType"
    }

    /**
     * 预估费用数组
     */
    private var costs: ArrayList<Cost>? = null

    /**
     * 订单
     */
    private var orderPresenter: OrderPresenter? = null
    /**
     * recycleView 适配器
     */
    private var mAdapter: CostAdapter? = null

    private var costStartLat: Double = 0.0

    private var costStartLon: Double = 0.0

    private var costDistance: Double = 0.0

    private var costMinutes: Int = 0

    private var strokeDuration: Int = 0

    private var isShowFinalPay = false

    private val numFormat = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))

    private var orderAdCode: String = ""

    private var orderCarType: Int = 0


    override fun layoutId(): Int = R.layout.activity_cost_details

    override fun init(savedInstanceState: Bundle?) {
        costs = arrayListOf<Cost>()
        mAdapter = CostAdapter()
        orderPresenter = OrderPresenterImpl(this)
        // Estimate mode reads the trip figures; isShowFinalPay may still be switched on below if a
        // cost JSON is also present.
        if (intent != null && intent.hasExtra(EXTRA_DISTANCE)) {
            isShowFinalPay = false
            costDistance = intent.getDoubleExtra(EXTRA_DISTANCE, 0.0)
            costMinutes = intent.getIntExtra(EXTRA_MINUTES, 0)
            costStartLat = intent.getDoubleExtra(EXTRA_START_LAT, 0.0)
            costStartLon = intent.getDoubleExtra(EXTRA_START_LON, 0.0)
            strokeDuration = intent.getIntExtra(EXTRA_STROKE_DURATION, 0)
        }
        if (intent != null && intent.hasExtra(EXTRA_ORDER_AD_CODE)) {
            orderAdCode = intent.getStringExtra(EXTRA_ORDER_AD_CODE)
        }
        if (intent != null && intent.hasExtra(EXTRA_ORDER_ORDER_CAR_TYPE)) {
            orderCarType = intent.getIntExtra(EXTRA_ORDER_ORDER_CAR_TYPE, 0)
        }
        // A cost extra always wins and selects final-payment mode, whatever other extras were
        // sent.
        if (intent != null && intent.hasExtra(EXTRA_COST)) {
            isShowFinalPay = true
        }
        if (isShowFinalPay) {
            val json = intent.getStringExtra(EXTRA_COST)
           LogUtils.log("费用详情："+GsonUtils.parse(json))
            // In final-payment mode only the distance and stroke duration are needed, for the
            // mileage and duration row labels.
            costDistance = intent.getDoubleExtra(EXTRA_DISTANCE, 0.0)
            strokeDuration = intent.getIntExtra(EXTRA_STROKE_DURATION, 0)
            val cost = GsonUtils.toObj(json, EstimatedCost.Cost::class.java)
            initInfo(cost)
        } else {
            // The estimate request waits for the geocoder's city code; the location is sent as
            // "longitude,latitude".
            AmapGeocoder()
                    .reverseGeocode(this, LatLng(costStartLat, costStartLon))
                    .toAddress { _, regeocodeAddress ->
                        orderPresenter!!.getEstimatedCost(
                                costDistance,//里程
                                costMinutes,//时间
                                regeocodeAddress.adCode,// 城市编码
                                costStartLon.toString() + "," + costStartLat)// 出发地经度,纬度
                    }
            // The dialog is shown right after the asynchronous request starts and is hidden in
            // both presenter callbacks.
            showLoadingDialog()
        }

        val layoutManager = LinearLayoutManager(this@CostDetailsActivity)
        layoutManager.isAutoMeasureEnabled = true
        costDetailRv.layoutManager = layoutManager
        costDetailRv.adapter = mAdapter
    }

    override fun getToolBarTitle(): String? {
        return "费用详情"
    }

    override fun setToolbarRightTitle(): String {
        return "计价规则"
    }

    override fun processLogic() {

    }

    override fun click() {
        super.click()
        // Passes the city code and car type on; the car type travels under the plain key
        // "carType".
        RxView.clicks(toolbar_right_btn)
                .subscribeBy { _ ->
                    val bundle = Bundle()
                    bundle.putString(EXTRA_ORDER_AD_CODE, orderAdCode)
                    bundle.putInt("carType", orderCarType)
                    forwardActivity(NetCarPricingRulesActivity::class.java, bundle)
                }
    }

    /**
     * Presenter success callback for estimate mode.
     */
    override fun estimatedCostDetail(estimatedCost: EstimatedCost) {
        hideLoadingDialog()
        initInfo(estimatedCost.cost!!)
    }

    /**
     * 初始化费用详情
     *
     * @param cost 费用
     */
    @SuppressLint("SetTextI18n")
    private fun initInfo(cost: EstimatedCost.Cost) {
        costDetailTotalMoneyTv.text = numFormat.format(cost.orderAmount) + "元"
        costs!!.add(Cost("起步价", numFormat.format(cost.startPrice).toDouble().toString() + "元"))
        costs!!.add(Cost("里程费(" + costDistance + "公里)", numFormat.format(cost.milesFee).toDouble().toString() + "元"))
        costs!!.add(Cost("时长费(" + strokeDuration + "分钟)", numFormat.format(cost.timeFee).toDouble().toString() + "元"))
        costs!!.add(Cost("远程费", numFormat.format(cost.longDistanceFee).toDouble().toString() + "元"))
        costs!!.add(Cost("合计", numFormat.format(cost.subTotal).toDouble().toString() + "元"))
        // Rates outside (0, 1) show no discount; inside it, the rate is scaled by 10, e.g. 0.85 ->
        // "8.5折".
        if (cost.dynamicDiscountRate <= 0 || cost.dynamicDiscountRate >= 1) {
            costs!!.add(Cost("动态折扣", "无折扣"))
        } else {
            val discount = numFormat.format(cost.dynamicDiscountRate * 10).toDouble()
            costs!!.add(Cost("动态折扣", discount.toString() + "折"))
        }
        costs!!.add(Cost("优惠券抵扣", numFormat.format(cost.couponAmount).toDouble().toString() + "元"))
        // The list therefore has 7 rows in estimate mode and 8 in final-payment mode, which the
        // adapter's position arithmetic relies on.
        if (isShowFinalPay) {
            costs!!.add(Cost("最终支付", numFormat.format(cost.orderAmount).toDouble().toString() + "元"))
        }
        // The adapter reads costs directly, so it must be told after rows are appended.
        mAdapter!!.notifyDataSetChanged()
        codeDetailContainerFrame!!.visibility = View.VISIBLE
        emptyLayout!!.visibility = View.GONE
    }

    /**
     * Presenter failure callback: hides the breakdown and shows the error text instead.
     */
    override fun estimatedCostFailed(errorMsg: String) {
        hideLoadingDialog()
        codeDetailContainerFrame!!.visibility = View.GONE
        emptyLayout!!.visibility = View.VISIBLE
        emptyView!!.text = errorMsg
    }

    inner class CostAdapter : RecyclerView.Adapter<CostAdapter.CostHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CostHolder {
            var layoutId = R.layout.item_cost_detail
            // 合计之后的那一行换成分隔线布局
            if (viewType == costs!!.size - if (!isShowFinalPay) 3 else 4) {
                layoutId = R.layout.ic_under_line
            }
            val view = layoutInflater.inflate(layoutId, parent, false)
            return CostHolder(view)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: CostHolder, position: Int) {
            val cost = costs!![position]
            // The divider layout may lack these views, so the synthetic lookups can be null and
            // binding is skipped.
            if (holder!!.itemView.itemCostCategoryNameTv != null) {
                holder.itemView.itemCostCategoryNameTv.text = cost.name
            }
            if (holder.itemView.itemCostMoneyTv != null) {
                holder.itemView.itemCostMoneyTv.text = cost.value
                // The last three amounts turn orange: positions 4–6 in estimate mode, 5–7
                // (discount, coupon, final payment) in final-payment mode.
                if (position == costs!!.size - 1 || position == costs!!.size - 2 || position == costs!!.size - 3) {
                    holder.itemView.itemCostMoneyTv.setTextColor(ContextCompat.getColor(this@CostDetailsActivity, R.color.orange_bt))
                }
            }

        }

        inner class CostHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

        /**
         * Making every position its own type lets onCreateViewHolder choose the layout by
         * position.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        override fun getItemCount(): Int {
            return if (costs == null) 0 else costs!!.size
        }
    }
}
