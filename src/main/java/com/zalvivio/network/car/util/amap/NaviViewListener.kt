/*
 * Gives an AMapNaviViewListener with a body for every view callback, so an implementer overrides
 * only the view events it handles; the bodies keep no state and ignore their arguments.
 */
package com.zalvivio.network.car.util.amap

import com.amap.api.navi.AMapNaviViewListener
import com.zalvivio.network.car.util.LogUtils

// Default implementations of the navigation view callbacks; they only log the event.
interface NaviViewListener : AMapNaviViewListener {

    override fun onNaviCancel() {
        LogUtils.log("AMapNaviView onNaviCancel")
    }

    override fun onNaviTurnClick() {
        LogUtils.log("AMapNaviView onNaviTurnClick")
    }

    override fun onNaviViewLoaded() {
        LogUtils.log("AMapNaviView 导航页面接在成功")
    }

    /**
     * The only callback here with a result; it returns a constant false and logs nothing, so
     * different back-button handling needs an override.
     */
    override fun onNaviBackClick(): Boolean {
        return false
    }

    /**
     * The Int mode argument is not included in the log, only the fixed tag.
     */
    override fun onNaviMapMode(p0: Int) {
        LogUtils.log("AMapNaviView onNaviMapMode")
    }

    override fun onNextRoadClick() {
        LogUtils.log("AMapNaviView onNextRoadClick")
    }

    override fun onScanViewButtonClick() {
        LogUtils.log("AMapNaviView onScanViewButtonClick")
    }

    override fun onLockMap(p0: Boolean) {
        LogUtils.log("AMapNaviView onNaviCancel")
    }

    override fun onNaviSetting() {
        LogUtils.log("AMapNaviView onNaviCancel")
    }
}
