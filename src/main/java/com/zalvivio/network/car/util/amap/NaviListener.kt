/*
 * Gives an AMapNaviListener whose every callback already has a body, so an implementing class
 * overrides only the events it reacts to and inherits the rest. Each body either calls
 * LogUtils.log with a fixed event tag or does nothing at all. No callback reads its arguments and
 * none keeps state, so nothing here depends on the order in which the navigation SDK fires events.
 * Where a callback name is overloaded, exactly one overload logs and the others are empty.
 */
package com.zalvivio.network.car.util.amap

import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviInfo
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.autonavi.tbt.TrafficFacilityInfo
import com.zalvivio.network.car.util.LogUtils

// Default implementations of the navigation callbacks; most of them only log the event.
interface NaviListener : AMapNaviListener {

    /**
     * The NaviInfo argument is ignored and only the tag is written, so an implementer that needs
     * its contents must override this.
     */
    override fun onNaviInfoUpdate(p0: NaviInfo?) {
        LogUtils.log("AMapNavi onNaviInfoUpdate")
    }

    /**
     * Empty overload taking an IntArray; the AMapCalcRouteResult overload below is the one that
     * logs, so an implementer handling route results should check which of the two it overrides.
     */
    override fun onCalculateRouteSuccess(p0: IntArray?) {}

    override fun onCalculateRouteSuccess(result: AMapCalcRouteResult?) {
        LogUtils.log("AMapNavi onCalculateRouteSuccess")
    }

    /**
     * Same split as the success pair: this Int overload is empty and only the AMapCalcRouteResult
     * overload logs.
     */
    override fun onCalculateRouteFailure(p0: Int) {}

    override fun onCalculateRouteFailure(p0: AMapCalcRouteResult?) {
        LogUtils.log("AMapNavi onCalculateRouteFailure")
    }

    override fun onServiceAreaUpdate(p0: Array<out AMapServiceAreaInfo>?) {
        LogUtils.log("AMapNavi onServiceAreaUpdate")
    }

    override fun onEndEmulatorNavi() {
        LogUtils.log("AMapNavi onEndEmulatorNavi")
    }

    override fun onArrivedWayPoint(p0: Int) {
        LogUtils.log("AMapNavi onArrivedWayPoint")
    }

    override fun onArriveDestination() {
        LogUtils.log("AMapNavi onArriveDestination")
    }

    override fun onPlayRing(p0: Int) {
        LogUtils.log("AMapNavi onPlayRing")
    }

    override fun onTrafficStatusUpdate() {
        LogUtils.log("AMapNavi onTrafficStatusUpdate")
    }

    override fun onGpsOpenStatus(p0: Boolean) {
        LogUtils.log("AMapNavi onGpsOpenStatus")
    }

    override fun updateAimlessModeCongestionInfo(p0: AimLessModeCongestionInfo?) {
        LogUtils.log("AMapNavi updateAimlessModeCongestionInfo")
    }

    override fun showCross(p0: AMapNaviCross?) {
        LogUtils.log("AMapNavi showCross")
    }

    /**
     * Empty two-argument overload; only the single-String overload below logs, and neither passes
     * the text on.
     */
    override fun onGetNavigationText(p0: Int, p1: String?) {}

    override fun onGetNavigationText(p0: String?) {
        LogUtils.log("AMapNavi onGetNavigationText")
    }

    override fun updateAimlessModeStatistics(p0: AimLessModeStat?) {
        LogUtils.log("AMapNavi updateAimlessModeStatistics")
    }

    override fun hideCross() {
        LogUtils.log("AMapNavi hideCross")
    }

    override fun onInitNaviFailure() {
        LogUtils.log("AMapNavi onInitNaviFailure")
    }

    override fun onInitNaviSuccess() {
        LogUtils.log("AMapNavi onInitNaviSuccess")
    }

    /**
     * Left empty, like onReCalculateRouteForYaw, so a route recalculation leaves no log entry
     * unless overridden.
     */
    override fun onReCalculateRouteForTrafficJam() {}

    /**
     * Neither camera info nor the Int argument appears in the log, only the fixed tag.
     */
    override fun updateIntervalCameraInfo(p0: AMapNaviCameraInfo?, p1: AMapNaviCameraInfo?, p2: Int) {
        LogUtils.log("AMapNavi updateIntervalCameraInfo")
    }

    override fun hideLaneInfo() {
        LogUtils.log("AMapNavi hideLaneInfo")
    }

    override fun onNaviInfoUpdated(p0: AMapNaviInfo?) {}

    override fun showModeCross(p0: AMapModelCross?) {
        LogUtils.log("AMapNavi showModeCross")
    }

    override fun updateCameraInfo(p0: Array<out AMapNaviCameraInfo>?) {
        LogUtils.log("AMapNavi updateCameraInfo")
    }

    override fun hideModeCross() {
        LogUtils.log("AMapNavi hideModeCross")
    }

    override fun onLocationChange(p0: AMapNaviLocation?) {
        LogUtils.log("AMapNavi onLocationChange")
    }

    override fun onReCalculateRouteForYaw() {}

    override fun onStartNavi(p0: Int) {
        LogUtils.log("AMapNavi onStartNavi")
    }

    override fun notifyParallelRoad(p0: Int) {
        LogUtils.log("AMapNavi notifyParallelRoad")
    }

    /**
     * Of the three OnUpdateTrafficFacility overloads only the array version logs; this single-item
     * one and the TrafficFacilityInfo one are empty.
     */
    override fun OnUpdateTrafficFacility(p0: AMapNaviTrafficFacilityInfo?) {}

    override fun OnUpdateTrafficFacility(p0: Array<out AMapNaviTrafficFacilityInfo>?) {
        LogUtils.log("AMapNavi OnUpdateTrafficFacility")
    }

    override fun OnUpdateTrafficFacility(p0: TrafficFacilityInfo?) {}

    /**
     * The lane array and both byte arrays are ignored with no log; only the single-lane overload
     * below writes a log entry.
     */
    override fun showLaneInfo(p0: Array<out AMapLaneInfo>?, p1: ByteArray?, p2: ByteArray?) {}

    override fun showLaneInfo(p0: AMapLaneInfo?) {
        LogUtils.log("AMapNavi showLaneInfo")
    }
}
