// Stand-in for AMap map SDK com.amap.api.maps.utils.SpatialRelationUtil: the point of a line nearest to a
// given point.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public final class SpatialRelationUtil {
    /** Index of the segment start and the foot point on the nearest segment (planar, for short lines). */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        Pair<Integer, LatLng> best = null;
        double bestD = Double.MAX_VALUE;
        for (int i = 0; i < points.size(); i++) {
            LatLng a = points.get(i), b = points.get(Math.min(i + 1, points.size() - 1));
            double dx = b.longitude - a.longitude, dy = b.latitude - a.latitude, len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : Math.max(0, Math.min(1,
                    ((point.longitude - a.longitude) * dx + (point.latitude - a.latitude) * dy) / len));
            LatLng foot = new LatLng(a.latitude + t * dy, a.longitude + t * dx);
            double d = Math.hypot(foot.latitude - point.latitude, foot.longitude - point.longitude);
            if (d < bestD) {
                bestD = d;
                best = Pair.create(i, foot);
            }
        }
        return best;
    }
}
