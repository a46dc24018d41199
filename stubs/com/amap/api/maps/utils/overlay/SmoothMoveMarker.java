// Stand-in for AMap map SDK com.amap.api.maps.utils.overlay.SmoothMoveMarker: a marker that moves along a
// line; the stand-in draws no frames and puts the marker at the end of the line, turned (counter-clockwise) along its last
// segment.
package com.amap.api.maps.utils.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {
    private final AMap map;
    private BitmapDescriptor descriptor;
    private List<LatLng> points = new ArrayList<>();
    private Marker marker;

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
        if (marker != null) marker.setIcon(descriptor);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        if (points.isEmpty()) return;
        if (marker == null) marker = map.addMarker(new MarkerOptions().icon(descriptor).position(points.get(0)));
        else marker.setPosition(points.get(0));
    }

    /**
     * Ignored in this stub, which draws no movement; the AMap SDK uses this duration to pace the
     * marker's animation along the points.
     */
    public void setTotalDuration(int seconds) {
    }

    /**
     * Jumps straight to the last point, while the SDK animates the marker along the whole line.
     */
    public void startSmoothMove() {
        if (marker == null || points.isEmpty()) return;
        LatLng end = points.get(points.size() - 1), before = points.get(Math.max(0, points.size() - 2));
        marker.setPosition(end);
        if (!before.equals(end))
            marker.setRotateAngle(360 - (float) Math.toDegrees(Math.atan2(end.longitude - before.longitude, end.latitude - before.latitude)));
    }

    public Marker getMarker() {
        return marker;
    }

    public void destroy() {
        if (marker != null) marker.remove();
        marker = null;
    }
}
