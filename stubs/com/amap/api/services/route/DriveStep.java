// Stand-in for AMap search SDK com.amap.api.services.route.DriveStep: one step of a path, its road name and
// its line.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.List;

public class DriveStep {
    private final List<LatLonPoint> polyline;
    private final String road;

    DriveStep(LatLonPoint from, LatLonPoint to, String road) {
        this.polyline = Arrays.asList(from, to);
        this.road = road;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public String getRoad() {
        return road;
    }
}
