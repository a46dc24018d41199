/*
 * Shows a booked ride's details: the fare, time, addresses and a map marker whose info window
 * counts down to departure, and lets the passenger cancel the ride. Order data arrives either as a
 * serialized extra in the intent or through an order-number query to OrderPresenter, whose success
 * callback feeds the same initInfo path. Cancelling goes through a confirm dialog to
 * OrderPresenter.cancelStroke, and the result comes back through the CancelView callbacks.
 * EventBus events can close the page or show a platform-cancel dialog. The activity registers with
 * EventBus in init and unregisters in onDestroy.
 */
package com.zalvivio.network.car.ui.activity.order

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import cn.iwgang.countdownview.CountdownView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.route.DrivePath
import com.zalvivio.network.car.event.AppointmentEvent
import com.zalvivio.network.car.event.RefreshEvent
import com.zalvivio.network.car.event.StrokeEvent
import com.zalvivio.network.car.model.EMessageInfo
import com.zalvivio.network.car.mvp.impl.OrderPresenterImpl
import com.zalvivio.network.car.mvp.impl.RouteSearchPresenterImpl
import com.zalvivio.network.car.mvp.model.Order
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.presenter.OrderPresenter
import com.zalvivio.network.car.mvp.presenter.RouteSearchPresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.vibrate.VibrateUtil
import com.zalvivio.network.car.view.dialog.SweetInfoDialog
import com.zalvivio.network.car.view.dialog.WarningDialog
import com.zalvivio.pass.R
import com.zalvivio.pass.util.JsonUtil
import com.zalvivio.pass.util.ToolsUtils
import com.zalvivio.pass.util.time.DateUtil
import com.jakewharton.rxbinding2.view.RxView
import com.altetro.zy.utils.StringUtil
import com.altetro.zy.utils.TimeUtils
import com.altetro.zy.widget.ToastUtil
import io.reactivex.rxkotlin.subscribeBy
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import java.text.DecimalFormat

/**
 * 预约成功
 */
@SuppressLint("SetTextI18n")
class AppointmentSuccessActivity : BaseActivity(), OrderPresenter.CancelView, OrderPresenter.DetailView, RouteSearchPresenter.RouteView {
    /**
     * Intent extra keys: "orderInfo" carries a serialized EMessageInfo.Attache, and "orderNumber"
     * triggers a detail query. INTENT_ORDER_TYPE_EXTRA is never read here, so orderType keeps its
     * default of 2.
     */
    companion object {
        val INTENT_ORDER_EXTRA = "orderInfo"
        val INTENT_ORDER_NUMBER_EXTRA = "orderNumber"
        val INTENT_ORDER_TYPE_EXTRA = "orderType"
    }

    /**
     * Set once in initMap and dereferenced with !! everywhere after that, so initMap must run
     * before any marker, camera or polyline call.
     */
    private var mAMap: AMap? = null
    /**
     * Holds only the marker from the latest addMarker call, because every call adds a new marker
     * to the map.
     */
    private var marker: Marker? = null
    private var startPointMarker: Marker? = null
    private var endPointMarker: Marker? = null
    private var markerTextView: TextView? = null

    private var routeSearchPresenter: RouteSearchPresenter? = null
    private var orderPresenter: OrderPresenter? = null
    /**
     * Filled either from the intent extra or from the parsed detail response. initInfo, the cancel
     * confirm action and getInfoWindowView all dereference it with !!, so it must be set before
     * they run.
     */
    var attache: EMessageInfo.Attache? = null
    private var markerInfoWindowTitle: AppCompatTextView? = null
    private var appointmentMarkerInfoWindowCountdownView: CountdownView? = null

    var orderNumber = ""
    var orderType = 2

    override fun layoutId(): Int = R.layout.activity_appointment_success
    /**
     * The map is set up before either data branch runs, because initInfo draws on mAMap. If both
     * extras are present, the page first renders from the extra and then again when the detail
     * query returns.
     */
    override fun init(savedInstanceState: Bundle?) {
        routeSearchPresenter = RouteSearchPresenterImpl(applicationContext, this)
        initMap(savedInstanceState)

        orderPresenter = OrderPresenterImpl(this, this)

        if (intent != null && intent.hasExtra(AppointmentSuccessActivity.INTENT_ORDER_EXTRA)) {
            attache = intent.getSerializableExtra(AppointmentSuccessActivity.INTENT_ORDER_EXTRA) as EMessageInfo.Attache
            // Vibrates for 400 ms, but only when the order arrives directly as an extra.
            VibrateUtil.vibrate(this, 400)
            initInfo()
        }

        if (intent != null && intent.hasExtra(AppointmentSuccessActivity.INTENT_ORDER_NUMBER_EXTRA)) {
            orderNumber = intent.getStringExtra(AppointmentSuccessActivity.INTENT_ORDER_NUMBER_EXTRA)
            // The second argument is orderType, which stays 2 here, and the third is a fixed 2.
            // The loading dialog this opens is closed by whichever detail callback fires.
            orderPresenter!!.queryOrderDetail(orderNumber, orderType, 2)
            showLoadingDialog()
        }

        EventBus.getDefault().register(this)
    }

    override fun getToolBarTitle(): String? {
        return "预约详情"
    }

    private fun initMap(savedInstanceState: Bundle?) {
        // MapView lifecycle forwarding starts here, and onDestroy forwards the matching destroy
        // call.
        findViewById<MapView>(R.id.appointmentSuccessMapView).onCreate(savedInstanceState)
        mAMap = findViewById<MapView>(R.id.appointmentSuccessMapView).map
        mAMap!!.uiSettings.isZoomControlsEnabled = false
        mAMap!!.uiSettings.isMyLocationButtonEnabled = false
        mAMap!!.uiSettings.isRotateGesturesEnabled = false
        mAMap!!.uiSettings.isTiltGesturesEnabled = false
        mAMap!!.mapType = AMap.MAP_TYPE_NORMAL
    }

    private fun initInfo() {
        // Formats the fare to two decimals. For example, a prePrice of 12.5 becomes "约12.50元",
        // which is 7 characters long.
        val text = "约${numFormat.format(attache!!.order!!.prePrice.toDouble())}元"
        val spannableString = SpannableStringBuilder(text)
        val foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.orange_bt))
        // 设置高亮样式一 : 改变颜色
        spannableString.setSpan(foregroundColorSpan, 1, text.length - 1, SpannableString.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<AppCompatTextView>(R.id.appointmentSuccessMoneyTv).text = spannableString

        findViewById<AppCompatTextView>(R.id.appointmentSuccessTimeTv).text = DateUtil.getFriendlyTime(attache!!.order!!.appointmentTime)

        findViewById<AppCompatTextView>(R.id.appointmentSuccessStartAddressTv).text = attache!!.order!!.startAddress
        findViewById<AppCompatTextView>(R.id.appointmentSuccessEndAddressTv).text = attache!!.order!!.endAddress

        // The passenger line is set only when isChangePassenger is exactly "1". It shows
        // "<name>乘车", or blank if no name was given.
        if (!StringUtil.isEmpty(attache!!.order!!.isChangePassenger) && attache!!.order!!.isChangePassenger == "1") {
            findViewById<AppCompatTextView>(R.id.appointmentSuccessPassengerTv).text = if (StringUtil.isEmpty(attache!!.order!!.changePassengerName))
                ""
            else "${attache!!.order!!.changePassengerName}乘车"
        }

        // Points are JSON arrays in [longitude, latitude] order, so index 1 becomes the latitude
        // and index 0 the longitude when building the LatLng.
        val startPoint = JSONArray(attache!!.order!!.startPoint)
        val endPoint = JSONArray(attache!!.order!!.endPoint)
        val startLat = LatLng(startPoint.get(1).toString().toDouble(), startPoint.get(0).toString().toDouble())
        // Placing the marker also opens its info window, which builds the countdown view.
        addMarker(startLat)

        mAMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(startLat, 15.0f))

        // Reveals the detail container and hides the empty layout, undoing the state set by
        // queryOrderDetailFailed. Only after this is the cancel action offered in the toolbar.
        findViewById<FrameLayout>(R.id.appointmentSuccessContainerFrame).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.emptyLayout).visibility = View.GONE
        setToolbarRightTitle("取消用车")
    }

    /**
     * Route result from RouteSearchPresenter. Indexing the first and last entries requires at
     * least one point in latLngList.
     */
    override fun routeSuccess(latLngList: List<LatLng>, routeRoadNameList: List<String>,
                              drivePath: DrivePath) {
        // The location marker and a zoom-13 camera go on the route start, which is wider than the
        // zoom-15 view initInfo uses for the start point.
        addMarker(latLngList[0])
        mAMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngList[0], 13.0f))
        // Draws the route as a 40-pixel-wide textured gradient line.
        mAMap!!.addPolyline(PolylineOptions().setCustomTexture(BitmapDescriptorFactory
                .fromResource(R.mipmap.map_alr_night))
                .addAll(latLngList).setUseTexture(true).useGradient(true).width(40f))
        startPointMarker = mAMap!!.addMarker(MarkerOptions()
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_start_point))
                .draggable(true))
        // A zIndex of 99 keeps the start and end markers above the polyline.
        startPointMarker!!.zIndex = 99f
        startPointMarker!!.position = latLngList[0]

        endPointMarker = mAMap!!.addMarker(MarkerOptions()
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_end_point))
                .draggable(true))
        endPointMarker!!.zIndex = 99f
        endPointMarker!!.position = latLngList[latLngList.size - 1]
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppointmentEvent(event: AppointmentEvent) {
        // Type 1 closes the page. Other AppointmentEvent types are ignored.
        if (event.type == 1) {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStrokeEvent(event: StrokeEvent) {
        when (event.type) {
            // Only type 1002 is handled, and event.content must not be null because of the !!.
            1002 -> showPlatformCancelDialog(event.content!!)
        }
    }

    private fun showPlatformCancelDialog(content: String) {
        val warningDialog = WarningDialog(this)
        warningDialog.setIcon(R.mipmap.icon_dialog_warning)
        warningDialog.setContent("对不起，您的订单已被平台取消\n理由：$content")
        warningDialog.setConfirmText("我知道了")
        warningDialog.setCancelText("联系客服")
        // Both buttons close the page. The second button also dials passengerApp after finishing.
        warningDialog.setCallback { isConfirm ->
            if (isConfirm) {
                finish()
            } else {
                finish()
                ToolsUtils.callPhone(this, passengerApp!!)
            }
        }
        warningDialog.show()
    }

    override fun click() {
        super.click()
        // Taps on the toolbar's right button open a confirm dialog, and only the confirm button
        // sends the cancellation.
        RxView.clicks(findViewById<AppCompatTextView>(R.id.toolbar_right_btn)).subscribeBy(
                onNext = {
                    val dialog = SweetInfoDialog(this)
                    dialog.setHintText("您确定取消此次用车？")
                            .setCancelButtonText("不取消")
                            .setConfirmButtonText("取消用车")
                    dialog.setCancelClickListener { }
                    dialog.setConfirmClickListener {
                        dialog.dismiss()

                        // Cancels with a fixed reason string and two empty arguments. The outcome
                        // arrives in cancelStrokeSuccess or cancelStrokeError, both of which close
                        // the loading dialog.
                        orderPresenter!!.cancelStroke(attache!!.order!!.orderNum, "与司机协商一致", "", "")

                        showLoadingDialog()
                    }
                    dialog.show()
                }
        )
    }

    override fun processLogic() {
    }


    override fun queryOrderDetailSuccess(order: Order) {
        hideLoadingDialog()
        // Converts order.result to JSON and parses it back into an Attache, so the detail response
        // reaches initInfo in the same shape as the intent extra.
        attache = JsonUtil.parseJson(JsonUtil.toJson(order.result), EMessageInfo.Attache::class.java)
        initInfo()
    }

    override fun queryOrderDetailFailed(errorMsg: String) {
        hideLoadingDialog()
        // Swaps in the empty layout with the server's error text. No toolbar cancel title is set
        // on this path.
        findViewById<FrameLayout>(R.id.appointmentSuccessContainerFrame).visibility = View.GONE
        findViewById<LinearLayout>(R.id.emptyLayout).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.emptyView).text = errorMsg
    }

    override fun cancelStrokeSuccess(result: Result) {
        hideLoadingDialog()
        ToastUtil.show("取消成功")
        finish()
    }

    override fun cancelStrokeError(errorMsg: String) {
        hideLoadingDialog()
        ToastUtil.show(errorMsg)
    }

    /**
     * Each call adds another marker and re-installs the shared info window adapter. showInfoWindow
     * then makes AMap call getInfoWindow, which builds a fresh countdown view.
     */
    private fun addMarker(lng: LatLng) {
        marker = mAMap!!.addMarker(MarkerOptions()
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_net_car_location))
                .draggable(true))
        mAMap!!.setInfoWindowAdapter(infoWindowAdapter)
        marker!!.zIndex = 99f
        marker!!.position = lng
        marker!!.showInfoWindow()
    }

    /**
     * getInfoWindow supplies the whole custom window view, built by getInfoWindowView.
     */
    private val infoWindowAdapter = object : AMap.InfoWindowAdapter {
        override fun getInfoContents(marker: Marker?): View {
            return null!!
        }

        override fun getInfoWindow(marker: Marker?): View {
            return getInfoWindowView()
        }
    }

    var markerContent = ""
    private var numFormat: DecimalFormat = DecimalFormat("0.00")
    private var numFormat2: DecimalFormat = DecimalFormat("0")
    /**
     * Builds a new view on every call and replaces the countdown reference, so onDestroy stops
     * only the most recent countdown.
     */
    private fun getInfoWindowView(): View {
        val infoWindowView = layoutInflater.inflate(R.layout.include_appointment_marker_info_window, null, false)
        markerInfoWindowTitle = infoWindowView.findViewById(R.id.appointmentMarkerInfoWindowTitleTv)
        appointmentMarkerInfoWindowCountdownView = infoWindowView.findViewById(R.id.appointmentMarkerInfoWindowCountdownView)

        // Milliseconds from now until the appointment time. This is negative once the appointment
        // has passed, and the countdown starts from this value.
        val time = TimeUtils.toMillis(attache!!.order!!.appointmentTime) - System.currentTimeMillis()
        appointmentMarkerInfoWindowCountdownView!!.start(time)
        appointmentMarkerInfoWindowCountdownView!!.setOnCountdownIntervalListener(1000) { _, _ -> }
        val hoursLeft = time / 1000 / 60 / 60f
        markerContent = "距出发时间 | "

        if (hoursLeft < 1) {
            markerContent = "距出发时间 | "
        }

        // Two hours or more past the appointment, the title reads as late and the countdown is
        // hidden. For example, 3 hours past gives -10,800,000, which is at or below -7,200,000.
        if (time <= -2 * 60 * 60 * 1000) {
            markerContent = "暂未出发 | 司机已迟到"
            appointmentMarkerInfoWindowCountdownView?.visibility = View.GONE
        }

        // Checked last, so an orderState of "30" overrides the late text. It also rewrites the
        // page hint outside the info window.
        if (attache!!.orderState == "30") {
            markerContent = "派单失败"
            findViewById<AppCompatTextView>(R.id.appointmentSuccessHintTv).text = "很抱歉,\n暂时没有空闲车辆，我们的客服会联系您。"
            appointmentMarkerInfoWindowCountdownView?.visibility = View.GONE
        }

        markerInfoWindowTitle?.text = markerContent

        val remainTime = TimeUtils.toMillis(attache!!.order!!.appointmentTime) - System.currentTimeMillis()
        return infoWindowView
    }

    override fun onDestroy() {
        // Stops the map view, stops the last countdown, posts RefreshEvent(true) for other
        // subscribers, then unregisters from EventBus.
        findViewById<MapView>(R.id.appointmentSuccessMapView).onDestroy()
        super.onDestroy()
        appointmentMarkerInfoWindowCountdownView?.stop()
        EventBus.getDefault().post(RefreshEvent(true))
        EventBus.getDefault().unregister(this@AppointmentSuccessActivity)
    }
}
