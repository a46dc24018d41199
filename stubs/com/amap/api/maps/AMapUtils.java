// Stand-in for AMap map SDK com.amap.api.maps.AMapUtils: straight-line distance between two points.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class AMapUtils {
    public static float calculateLineDistance(LatLng a, LatLng b) {
        return (float) AMap.metres(a, b);
    }
}
