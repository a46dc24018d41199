/*
 * Static helpers for the AMap map and navigation SDKs. They draw nearby vehicles as markers,
 * render a text layout into a marker bitmap, convert among LatLng, LatLonPoint and NaviLatLng and
 * into comma-joined strings, and map route strategy codes to display strings. getDefaultRouteLine
 * requests a driving route. Through a listener that removes itself on success, it turns the chosen
 * path into road names, per-step RoadBody entries, a cost from Billing and a coordinate list for
 * DefaultRouteCallback. getSlope, getAngle, getInterception and getXMoveDistance treat longitude
 * as x and latitude as y for straight-line geometry between two points.
 */
package com.zalvivio.pass.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbyInfo;
import com.amap.api.services.nearby.NearbySearchResult;
import com.zalvivio.pass.R;
import com.zalvivio.pass.data.model.Billing;
import com.zalvivio.pass.data.model.RoadBody;
import com.zalvivio.pass.ui.map.MultiAMapNaviListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * 地图相关工具
 */

public final class MapUtils {
    //消息样式显示缓冲布局
    private static View view = null;

    //1e-7（两点间反推经纬度）
    private static final double DISTANCE = 1e-07;

    //起计公里费（夜间）
    private static final float MONEY_IN_THREE_KM_NIGHT = 11.0F;

    //起计公里费（白天）
    private static final float MONEY_IN_THREE_KM_DAY = 10.0F;

    //起计公里
    private static final float THRESHOLD_DISTANCE = 3000.0F;

    //慢车速公里时
    private static final float THRESHOLD_SLOW_TRAVEL_KM_HOUR = 12.0F;

    /**
     * 判断为夜间时间
     *
     * @return 夜间返回true ，白天则为false
     */
    private boolean timeIsNight() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return 6 >= hour && hour < 23;
    }

    //起计公里费根据昼夜不同
    private float getMinCost() {
        return timeIsNight() ? MONEY_IN_THREE_KM_NIGHT : MONEY_IN_THREE_KM_DAY;
    }

    /**
     * 在地图上绘制车辆标记
     */
    public static void drawMarkers(AMap aMap, NearbySearchResult searchResult) {
        // Builds one car-icon marker per nearby result and adds them all in a single addMarkers
        // call. For example, a user at 350 m gets a title showing that user id and "350.0米" or
        // similar, depending on the distance's type.
        ArrayList<MarkerOptions> markers = new ArrayList<>();
        for (NearbyInfo nearbyInfo : searchResult.getNearbyInfoList()) {
            MarkerOptions markerOption = new MarkerOptions();
            LatLonPoint value = nearbyInfo.getPoint();

            markerOption.position(new LatLng(value.getLatitude(), value.getLongitude()));
            markerOption.title("用户ID：" + nearbyInfo.getUserID() + "（距离：" + nearbyInfo.getDistance() + "米）");
            markerOption.snippet("经纬度：" + value.toString());
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_driver_car));

            markers.add(markerOption);
        }
        aMap.addMarkers(markers, false);
    }

    /**
     * 转换Bitmap到地图标记文本
     *
     * @param tips 地图标记文本标记
     * @return Bitmap
     */
    public static Bitmap drawMarkerBitmap(LayoutInflater inflater, String tips) {
        // The view is inflated once, from the application context, and reused by every later call,
        // so only the text changes between bitmaps. It is held in a static field and therefore
        // lives for the whole process.
        if (view == null) {
            //载入布局资源
            view = LayoutInflater.from(inflater.getContext().getApplicationContext()).inflate(R.layout.layout_map_location_text, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.map_tips_text);
        textView.setText(tips);

        // UNSPECIFIED specs let the view take whatever size its text needs. Layout at that
        // measured size must come before buildDrawingCache, or the cache has nothing to render.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * 规划驾车行程
     */
    public static void getDefaultRouteLine(Context context, NaviLatLng startPoint, NaviLatLng endPoint, @NonNull final DefaultRouteCallback callback) {
        AMapNavi aMapNavi = AMapNavi.getInstance(context);
        // The listener is attached before calculateDriveRoute is called, so the result cannot
        // arrive with no one listening. Both success callbacks produce the same output, from
        // several paths or from a single one.
        aMapNavi.addAMapNaviListener(new MultiAMapNaviListener() {
            @Override
            public void onCalculateMultipleRoutesSuccess(int[] ints) {
                // Removed first so this listener handles only this one route request on the shared
                // AMapNavi instance.
                aMapNavi.removeAMapNaviListener(this);
                HashMap<Integer, AMapNaviPath> paths = aMapNavi.getNaviPaths();
                if (paths != null && paths.size() > 0) {
                    // Only the first route id reported is used. If the path map is empty or has no
                    // entry for that id, the callback is never called.
                    AMapNaviPath choosePath = paths.get(ints[0]);
                    ArrayList<String> routeRoadNameList = new ArrayList<>();
                    ArrayList<RoadBody> RoadBodyList = new ArrayList<>();
                    if (choosePath != null) {
                        List<AMapNaviStep> steps = choosePath.getSteps();
                        for (AMapNaviStep AMapNaviStep : steps) {
                            RoadBody body = new RoadBody();
                            // RoadBody receives an empty string for a missing name, but
                            // routeRoadNameList below receives the raw value, which can be null.
                            if (AMapNaviStep.getLinks().get(0).getRoadName() == null) {
                                body.setRoadname("");
                            } else {
                                body.setRoadname(AMapNaviStep.getLinks().get(0).getRoadName());
                            }

                            body.setDistance(AMapNaviStep.getLength() + "");
                            body.setDirect("");
                            RoadBodyList.add(body);
                            routeRoadNameList.add(AMapNaviStep.getLinks().get(0).getRoadName());
                        }
                        // The path's total length and time are fed into Billing, with the current
                        // time in seconds as prevTime, so getTotalCost is computed from this one
                        // planned trip.
                        int totalTravelDistance = choosePath.getAllLength();
                        int driveTime = choosePath.getAllTime();
                        long startTime = System.currentTimeMillis();
                        long nowTime = startTime / 1000;
                        Billing billing = new Billing();
                        billing.totalTravelDistance = totalTravelDistance;
                        billing.normalDistance = totalTravelDistance;
                        billing.totalTravelTime = driveTime;
                        billing.prevTime = nowTime;
                        // The String round trip turns whatever numeric type getTotalCost returns
                        // into the double that the callback expects.
                        String totalCostStr = String.valueOf(billing.getTotalCost());
                        double totalCost = Double.parseDouble(totalCostStr);
                        List<NaviLatLng> list = new ArrayList<NaviLatLng>();
                        // Each point is copied into a new NaviLatLng before being handed to the
                        // callback.
                        for (NaviLatLng naviLatLng : choosePath.getCoordList()) {
                            double lat = naviLatLng.getLatitude();
                            double lon = naviLatLng.getLongitude();
                            NaviLatLng testNaviLatLng = new NaviLatLng(lat, lon);
                            list.add(testNaviLatLng);
                        }
                        callback.routeCallback(routeRoadNameList, list, totalCost, RoadBodyList);
                    }
                }
            }

            @Override
            public void onCalculateRouteSuccess() {
                aMapNavi.removeAMapNaviListener(this);
                // Single-route result: the path comes from getNaviPath, and it is processed the
                // same way as in the multiple-route case above. A null path means the callback is
                // not called.
                AMapNaviPath choosePath = aMapNavi.getNaviPath();
                ArrayList<String> routeRoadNameList = new ArrayList<>();
                ArrayList<RoadBody> RoadBodyList = new ArrayList<>();
                if (choosePath != null) {
                    List<AMapNaviStep> steps = choosePath.getSteps();
                    for (AMapNaviStep AMapNaviStep : steps) {
                        RoadBody body = new RoadBody();
                        if (AMapNaviStep.getLinks().get(0).getRoadName() == null) {
                            body.setRoadname("");
                        } else {
                            body.setRoadname(AMapNaviStep.getLinks().get(0).getRoadName());
                        }

                        body.setDistance(AMapNaviStep.getLength() + "");
                        body.setDirect("");
                        RoadBodyList.add(body);
                        routeRoadNameList.add(AMapNaviStep.getLinks().get(0).getRoadName());
                    }
                    int totalTravelDistance = choosePath.getAllLength();
                    int driveTime = choosePath.getAllTime();
                    long startTime = System.currentTimeMillis();
                    long nowTime = startTime / 1000;
                    Billing billing = new Billing();
                    billing.totalTravelDistance = totalTravelDistance;
                    billing.normalDistance = totalTravelDistance;
                    billing.totalTravelTime = driveTime;
                    billing.prevTime = nowTime;
                    String totalCostStr = String.valueOf(billing.getTotalCost());
                    double totalCost = Double.parseDouble(totalCostStr);
                    List<NaviLatLng> list = new ArrayList<NaviLatLng>();
                    for (NaviLatLng naviLatLng : choosePath.getCoordList()) {
                        double lat = naviLatLng.getLatitude();
                        double lon = naviLatLng.getLongitude();
                        NaviLatLng testNaviLatLng = new NaviLatLng(lat, lon);
                        list.add(testNaviLatLng);
                    }
                    callback.routeCallback(routeRoadNameList, list, totalCost, RoadBodyList);
                }
            }
        });
        List<NaviLatLng> startPoints = new ArrayList<>();
        List<NaviLatLng> endPoints = new ArrayList<>();
        startPoints.add(startPoint);
        endPoints.add(endPoint);
        // Both lists hold one point each, and null is passed for the waypoint list.
        aMapNavi.calculateDriveRoute(startPoints, endPoints, null, 13);
    }

    /**
     * 规划驾车行程
     */
    public interface DefaultRouteCallback {
        /**
         * routeRoadName and RoadBodyList are parallel, one entry per navigation step. totalCost is
         * in whatever unit Billing returns.
         */
        void routeCallback(ArrayList<String> routeRoadName, List<NaviLatLng> naviLatLngs, double totalCost, ArrayList<RoadBody> RoadBodyList);
    }

    /**
     * 数字对转换为逗号分割形式
     *
     * @param naviLatLngs 数字对
     * @return ArrayList
     */
    public static ArrayList<String> toPlanPoint(List<NaviLatLng> naviLatLngs) {
        // Each point becomes "longitude,latitude", so lat 30.5 and lon 114.3 give "114.3,30.5".
        // Null entries are skipped, and a null or empty input gives an empty list.
        ArrayList<String> points = new ArrayList<>();
        if (naviLatLngs != null && naviLatLngs.size() > 0) {
            for (NaviLatLng latLng : naviLatLngs) {
                if (latLng != null) {
                    points.add(latLng.getLongitude() + "," + latLng.getLatitude());
                }
            }
        }
        return points;
    }

    /**
     * 转换数字对
     *
     * @param naviLatLng 数字对
     * @return ArrayList
     */
    public static ArrayList<String> toArrayList(NaviLatLng naviLatLng) {
        // Returns a two-element list in the order longitude then latitude, or an empty list for
        // null.
        ArrayList<String> points = new ArrayList<>();
        if (naviLatLng != null) {
            points.add(String.valueOf(naviLatLng.getLongitude()));
            points.add(String.valueOf(naviLatLng.getLatitude()));
        }
        return points;
    }

    /**
     * 将LatLonPoint转换成LatLng类型。
     *
     * @param latLonPoint LatLonPoint
     */
    public static LatLng toLatLng(@NonNull LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * 将LatLng转换成LatLonPoint类型。
     *
     * @param latLng LatLng
     */
    public static LatLonPoint toLatLonPoint(@NonNull LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    /**
     * 获取路径规划策略对应的文本描述
     *
     * @param context  context
     * @param strategy 策略
     * @return String
     */
    public static String getStrategyName(Context context, int strategy) {
        // Codes 5 and 7 to 11, and any unlisted value, fall back to the text for strategy 12.
        int resId;
        switch (strategy) {
            case 0:
                resId = R.string.route_strategy_0;
                break;
            case 1:
                resId = R.string.route_strategy_1;
                break;
            case 2:
                resId = R.string.route_strategy_2;
                break;
            case 3:
                resId = R.string.route_strategy_3;
                break;
            case 4:
                resId = R.string.route_strategy_4;
                break;
            case 6:
                resId = R.string.route_strategy_6;
                break;
            case 12:
                resId = R.string.route_strategy_12;
                break;
            default:
                resId = R.string.route_strategy_12;
                break;
        }
        return context.getResources().getString(resId);
    }

    /**
     * 获取指定两点间的角度
     *
     * @param pointA 起始点
     * @param pointB 终止点
     * @return 角度 单位：度
     */
    public static double getAngle(LatLng pointA, LatLng pointB) {
        // The angle is measured counterclockwise from north: B north of A gives 0, west gives 90,
        // south gives 180 and east gives -90. For example, with A at (0,0) and B at lat 1, lon 1,
        // the slope is 1, atan is 45°, and the result is 45 - 90 = -45.
        double k = MapUtils.getSlope(pointA, pointB);
        // The sentinel marks equal longitudes. Identical points also land here and give 180,
        // because B is not strictly north of A.
        if (k == Double.MAX_VALUE) {
            return pointB.latitude > pointA.latitude ? 0 : 180;
        }

        double res;
        float offsetAngle = 0;
        // atan alone only covers the eastward half-plane. Adding 180 for westward targets moves
        // the result into 0 to 180, while eastward targets stay in -180 to 0.
        if (pointB.longitude < pointA.longitude) {
            offsetAngle = 180;
        }
        res = offsetAngle + (Math.atan(k) / Math.PI) * 180 - 90;
        return res;
    }

    /**
     * 计算直线Y轴截距b或者与X轴交点
     *
     * @param k           直线斜率
     * @param endPosition 直线上点
     * @return 直线Y轴截距b或者与X轴交点
     */
    public static double getInterception(double k, LatLng endPosition) {
        // Solves latitude = k * longitude + b for b. For example, k = 2 through the point lat 5,
        // lon 1 gives b = 3.
        return (endPosition.latitude - (k * endPosition.longitude));
    }

    /**
     * 计算斜率
     *
     * @param startMapPosition 起点
     * @param endMapPosition   直线上点
     * @return 斜率
     */
    public static double getSlope(LatLng startMapPosition, LatLng endMapPosition) {
        // Rise over run in latitude per longitude. Double.MAX_VALUE stands in for a vertical line,
        // and callers compare against it exactly. For example, (lat 0, lon 0) to (lat 2, lon 1)
        // gives 2.
        return endMapPosition.longitude == startMapPosition.longitude ?
                Double.MAX_VALUE : (endMapPosition.latitude - startMapPosition.latitude) / (endMapPosition.longitude - startMapPosition.longitude);
    }

    /**
     * 指定斜率下X轴或Y轴精度上的一个浮点精度的直线距离
     *
     * @param slope 斜率
     * @return X轴或Y轴精度上的一个浮点精度的直线距离
     */
    public static double getXMoveDistance(double slope) {
        // Returns the absolute latitude part of a step of length DISTANCE along a line with this
        // slope. For the vertical sentinel, the whole step is returned. For example, slope 1 gives
        // 1e-7/√2 ≈ 7.07e-8, and slope 0 gives 0.
        return slope == Double.MAX_VALUE ? DISTANCE : Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
    }

    //LatLng -> NaviLatLng
    public static NaviLatLng toNaviLatLng(LatLng latLng) {
        // Both conversions keep the latitude and longitude values unchanged, only switching
        // between the map and navigation point types.
        return new NaviLatLng(latLng.latitude, latLng.longitude);
    }

    //NaviLatLng -> LatLng
    public static LatLng toLatLngForNaviLatLng(NaviLatLng naviLatLng) {
        return new LatLng(naviLatLng.getLatitude(), naviLatLng.getLongitude());
    }
}
