/*
 * Bottom-anchored dialog that shows a station's distance from the user, its name and address, and
 * starts AMap navigation to it. Callers must call setCurrentLocation before setStation, because
 * setStation measures the distance from that stored point and throws if it is missing. setStation
 * also fills mStation and endLatLng, which the two navigation click handlers read. Until
 * setStation has run, those handlers do nothing.
 */
package com.zalvivio.network.car.view.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.WindowManager
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.zalvivio.network.car.http.RetrofitManager
import com.zalvivio.network.car.http.service.StationService
import com.zalvivio.network.car.mvp.model.StationInfo
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.network.car.util.amap.AmapNavigationHelpers
import com.zalvivio.pass.R
import com.zalvivio.pass.rx.RxUtils
import com.zalvivio.pass.util.GsonUtils
import io.reactivex.rxkotlin.subscribeBy
import java.text.DecimalFormat

/**
 * 站点信息弹窗：显示站点距离、名称、地址，并可发起导航
 */
class ParkingStationDialog(context: Context?) : Dialog(context, R.style.ActionSheetDialogStyle) {

    private var mStation: StationInfo.Station? = null

    private var cLatLng: LatLng? = null

    private var endLatLng: LatLng? = null

    /**
     * Pattern "0" formats with no decimal places, so a kilometre value like 2.6 becomes "3".
     */
    private val numberFormat = DecimalFormat("0")

    private var stationCarCount: String = ""

    /**
     * Reads the screen width so that initView can stretch the content to the full width of the
     * bottom sheet; a null context throws here.
     */
    init {
        //设置dialog位于屏幕底部
        val window1 = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = window1.defaultDisplay
        val p = Point()
        display.getSize(p)
        initView(p.x)
    }

    private fun initView(width: Int) {
        // Inflated without a parent, so minimumWidth is what widens the view to the screen width.
        val view = layoutInflater.inflate(R.layout.dialog_parking_station, null)
        view.minimumWidth = width
        setContentView(view)
        val window = this.window
        //设置弹出窗口位置
        window.setGravity(Gravity.BOTTOM)
        //设置弹出窗口的参数
        val lp: WindowManager.LayoutParams = window.attributes
        //设置弹出窗口的属性，在此设置弹出窗口左上角的x方向的偏移
        lp.x = 10
        window.attributes = lp

        val closeBtn = findViewById<AppCompatImageView>(R.id.dialogStationCloseBtn)
        ClickUtils.clickView(closeBtn) { dismiss() }

        val goBtn = findViewById<AppCompatImageView>(R.id.dialogStationGoBtn)
        // Both navigation controls share this action. cLatLng!! and mStation!! hold whenever
        // endLatLng is non-null, because setStation sets endLatLng only after checking cLatLng.
        ClickUtils.clickView(goBtn) {
            endLatLng?.let {
                AmapNavigationHelpers.navigator.navigate(ownerActivity, cLatLng!!, it, mStation!!.stationAddress)
                dismiss()
            }
        }

        val button = findViewById<AppCompatButton>(R.id.dialogStationOpenNavigationBtn)
        ClickUtils.clickView(button) {
            endLatLng?.let {
                AmapNavigationHelpers.navigator.navigate(ownerActivity, cLatLng!!, it, mStation!!.stationAddress)
                dismiss()
            }
        }
    }

    fun setCurrentLocation(latLng: LatLng) {
        cLatLng = latLng
    }

    @SuppressLint("SetTextI18n")
    fun setStation(station: StationInfo.Station) {
        mStation = station
        // mStation is already assigned when this throws, but endLatLng keeps its previous value.
        if (cLatLng == null) {
            throw NullPointerException("current location point not must be null")
        }
        // stationPoint is read as "longitude,latitude": for "120.1,30.2", index 1 gives latitude
        // 30.2 and index 0 gives longitude 120.1.
        val latLngStr = station.stationPoint.split(",")
        endLatLng = LatLng(latLngStr[1].toDouble(), latLngStr[0].toDouble())
        val distance = AMapUtils.calculateLineDistance(cLatLng!!, endLatLng)
        // Distances of 1000 m or more are shown in kilometres. For example, 850.7 m gives "850米",
        // and 2600 m gives 2.6, which rounds to "3公里".
        val unitStr = if (distance >= 1000) {
            "公里"
        } else {
            "米"
        }
        val distanceResult = if (distance >= 1000) {
            numberFormat.format(distance / 1000).toInt()
        } else
            distance.toInt()
        val distanceStr = "$distanceResult$unitStr"
        val sp = SpannableStringBuilder(distanceStr)
        // Only the digits are coloured: for "850米", the span covers characters 0 to 3.
        sp.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.orange_bt)),
            0,
            distanceResult.toString().length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        findViewById<AppCompatTextView>(R.id.dialogStationDistanceTv).text = sp
        // The name text ends with "距您" so that it reads on into the distance view.
        findViewById<AppCompatTextView>(R.id.dialogStationNameTv).text = "站点：${station.stationName}　|　距您"
        findViewById<AppCompatTextView>(R.id.dialogStationAddressTv).text = "地址：${station.stationAddress}"
    }

    /**
     * Fetches the station by mStation's id and, on any response, overwrites the distance text with
     * the returned car count. When the request fails, the view is left unchanged.
     */
    private fun requestStationDetail() {
        val stationService = RetrofitManager.get().api(StationService::class.java)
        stationService.getStationInfo("user.user.getStationInfo", mStation!!.id)
            .compose(RxUtils.defaultSchedulers())
            .subscribeBy(
                onError = {
                },
                onNext = {
                    LogUtils.logJson(GsonUtils.parse(it))
                    if (it.isSuccess) {
                        findViewById<AppCompatTextView>(R.id.dialogStationDistanceTv).text =
                            it.result!!.station!!.carCount
                    } else {
                        findViewById<AppCompatTextView>(R.id.dialogStationDistanceTv).text =
                            it.result!!.station!!.carCount
                    }
                }
            )

    }


}
