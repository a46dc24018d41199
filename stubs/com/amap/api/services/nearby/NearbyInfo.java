// Stand-in for AMap search SDK com.amap.api.services.nearby.NearbyInfo: one user near the searched point.
package com.amap.api.services.nearby;

import com.amap.api.services.core.LatLonPoint;

public class NearbyInfo {
    private final String userID;
    private final LatLonPoint point;
    private final int distance;

    NearbyInfo(String userID, LatLonPoint point, int distance) {
        this.userID = userID;
        this.point = point;
        this.distance = distance;
    }

    public String getUserID() {
        return userID;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public int getDistance() {
        return distance;
    }
}
