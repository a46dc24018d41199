// Stand-in for AMap search SDK com.amap.api.services.geocoder.GeocodeAddress: one geocoded place.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

public class GeocodeAddress {
    private final LatLonPoint latLonPoint;

    GeocodeAddress(Places.Place p) {
        latLonPoint = p.point();
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
