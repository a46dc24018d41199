/*
 * Pair of map points for a route's start and end, both printed by toString.
 */
package com.zalvivio.pass.data.model;

import com.amap.api.maps.model.LatLng;

public class Point {

    public LatLng startPoint;
    public LatLng endPoint;

    @Override
    public String toString() {
        return "Point{" +
                "startPoint=" + startPoint +
                ", endPoint=" + endPoint +
                '}';
    }
}
