// Stand-in for AMap map SDK com.amap.api.maps.UiSettings: which map controls and gestures are on.
package com.amap.api.maps;

/**
 * Flags are only stored; unlike the SDK, they show no controls and change no gestures.
 */
public final class UiSettings {
    private boolean zoomControls = true, myLocationButton, rotateGestures = true, tiltGestures = true;

    public boolean isZoomControlsEnabled() {
        return zoomControls;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButton;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGestures;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public boolean isTiltGesturesEnabled() {
        return tiltGestures;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }
}
