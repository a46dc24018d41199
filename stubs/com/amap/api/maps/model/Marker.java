// Stand-in for AMap map SDK com.amap.api.maps.model.Marker: a marker kept by the map. A marker pinned to
// screen pixels (setPositionByPixels) reports the map point under those pixels for the current camera.
package com.amap.api.maps.model;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

public final class Marker {
    private final AMap map;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private float zIndex;
    private float rotateAngle;
    private boolean visible = true;
    private int[] pixels;
    private View infoWindow;
    private Animation animation;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        icon = options.icon;
        title = options.title;
    }

    public LatLng getPosition() {
        return pixels != null ? map.fromScreenLocation(pixels[0], pixels[1]) : position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        pixels = null;
    }

    public void setPositionByPixels(int x, int y) {
        pixels = new int[]{x, y};
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle % 360;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Asks the map's InfoWindowAdapter for the window, as the SDK does. */
    public void showInfoWindow() {
        AMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        infoWindow = adapter == null ? null : adapter.getInfoWindow(this);
        if (adapter != null && infoWindow == null) infoWindow = adapter.getInfoContents(this);
        map.showInfoWindow(this, infoWindow);
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Runs the animation to its end at once (nothing is drawn). */
    public boolean startAnimation() {
        if (animation == null) return false;
        animation.finish();
        return true;
    }

    public void remove() {
        map.removeMarker(this);
    }

    public void destroy() {
        remove();
    }
}
