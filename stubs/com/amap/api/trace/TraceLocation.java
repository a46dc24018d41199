// Stand-in for AMap trace SDK com.amap.api.trace.TraceLocation: one recorded point of a trip.
package com.amap.api.trace;

public class TraceLocation {
    private final double latitude, longitude;
    private final float speed, bearing;
    private final long time;

    public TraceLocation(double latitude, double longitude, float speed, float bearing, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.bearing = bearing;
        this.time = time;
    }
}
