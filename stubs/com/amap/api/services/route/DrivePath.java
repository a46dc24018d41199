// Stand-in for AMap search SDK com.amap.api.services.route.DrivePath: one straight-line driving path (a single
// step), its length in metres and its time in seconds.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.Collections;
import java.util.List;

public class DrivePath {
    private final float distance;
    private final long duration;
    private final List<DriveStep> steps;

    DrivePath(LatLonPoint from, LatLonPoint to, String road) {
        distance = (float) Places.distance(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
        duration = Places.seconds(distance);
        steps = Collections.singletonList(new DriveStep(from, to, road));
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
