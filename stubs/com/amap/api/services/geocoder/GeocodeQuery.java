// Stand-in for AMap search SDK com.amap.api.services.geocoder.GeocodeQuery: a place name and a city (name or
// adcode).
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    final String name;
    final String city;

    public GeocodeQuery(String locationName, String city) {
        this.name = locationName;
        this.city = city;
    }
}
