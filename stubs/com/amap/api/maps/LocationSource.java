// Stand-in for AMap map SDK com.amap.api.maps.LocationSource: the app's source of the own position; the
// map activates it when the own-position layer is on.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
