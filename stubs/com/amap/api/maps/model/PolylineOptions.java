// Stand-in for AMap map SDK com.amap.api.maps.model.PolylineOptions: points and look of a new line.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A Polyline keeps only the points; texture, gradient and width draw nothing, unlike the SDK.
 */
public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    BitmapDescriptor texture;
    boolean useTexture, gradient;
    float width = 10;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng p : points) this.points.add(p);
        return this;
    }

    public PolylineOptions setCustomTexture(BitmapDescriptor texture) {
        this.texture = texture;
        return this;
    }

    public PolylineOptions setUseTexture(boolean useTexture) {
        this.useTexture = useTexture;
        return this;
    }

    public PolylineOptions useGradient(boolean gradient) {
        this.gradient = gradient;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }
}
