// Stand-in for AMap map SDK com.amap.api.maps.CameraUpdateFactory.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int w, int h) {
                return new CameraPosition(target == null ? c.target : target, Float.isNaN(zoom) ? c.zoom : zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        return newLatLngZoom(target, Float.NaN);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return newLatLngZoom(null, zoom);
    }

    public static CameraUpdate changeTilt(final float tilt) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int w, int h) {
                return new CameraPosition(c.target, c.zoom, tilt, c.bearing);
            }
        };
    }

    /** Centres the box and takes the largest zoom at which it fits in the view, less the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int w, int h) {
                LatLng sw = bounds.southwest, ne = bounds.northeast;
                LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
                double spanX = AMap.metres(new LatLng(centre.latitude, sw.longitude), new LatLng(centre.latitude, ne.longitude));
                double spanY = AMap.metres(new LatLng(sw.latitude, centre.longitude), new LatLng(ne.latitude, centre.longitude));
                double mpp = Math.max(spanX / Math.max(1, w - 2 * padding), spanY / Math.max(1, h - 2 * padding));
                float zoom = mpp <= 0 ? c.zoom : (float) Math.min(20, Math.max(3, AMap.zoomFor(mpp, centre.latitude)));
                return new CameraPosition(centre, zoom, c.tilt, c.bearing);
            }
        };
    }
}
