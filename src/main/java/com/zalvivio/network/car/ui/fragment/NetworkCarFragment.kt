/*
 * Drives a ride-hailing home screen: a map with a draggable pick-up marker, start and destination
 * pickers, a scrolling notice strip and an ad dialog. Location fixes from locate fill
 * startLocation, cache it, place the marker and ask the location presenter for nearby drivers. The
 * driver reply triggers a route search, and the route's duration becomes the marker's caption.
 * Moving the map re-reads the marker's position, reverse-geocodes it into startLocation and
 * repeats the driver query. Presenters call back through the view interfaces, while EventBus
 * events bring picked addresses, push notices, refresh requests and platform cancellations.
 */
package com.zalvivio.network.car.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.route.DrivePath
import com.zalvivio.frame1.util.LogUtil
import com.zalvivio.network.car.event.NewMsgEvent
import com.zalvivio.network.car.event.PoiEvent
import com.zalvivio.network.car.event.RefreshMsgEvent
import com.zalvivio.network.car.event.Stroke2Event
import com.zalvivio.network.car.model.MLocation
import com.zalvivio.network.car.mvp.impl.AdPresenterImpl
import com.zalvivio.network.car.mvp.impl.LocationPresenterImpl
import com.zalvivio.network.car.mvp.impl.OrderPresenterImpl
import com.zalvivio.network.car.mvp.impl.RouteSearchPresenterImpl
import com.zalvivio.network.car.mvp.model.Ad
import com.zalvivio.network.car.mvp.model.DriverInfo
import com.zalvivio.network.car.mvp.model.ProgressOrder
import com.zalvivio.network.car.mvp.presenter.AdPresenter
import com.zalvivio.network.car.mvp.presenter.LocationPresenter
import com.zalvivio.network.car.mvp.presenter.OrderPresenter
import com.zalvivio.network.car.mvp.presenter.RouteSearchPresenter
import com.zalvivio.network.car.ui.activity.app.BrowserActivity
import com.zalvivio.network.car.ui.activity.map.PoiSearchActivity
import com.zalvivio.network.car.ui.base.BaseFragment
import com.zalvivio.network.car.util.CacheKeys
import com.zalvivio.network.car.util.EventTracker
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.network.car.util.ToastUtils
import com.zalvivio.network.car.util.amap.AMapUtils
import com.zalvivio.network.car.view.dialog.ActivityAdDialog
import com.zalvivio.network.car.view.dialog.PlatformCancelDialog
import com.zalvivio.network.car.view.marquee.MarqueeLayoutAdapter
import com.zalvivio.pass.R
import com.zalvivio.pass.data.model.MapLocation
import com.zalvivio.pass.rx.RxSchedulers
import com.zalvivio.pass.util.GsonUtils
import com.zalvivio.pass.util.Logger
import com.zalvivio.pass.util.ScreenUtils
import com.zalvivio.pass.util.SharedPrefsHelper
import com.altetro.zy.utils.TimeUtils
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_network_car.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the view for four presenters and as a location listener; all callbacks work on the
 * shared fields below, so the order in which they arrive matters.
 */
class NetworkCarFragment : BaseFragment(), OrderPresenter.ProgressView,
        LocationPresenter.DriverView, RouteSearchPresenter.RouteView, AdPresenter.LoadView, AMapLocationListener {

    /**
     * Set once in initMap from the map view; every later !! on it assumes initMap has already run.
     */
    private var aMap: AMap? = null
    /**
     * The single pick-up marker made by addMarker; until it exists, camera-change handling returns
     * early.
     */
    private var marker: Marker? = null
    /**
     * Pick-up point, replaced on each fix in locate and edited by PoiEvent and by camera moves; it
     * must be non-null before the destination picker may open.
     */
    private var startLocation: MLocation? = null
    private var orderPresenter: OrderPresenter? = null
    private var locationPresenter: LocationPresenter? = null
    private var routePresenter: RouteSearchPresenter? = null
    private var adLoadPresenter: AdPresenter? = null
    private var marqueeLayoutAdapter: MarqueeLayoutAdapter<String>? = null
    /**
     * Latest fix from locate; reportLocation and onResume send nothing while it is null.
     */
    private var currentLocation: AMapLocation? = null
    /**
     * Points at the caption TextView of the most recently inflated info window; markerText writes
     * nothing while it is null.
     */
    private var markerTextView: TextView? = null
    // 是否为起点地址
    private var isStartAddress = true

    private val progressList = ArrayList<ProgressOrder.Progress>()
    private val marqueeAdList = ArrayList<Ad.A>()
    private val pushMsgList = ArrayList<JSONObject>()
    private val marqueeStrList = ArrayList<String>()
    /**
     * Lets driver icons be drawn only for the first nearby-driver reply; later replies still start
     * a route but add no icons.
     */
    private var isFirst = true
    /**
     * Cleared after the ad dialog is shown, so later location fixes stop requesting ads.
     */
    private var isShowAdBanner = true

    @SuppressLint("HardwareIds")
    private fun deviceId(): String {
        val mTelephonyMgr = activity!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val mDeviceId = if (mTelephonyMgr.deviceId != null) {
            mTelephonyMgr.deviceId
        } else {
            Settings.Secure.getString(activity!!.contentResolver, Settings.Secure.ANDROID_ID)
        }
        return mDeviceId
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_network_car
    }

    /**
     * Builds the presenters before anything can call back into them, then the map, then the click
     * streams; each click stream drops repeat taps for three seconds after the first.
     */
    private fun init(savedInstanceState: Bundle?) {
        orderPresenter = OrderPresenterImpl(this)
        locationPresenter = LocationPresenterImpl(this)
        routePresenter = RouteSearchPresenterImpl(activity!!, this)
        adLoadPresenter = AdPresenterImpl(this)
        initMap(savedInstanceState)
        RxView.clicks(network_location_btn)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe {
                    locate(true)
                    // Besides re-running the location, reports the locate-button tap to the event
                    // tracker with type "11".
                    share("11")
                }

        /**
         * 搜索起点
         */
        RxView.clicks(network_start_address_tv)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe {
                    // The flag must be set before the picker opens, since onPoiEvent uses it to
                    // decide which field the returned address fills.
                    isStartAddress = true
                    val inputTip = Intent(activity, PoiSearchActivity::class.java)
                    inputTip.putExtra("address_type", 1)
                    startActivity(inputTip)
                }
        /**
         * 搜索终点
         */
        RxView.clicks(network_end_address_tv)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe {
                    // The destination picker receives the start point serialised as JSON, so it
                    // only opens once a start location exists; otherwise a toast asks the user to
                    // choose a start manually.
                    if (startLocation != null) {
                        isStartAddress = false
                        val inputTip = Intent(activity, PoiSearchActivity::class.java)
                        inputTip.putExtra("address_type", 2)
                        inputTip.putExtra("m_location", GsonUtils.parse(startLocation))
                        startActivity(inputTip)
                    } else {
                        ToastUtils.instance.show("定位信号弱，请手动选择起点")
                    }
                }
    }

    override fun processLogic() {
    }

    /**
     * Order matters: init creates the presenters and map, EventBus registration enables the
     * subscribers, and locate then starts delivering fixes.
     */
    override fun initView(savedInstanceState: Bundle?) {
        init(savedInstanceState)
        EventBus.getDefault().register(this)
        locate(true)

    }

    private fun reportLocation() {
        if (currentLocation != null) {
            // Coordinates are sent longitude first, e.g. "106.5,29.5".
            orderPresenter!!.reportLocation("${currentLocation!!.longitude},${currentLocation!!.latitude}", deviceId())
        }
    }

    /**
     * The map view must receive onCreate with the saved bundle before its map is read; the
     * lifecycle overrides below forward the other calls.
     */
    private fun initMap(bundle: Bundle?) {
        network_map_view.onCreate(bundle)
        aMap = network_map_view.map
        // 自定义定位蓝点图标
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_new))
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(-1560302809)
        // 自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(5f)
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(1275046695)
        aMap!!.uiSettings.isZoomControlsEnabled = false
        aMap!!.uiSettings.isMyLocationButtonEnabled = false
        aMap!!.uiSettings.isRotateGesturesEnabled = false
        aMap!!.uiSettings.isTiltGesturesEnabled = false
        aMap!!.isMyLocationEnabled = true
        aMap!!.myLocationStyle = myLocationStyle
        aMap!!.setMyLocationType(1)
        aMap!!.mapType = 1
        // Starting camera position at ZOOM_LEVEL; a cached location below replaces it, and live
        // fixes replace that in turn.
        val location = LatLng(29.5485459345, 106.5371014946)
        LogUtil.d("-->initMapOptions moveCamera")
        aMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(location, ZOOM_LEVEL))
        aMap!!.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition?) {

            }

            // Because addMarker places the marker by screen pixels, after each camera move its
            // position is the map point under that pixel; that point becomes the new start
            // coordinates.
            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                marker ?: return
                if (startLocation != null) {
                    startLocation!!.latitude = marker!!.position.latitude
                    startLocation!!.longitude = marker!!.position.longitude
                }
                // The address fields and the start text are filled inside the toAddress callback,
                // not on this line.
                AMapUtils().reverseGeocode(activity!!, marker!!.position).toAddress { address, regeocodeAddress ->
                    startLocation?.address = address
                    startLocation?.province = regeocodeAddress.province
                    startLocation?.city = regeocodeAddress.city
                    startLocation?.district = regeocodeAddress.district
                    network_start_address_tv.text = address
                }
                // The driver query takes a JSON array of strings in longitude, latitude order,
                // plus 15.
                val params = ArrayList<String>()
                params.add(marker!!.position.longitude.toString())
                params.add(marker!!.position.latitude.toString())
                locationPresenter!!.nearbyDriver(GsonUtils.parse(params), 15)
            }

        })
        val sp = SharedPrefsHelper.SpHelper.getInstance(activity)
        // A location cached by an earlier call to locate moves the camera there at zoom 17; its
        // latitude and longitude are assumed non-null.
        if (null != sp.get(CacheKeys.locationKey())) {
            val location = sp.get(CacheKeys.locationKey()) as MLocation
            aMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude!!, location.longitude!!), 17f))
        }
    }

    /**
     * Hides the strip when the list is empty. Otherwise it replaces the marquee factory with one
     * built from the full list and restarts flipping, so callers pass the whole accumulated list
     * each time.
     */
    private fun initMarQueen(datas: ArrayList<String>) {
        network_appointment_marqueen_layout.visibility = if (datas.size > 0) View.VISIBLE else View.GONE
        val marquee = com.gongwen.marqueen.SimpleMF<String>(activity)
        marquee.setData(datas)
        network_appointment_marqueen_layout.setMarqueeFactory(marquee)
        network_appointment_marqueen_layout.startFlipping()
    }

    /**
     * Unregisters from EventBus here, pairing with the registration in initView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        network_map_view.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        network_map_view.onResume()
        // Re-sends the last known fix when the screen returns, but only once a fix has arrived.
        if (currentLocation != null) {
            reportLocation()
        }
    }

    override fun onPause() {
        super.onPause()
        network_map_view.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        network_map_view.onSaveInstanceState(outState)
    }

    /**
     * 定位地址变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPoiEvent(event: PoiEvent) {
        // Events without a location are dropped; otherwise the start-or-end flag set by the last
        // picker click decides the target.
        event.location ?: return
        if (isStartAddress) {
            network_start_address_tv.text = event.location?.address
            // Creates a start point if none exists yet, e.g. before any fix, then moves the camera
            // there at zoom 17.
            if (startLocation == null) {
                startLocation = MLocation()
            }
            startLocation?.let {
                it.address = event.location?.address
                it.latitude = event.location?.latitude
                it.longitude = event.location?.longitude
                aMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(event.location?.latitude!!, event.location?.longitude!!), 17f))
            }
        } else {
            // A chosen destination only fills its text and hides the address layout; it is not
            // stored in a field.
            network_end_address_tv.text = event.location?.address
            network_address_layout.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewMsgEvent(event: NewMsgEvent) {
        val attache = event.message.attache
        LogUtils.log("收到滚动消息")
        // Only system ad messages with subtype "4" are used. Their JSON content supplies the strip
        // text from "msg" and a link from "url", appended so earlier entries stay. Malformed JSON
        // is logged and skipped.
        if (attache!!.msgType == "sys_ad_msg" && attache.subType == "4") {
            try {
                val content = event.message.content
                val jobj = JSONObject(content)
                pushMsgList.add(jobj)
                marqueeStrList.add(jobj.optString("msg"))
                marqueeAdList.add(Ad.A().also {
                    it.adLink = jobj.optString("url")
                })
                initMarQueen(marqueeStrList)
            } catch (e: JSONException) {
                LogUtils.log("content JSONException：${e.message}")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshMsgEvent(event: RefreshMsgEvent) {
        if (event.refresh) {
            if (currentLocation != null) {
                reportLocation()
            }
        }
    }

    /**
     * 订单平台取消
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStroke2Event(event: Stroke2Event) {
        // Types 1001 and 1002 both show the cancellation dialog with the event's content as the
        // reason; any other type is ignored.
        when (event.type) {
            1002 -> {
                showPlatformCancelDialog(event.content!!)
            }
            1001 -> {
                showPlatformCancelDialog(event.content!!)
            }
        }
    }

    /**
     * Rebuilds the notice strip from scratch, order messages first and then ad names, because
     * marqueeStrList is cleared on entry. toObservable without schedulers emits synchronously, so
     * both lists are filled before initMarQueen runs.
     */
    override fun progressOrderSuccess(order: ProgressOrder) {
        val ribbonData = ArrayList<String>()
        marqueeStrList.clear()
        if (order.result?.orderList != null && order.result!!.orderList!!.size > 0) {
            val activeList = order.result!!.orderList!!
            progressList.clear()
            progressList.addAll(activeList)
            progressList.toObservable()
                    .map {
                        // For order type "1", state "2" gives the unpaid-order message and any
                        // other state the in-progress message. For other types, state "2" gives
                        // the unpaid message, "15" a reservation message with the formatted start
                        // time, and anything else the in-progress message.
                        when (it.orderType) {
                            "1" -> {
                                when (it.orderState) {
                                    "2" -> {
                                        "您有一个未支付的订单"
                                    }
                                    else -> {
                                        "您有一个订单正在进行"
                                    }
                                }
                            }
                            else -> {
                                if (it.orderState == "15" || it.orderState == "2") {
                                    if (it.orderState == "2") {
                                        "您有一个未付款订单"
                                    } else {
                                        "您有一个预约单${TimeUtils.formatTime(it.orderStartTime)}出发"
                                    }
                                } else {
                                    "您有一个订单正在进行"
                                }
                            }
                        }
                    }
                    .subscribeBy(onError = {}, onNext = {
                        ribbonData.add(it)
                        marqueeStrList.add(it)
                    })
        }
        // An ad list in the reply replaces marqueeAdList; with no ads, the old ad entries stay
        // while the strip text is rebuilt without ad names.
        if (order.result?.adList != null && order.result!!.adList!!.size > 0) {
            val adList = order.result!!.adList!!
            marqueeAdList.clear()
            marqueeAdList.addAll(adList)
            marqueeAdList.toObservable()
                    .map {
                        it.adName
                    }
                    .subscribeBy(onError = {}, onNext = {
                        ribbonData.add(it)
                        marqueeStrList.add(it)
                    })
        }
        initMarQueen(marqueeStrList)
    }

    override fun progressOrderFailed(errorMsg: String) {
        progressList.clear()
        // The null check covers the case where the view is already gone when the failure arrives.
        if (null != network_appointment_marqueen_layout) {
            network_appointment_marqueen_layout.visibility = View.GONE
        }
    }


    /**
     * The code reads driverPoint index 1 as latitude and index 0 as longitude. Only the first
     * driver in the list is routed to, and startLocation must already be set.
     */
    override fun nearbyDriverSuccess(driverList: ArrayList<DriverInfo.Driver>) {
        if (driverList.size > 0) {
            routePresenter!!.startRoute(NaviLatLng(startLocation!!.latitude!!, startLocation!!.longitude!!),
                    NaviLatLng(driverList[0].driverPoint!![1], driverList[0].driverPoint!![0]))
        }
        if (isFirst) {
            // Icons are added through RxSchedulers' default schedulers, only on the first reply;
            // these driver markers are not kept in a field, so nothing here removes them.
            driverList.toObservable()
                    .compose(RxSchedulers.defaultSchedulers())
                    .map {
                        LatLng(it.driverPoint!![1], it.driverPoint!![0])
                    }
                    .subscribeBy(onNext = {
                        val marker = aMap!!.addMarker(MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_move_car))
                                .draggable(true))
                        marker.zIndex = 99f
                        marker.position = it
                    })
            isFirst = false
        }
    }

    override fun nearbyDriverFailed(errorMsg: String) {
        markerText("暂无车辆　|　这里上车")
    }

    override fun loadAdvertisingSuccess(adList: ArrayList<Ad.A>) {
        initBanner(adList)
    }

    /**
     * Collects image URLs in adList order, so a page position in the dialog indexes the matching
     * adLink on click.
     */
    private fun initBanner(adList: ArrayList<Ad.A>) {
        val list = ArrayList<String>()
        adList.toObservable()
                .map {
                    it.adImg
                }
                .subscribe {
                    list.add(it)
                }
        val adBanner = ActivityAdDialog(activity)
        adBanner.setupBanner(list)
        adBanner.setClickListener(object : ActivityAdDialog.AdClickListener {
            override fun onPageClick(position: Int) {
                val intent = Intent(activity, BrowserActivity::class.java)
                intent.putExtra("activityUrl", adList[position].adLink)
                startActivity(intent)
            }
        })
        adBanner.show()
        isShowAdBanner = false
    }

    override fun loadAdvertisingFailed(errorMsg: String) {

    }


    override fun routeSuccess(latLngList: List<LatLng>, routeRoadNameList: List<String>, drivePath: DrivePath) {
        // Duration is divided by 60 and rounded down, with a floor of 1: 150 gives 2, and 45 gives
        // 0, which is shown as 1.
        val time = drivePath.duration / 60

        val duration = if (time == 0L) 1L else time
        markerText("约${duration}分钟　|　这里上车")
    }


    /**
     * 定位
     */
    private fun locate(showToast: Boolean) {
        // Each emitted fix reports the location, may request ads and replaces startLocation. With
        // showToast it also fills the start point from the fix, caches it and the city, redraws
        // the marker and queries nearby drivers.
        AMapUtils().with(activity!!)
                .observeLocation()
                .compose(RxSchedulers.defaultSchedulers())
                .subscribeBy(onNext = {
                    currentLocation = it
                    val coordinate = "${it.longitude},${it.latitude}"
                    orderPresenter!!.reportLocation(coordinate, deviceId())
                    if (isShowAdBanner) {
                        adLoadPresenter!!.loadAdvertising(3, deviceId(), coordinate)
                    }
                    startLocation = MLocation()
                    if (showToast) {
                        startLocation?.let { start ->
                            start.province = it.province
                            start.city = it.city
                            start.longitude = it.longitude
                            start.latitude = it.latitude
                            start.address = it.aoiName
                            start.district = it.district
                            start.adCode = it.adCode
                            // Cached here so that initMap can open the camera on this point next
                            // time.
                            SharedPrefsHelper.SpHelper.getInstance(activity).put(CacheKeys.locationKey(), startLocation)
                            SharedPrefsHelper.SpHelper.getInstance(activity).put(CacheKeys.cityKey(), it.city)
                            // The marker is recreated before the camera moves to the fix at zoom
                            // 17, so camera-change handling finds a marker to read.
                            addMarker()
                            network_start_address_tv.text = it.aoiName
                            aMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(it.latitude, it.longitude), 17f))
                            val params = ArrayList<String>()
                            params.add(it.longitude.toString())
                            params.add(it.latitude.toString())
                            locationPresenter!!.nearbyDriver(GsonUtils.parse(params), 15)
                        }
                    }
                })
    }

    override fun onLocationChanged(location: AMapLocation?) {
        // Error code 0 is the success case; the fix is saved on the application object and the
        // camera follows it at ZOOM_LEVEL.
        if (location!!.errorCode == 0) {
            val currentL = LatLng(location.latitude, location.longitude)
            aMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(currentL, ZOOM_LEVEL))
            getApp()!!.saveLocation(MapLocation(location.latitude, location.longitude, location.accuracy, location.city, location.adCode))
            getApp()!!.saveAddress(location.address)
        } else {
            LogUtils.log("定位失败," + location.errorCode + ": " + location.errorInfo)
        }
    }

    private fun markerText(text: String) {
        markerTextView?.let {
            it.text = text
        }
    }

    private val infoWindowAdapter = object : AMap.InfoWindowAdapter {
        override fun getInfoWindow(marker: Marker?): View {
            return infoWindowView
        }

        override fun getInfoContents(marker: Marker?): View {
            return null!!
        }

    }


    /**
     * Every read inflates a new layout and re-points markerTextView at its caption, so text set
     * earlier is lost whenever the map asks for the window again.
     */
    private val infoWindowView: View
        get() {
            val infoWindow = activity!!.layoutInflater.inflate(R.layout.layout_map_location_text2, null, false);
            val tips_text: TextView = infoWindow.findViewById(R.id.map_tips_text)
            markerTextView = tips_text
            return infoWindow
        }

    /**
     * Sends a tracking report of the given type with the user info and a fixed channel label.
     */
    private fun share(type: String) {
        EventTracker.reportHelper.report(type, activity!!, getApp()!!.userInfo(), "网约车")
    }

    /**
     * 显示平台取消订单Dialog
     */
    private fun showPlatformCancelDialog(content: String) {
        val dialog = PlatformCancelDialog(activity!!)
        dialog.setContent("对不起，您的订单已被平台取消\n理由：$content")
        // Both buttons re-send the location; cancelling first clears the stored login.
        dialog.setOnPlatformCancelDialogClickListener(object : PlatformCancelDialog.PlatformCancelDialogClickListener {
            override fun onConfirmClick() {
                reportLocation()
            }

            override fun onCancelClick() {
                Logger.instance.clearLoginInfo(activity!!, getApp()!!)
                reportLocation()
            }

        })
        dialog.show()
    }

    /**
     * 添加定位Maker
     */
    private fun addMarker() {
        // The marker is placed 90 pixels above the screen centre, e.g. a 1080x1920 screen gives
        // pixel (540, 870).
        val left = ScreenUtils.getScreenWidth(activity) / 2
        var top = ScreenUtils.getScreenHeight(activity) / 2
        // Removing the old marker keeps a single pick-up marker on the map.
        marker?.remove()
        marker = aMap!!.addMarker(MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_move_arrow))
                .draggable(true))
        // The adapter must be set before showInfoWindow, so the caption view exists for later
        // markerText calls.
        aMap!!.setInfoWindowAdapter(infoWindowAdapter)
        marker!!.zIndex = 99f
        top -= 90
        marker!!.setPositionByPixels(left, top)
        marker!!.showInfoWindow()
    }

    companion object {
        private var TAG: String = "NetworkCarFragment"

        fun getTag(): String {
            return TAG
        }


        private const val ZOOM_LEVEL = 15f
    }
}
