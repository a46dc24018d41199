// Stand-in for AMap map SDK com.amap.api.maps.model.MyLocationStyle: how the own position is drawn.
package com.amap.api.maps.model;

/**
 * Only stored; the SDK draws the own position with these.
 */
public final class MyLocationStyle {
    BitmapDescriptor icon;
    int strokeColor;
    int fillColor;
    float strokeWidth;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        fillColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }
}
