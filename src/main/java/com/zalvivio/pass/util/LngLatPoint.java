/*
 * Immutable coordinate pair that puts longitude first, both in the constructor and in the text
 * form.
 */
package com.zalvivio.pass.util;

/**
 * A map point (longitude, latitude) that SmoothMarkerMover animates between.
 */
public class LngLatPoint {
    private final double longitude;
    private final double latitude;

    public LngLatPoint(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public String toString() {
        // For example, longitude 120.5 and latitude 30.25 print as "120.5,30.25".
        return longitude + "," + latitude;
    }
}
