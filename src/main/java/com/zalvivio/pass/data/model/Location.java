/*
 * Latitude, longitude and car id; getLatLng builds a new map point on each call, latitude first.
 */
package com.zalvivio.pass.data.model;

import com.amap.api.maps.model.LatLng;

public class Location {

    public double latitude;//纬度
    public double longitude; //经度
    public String carID;

    public LatLng getLatLng(){
        return new LatLng(latitude,longitude);
    }
}
