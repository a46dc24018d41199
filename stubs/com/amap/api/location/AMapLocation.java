// Stand-in for AMap location SDK com.amap.api.location.AMapLocation: a position fix with its address.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.core.Places;

/**
 * Always gives error code 0 and "success", unlike the AMap SDK, whose fixes may carry failure
 * codes.
 */
public class AMapLocation extends Location {
    private final Places.Place place;

    AMapLocation(double latitude, double longitude, Places.Place place) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        setAccuracy(10);
        setTime(System.currentTimeMillis());
        this.place = place;
    }

    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    public String getAddress() {
        return place == null ? "" : place.formatAddress();
    }

    public String getProvince() {
        return place == null ? "" : place.province;
    }

    public String getCity() {
        return place == null ? "" : place.city;
    }

    public String getDistrict() {
        return place == null ? "" : place.district;
    }

    public String getAoiName() {
        return place == null ? "" : place.name;
    }

    public String getAdCode() {
        return place == null ? "" : place.adCode;
    }
}
