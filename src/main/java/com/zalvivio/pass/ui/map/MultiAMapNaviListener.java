/*
 * Adapter over the AMap navigation callbacks: every callback has an empty body, so a subclass
 * overrides only the events it needs. The one exception is the route-success overload that takes
 * route ids, which passes them on to onCalculateMultipleRoutesSuccess. Subclasses therefore
 * receive id-based route results through that one method.
 */
package com.zalvivio.pass.ui.map;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.amap.api.navi.AMapNaviListener;

/**
 * AMapNaviListener with every event ignored; route planning callers override the ones they use.
 * Several routes are reported through onCalculateMultipleRoutesSuccess.
 */
public abstract class MultiAMapNaviListener implements AMapNaviListener {

    /**
     * Not part of the AMap interface; it is reached only through onCalculateRouteSuccess(int[])
     * below and does nothing unless overridden.
     */
    public void onCalculateMultipleRoutesSuccess(int[] routeIds) {
    }

    /**
     * Also outside the interface and called by nothing here, so overriding it alone catches no
     * AMap event.
     */
    public void onCalculateRouteSuccess() {
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onGetNavigationText(int type, String text) {
    }

    @Override
    public void onGetNavigationText(String text) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    /**
     * A subclass that overrides this method instead bypasses onCalculateMultipleRoutesSuccess.
     */
    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
        onCalculateMultipleRoutesSuccess(routeIds);
    }

    /**
     * Results delivered through this result-object overload stop here; a subclass that needs them
     * must override it, because they are not passed to the id-based path.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
    }

    /**
     * Both failure overloads are empty here; NaviListener forwards only the error-code one.
     */
    @Override
    public void onCalculateRouteFailure(int errorCode) {
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int index) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    /**
     * Navigation progress arrives as NaviInfo here and as AMapNaviInfo in onNaviInfoUpdated; both
     * are ignored unless overridden.
     */
    @Override
    public void onNaviInfoUpdate(NaviInfo info) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo info) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] infos) {
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo first, AMapNaviCameraInfo second, int type) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {
    }

    @Override
    public void showCross(AMapNaviCross cross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showModeCross(AMapModelCross cross) {
    }

    @Override
    public void hideModeCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] infos, byte[] background, byte[] recommend) {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo info) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void notifyParallelRoad(int type) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
    }

    /**
     * There are three traffic-facility overloads, for one item, for an array and for the TBT type;
     * all stay empty here.
     */
    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo info) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat stat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {
    }

    @Override
    public void onPlayRing(int type) {
    }
}
