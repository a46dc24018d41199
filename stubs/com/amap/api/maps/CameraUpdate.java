// Stand-in for AMap map SDK com.amap.api.maps.CameraUpdate: a change of the camera, applied to the current
// camera position.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
