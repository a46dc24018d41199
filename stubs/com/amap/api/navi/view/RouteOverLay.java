// Stand-in for AMap navigation SDK com.amap.api.navi.view.RouteOverLay: draws a planned path on the map as a
// line with start and end markers, and zooms the camera to it.
package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteOverLay {
    private final AMap map;
    private final AMapNaviPath path;
    private Bitmap startBitmap, endBitmap;
    private final List<Marker> markers = new ArrayList<>();
    private float transparency;

    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.map = map;
        this.path = path;
    }

    public void setStartPointBitmap(Bitmap bitmap) {
        startBitmap = bitmap;
    }

    public void setEndPointBitmap(Bitmap bitmap) {
        endBitmap = bitmap;
    }

    /**
     * Ignored in this stub, which draws one plain line, while the SDK colours the route by traffic
     * when this is on.
     */
    public void setTrafficLine(Boolean enabled) {
    }

    /**
     * Only stored in this stub: addToMap never applies it to the drawn line, while the SDK overlay
     * uses it for the route's transparency.
     */
    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    public float getTransparency() {
        return transparency;
    }

    public void addToMap() {
        List<LatLng> points = points();
        if (points.isEmpty()) return;
        map.addPolyline(new PolylineOptions().addAll(points));
        markers.add(map.addMarker(new MarkerOptions().position(points.get(0))
                .icon(startBitmap == null ? null : BitmapDescriptorFactory.fromBitmap(startBitmap))));
        markers.add(map.addMarker(new MarkerOptions().position(points.get(points.size() - 1))
                .icon(endBitmap == null ? null : BitmapDescriptorFactory.fromBitmap(endBitmap))));
    }

    public void zoomToSpan() {
        List<LatLng> points = points();
        if (points.isEmpty()) return;
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        for (LatLng p : points) b.include(p);
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 100));
    }

    private List<LatLng> points() {
        List<LatLng> r = new ArrayList<>();
        if (path != null) for (NaviLatLng p : path.getCoordList()) r.add(new LatLng(p.getLatitude(), p.getLongitude()));
        return r;
    }
}
