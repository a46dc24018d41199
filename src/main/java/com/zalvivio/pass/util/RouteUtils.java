/*
 * Forwarding layer: every method passes its arguments unchanged to MapUtils or AMapUtils. Several
 * names map to the same call, so pairs such as getAngle and getRotateAngle give identical results.
 */
package com.zalvivio.pass.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.zalvivio.pass.data.model.RoadBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Route and marker helpers of the map screens, by the names those screens use; the work is done by
 * MapUtils.
 */
public final class RouteUtils {

    /**
     * The private constructor means the class is used only through its static helpers.
     */
    private RouteUtils() {
    }

    public interface DistanceCallback {
        void onDistance(double distance);
    }

    public interface RouteCallback {
        void onRouteLinesLoaded(ArrayList<String> lines, List<NaviLatLng> points, double distance, ArrayList<RoadBody> roads);
    }

    public static Bitmap createMarkerBitmap(LayoutInflater inflater, String tips) {
        return MapUtils.drawMarkerBitmap(inflater, tips);
    }

    /**
     * toLatLng and toLatLonPoint convert between the map and search point types through MapUtils.
     */
    public static LatLng toLatLng(LatLonPoint point) {
        return MapUtils.toLatLng(point);
    }

    public static LatLonPoint toLatLonPoint(LatLng latLng) {
        return MapUtils.toLatLonPoint(latLng);
    }

    public static double getAngle(LatLng from, LatLng to) {
        return MapUtils.getAngle(from, to);
    }

    /** Marker rotation for a car heading from one point to the other. */
    public static double getRotateAngle(LatLng from, LatLng to) {
        return MapUtils.getAngle(from, to);
    }

    public static double getSlope(LatLng from, LatLng to) {
        return MapUtils.getSlope(from, to);
    }

    /**
     * getInterception and getIntercept both call MapUtils.getInterception with the same slope and
     * point.
     */
    public static double getInterception(double slope, LatLng point) {
        return MapUtils.getInterception(slope, point);
    }

    public static double getIntercept(double slope, LatLng point) {
        return MapUtils.getInterception(slope, point);
    }

    /**
     * getMoveDistance and getLatitudeStep return the same value, both taken from
     * MapUtils.getXMoveDistance.
     */
    public static double getMoveDistance(double slope) {
        return MapUtils.getXMoveDistance(slope);
    }

    public static double getLatitudeStep(double slope) {
        return MapUtils.getXMoveDistance(slope);
    }

    /**
     * getStrategyName and getRouteName both give MapUtils' name for the strategy code.
     */
    public static String getStrategyName(Context context, int strategy) {
        return MapUtils.getStrategyName(context, strategy);
    }

    public static String getRouteName(Context context, int strategy) {
        return MapUtils.getStrategyName(context, strategy);
    }

    /** Points as "lng,lat" texts. */
    public static ArrayList<String> toPointStrings(List<NaviLatLng> points) {
        return MapUtils.toPlanPoint(points);
    }

    /**
     * Gives the same list as toPointStrings.
     */
    public static ArrayList<String> toPointList(List<NaviLatLng> points) {
        return MapUtils.toPlanPoint(points);
    }

    /** One point as [lng, lat]. */
    public static ArrayList<String> toPoint(NaviLatLng point) {
        return MapUtils.toArrayList(point);
    }

    /** Straight-line distance in metres. */
    public static void calculateDistance(LatLng from, LatLng to, Context context, DistanceCallback callback) {
        // AMapUtils gives a float distance, which is widened to double. The callback runs before
        // this method returns, and the context is not read.
        callback.onDistance(AMapUtils.calculateLineDistance(from, to));
    }
}
