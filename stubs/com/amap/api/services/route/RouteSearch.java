// Stand-in for AMap search SDK com.amap.api.services.route.RouteSearch: driving routes computed from the
// straight line between the two points (distance, and time at city speed), answered on the main looper.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

/**
 * Returns one straight-line path named after the nearest place's road and ignores the query's
 * mode, waypoints and avoid areas, which AMap's planner uses.
 */
public class RouteSearch {
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, java.util.List<LatLonPoint> passedByPoints,
                               java.util.List<java.util.List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        LatLonPoint from = query.fromAndTo.from, to = query.fromAndTo.to;
        Places.Place end = Places.nearest(to.getLatitude(), to.getLongitude());
        final DriveRouteResult result = new DriveRouteResult(new DrivePath(from, to, end.address.replaceFirst("\\d+号$", "")));
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDriveRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
