/*
 * Shows the driver and fare for a trip awaiting payment as one page of the host StrokeActivity's
 * MViewPager. setViewPager must be called before the view is created, because getLayoutId
 * registers a separately inflated copy of the layout at pager position 1. initView copies the
 * order's Attache from the activity into attache, and the click handlers then read it. The cost
 * button opens CostDetailsActivity with the bill JSON, distance, start coordinates and district,
 * the phone button dials the driver, and the pay button moves the activity to page 2.
 */
package com.zalvivio.network.car.ui.fragment.stroke

import android.os.Bundle
import com.bumptech.glide.Glide
import com.zalvivio.network.car.model.EMessageInfo
import com.zalvivio.network.car.ui.activity.order.CostDetailsActivity
import com.zalvivio.network.car.ui.activity.stroke.StrokeActivity
import com.zalvivio.network.car.ui.base.BaseFragment
import com.zalvivio.network.car.view.MViewPager
import com.zalvivio.pass.R
import com.zalvivio.pass.image.ImageOptions
import com.zalvivio.pass.util.JsonUtil
import com.zalvivio.pass.util.ToolsUtils
import com.jakewharton.rxbinding2.view.RxView
import com.altetro.zy.widget.ToastUtil
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.fragment_go_pay.*
import java.util.concurrent.TimeUnit
import org.json.JSONArray

class GoPayFragment : BaseFragment() {

    private var viewPager: MViewPager? = null

    /**
     * Must be called before the fragment's view is created, otherwise viewPager!! in getLayoutId
     * throws.
     */
    fun setViewPager(viewPager: MViewPager) {
        this.viewPager = viewPager
    }

    var attache: EMessageInfo.Attache? = null

    override fun getLayoutId(): Int {
        // 把本页视图登记到 ViewPager 的第 1 页
        val view = activity!!.layoutInflater.inflate(R.layout.fragment_go_pay, null, false)
        // The view registered here is a different inflation from the one onCreateView returns.
        viewPager!!.setViewForPosition(view, 1)
        return R.layout.fragment_go_pay
    }

    override fun initView(savedInstanceState: Bundle?) {
        initDriverInfo()
    }

    override fun onViewClick() {
        super.onViewClick()

        //费用详情
        RxView.clicks(goPayCostDetailBtn)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribeBy {
                    val bundle = Bundle()
                    bundle.putString("cost", JsonUtil.toJson(attache!!.bill))
                    bundle.putDouble("costDistance", attache!!.order!!.preDistance.toDouble())

                    // startPoint is parsed as a JSON array, and index 0 goes to costStartLat and
                    // index 1 to costStartLon; for example "[30.5,114.3]" gives 30.5 and 114.3.
                    val startPointArr = JSONArray(attache!!.order!!.startPoint)
                    bundle.putDouble("costStartLat", startPointArr.get(0).toString().toDouble())
                    bundle.putDouble("costStartLon", startPointArr.get(1).toString().toDouble())

                    bundle.putString("adCode", attache!!.order!!.startDistrictId)
                    forwardActivity(CostDetailsActivity::class.java, bundle)
                }

        //司机电话
        RxView.clicks(goPayDriverPhoneBtn)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribeBy { ToolsUtils.callPhone(activity!!, attache!!.order!!.driverPhone) }

        //去付款
        RxView.clicks(goPayBtn)
                .subscribeBy {
                    // This button has no throttle, and when attache is null a tap leaves the page
                    // unchanged.
                    if (attache != null)
                        (activity as StrokeActivity).switchPage(2)
                }
    }

    private fun initDriverInfo() {
        // When the activity returns null, the text fields keep their layout values and a toast
        // reports the failure instead.
        attache = (activity as StrokeActivity).getAttache()
        if (attache != null) {
            // A null bill, a null amount or an empty string all display "0.00".
            goPayMoneyTv.text = attache!!.bill?.orderAmount?.takeIf { it.isNotEmpty() } ?: "0.00"
            goPayPlateTv.text = if (attache!!.order!!.plateNumber.isEmpty()) "" else attache!!.order!!.plateNumber
            goPayCarModelTv.text = if (attache!!.order!!.carModel.isEmpty()) "" else attache!!.order!!.carModel
            goPayDriverNameTv.text = if (attache!!.order!!.driverName.isEmpty()) "" else attache!!.order!!.driverName

            goPayDriverScoreTv.text = if (attache!!.order!!.driverServerScore.isEmpty()) "" else attache!!.order!!.driverServerScore

            Glide.with(activity!!)
                    .load(attache!!.order!!.driverCover)
                    .apply(ImageOptions.avatarOptions())
                    .into(goPayDriverAvatarIv)
        } else
            ToastUtil.show("获取司机信息失败")
    }

    override fun processLogic() {

    }
}
