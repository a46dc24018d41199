// Stand-in for AMap navigation SDK com.amap.api.navi.model.AMapNaviPath: a driving path made of straight legs
// through the given points; length in metres, time in seconds at city speed, each leg named after the street
// of the nearest place (stand-in place data) to its end.
package com.amap.api.navi.model;

import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> coordList;
    private final List<AMapNaviStep> steps = new ArrayList<>();
    private int allLength;
    private int strategy;

    public AMapNaviPath(List<NaviLatLng> points, int strategy) {
        this(points);
        this.strategy = strategy;
    }

    public AMapNaviPath(List<NaviLatLng> points) {
        coordList = new ArrayList<>(points);
        for (int i = 1; i < points.size(); i++) {
            NaviLatLng a = points.get(i - 1), b = points.get(i);
            int length = (int) Places.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
            String street = Places.nearest(b.getLatitude(), b.getLongitude()).address.replaceFirst("\\d+号$", "");
            steps.add(new AMapNaviStep(length, street));
            allLength += length;
        }
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    public List<AMapNaviStep> getSteps() {
        return steps;
    }

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return (int) Places.seconds(allLength);
    }

    public int getStrategy() {
        return strategy;
    }
}
