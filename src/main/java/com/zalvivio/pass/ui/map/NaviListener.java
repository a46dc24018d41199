/*
 * Narrows the navigation events to four abstract hooks: navigation start, route success by ids,
 * route failure by error code and traffic facility arrays. A subclass must implement all four, and
 * every other event stays ignored.
 */
package com.zalvivio.pass.ui.map;

import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;

/**
 * Navigation listener of the route screen: route results and navigation start under shorter names.
 */
public abstract class NaviListener extends MultiAMapNaviListener {

    public abstract void startNavi(int type);

    public abstract void calculateRouteSuccess(int[] routeIds);

    public abstract void calculateRouteFaild(int errorCode);

    public abstract void updateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos);

    @Override
    public void onStartNavi(int type) {
        startNavi(type);
    }

    /**
     * Route ids reach this method through the parent's onCalculateRouteSuccess(int[]).
     */
    @Override
    public void onCalculateMultipleRoutesSuccess(int[] routeIds) {
        calculateRouteSuccess(routeIds);
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        calculateRouteFaild(errorCode);
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
        updateTrafficFacility(infos);
    }
}
