/*
 * Plain holder of a position fix: both constructors set the coordinates and accuracy, and the
 * longer one also fills city and area code, which the shorter leaves null.
 */
package com.zalvivio.pass.data.model;

/**
 * The passenger's last known position, stored as JSON by PassengerApp.currentPoint.
 */
public class MapLocation {
    public double latitude;
    public double longitude;
    public float accuracy;
    public String city;
    public String adCode;

    public MapLocation(double latitude, double longitude, float accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    public MapLocation(double latitude, double longitude, float accuracy, String city, String adCode) {
        this(latitude, longitude, accuracy);
        this.city = city;
        this.adCode = adCode;
    }
}
