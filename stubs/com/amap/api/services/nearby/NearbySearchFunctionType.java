// Stand-in for AMap search SDK com.amap.api.services.nearby.NearbySearchFunctionType (the stand-in measures
// straight-line distance).
package com.amap.api.services.nearby;

public enum NearbySearchFunctionType {
    DRIVING_DISTANCE_SEARCH
}
