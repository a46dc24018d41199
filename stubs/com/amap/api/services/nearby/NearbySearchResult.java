// Stand-in for AMap search SDK com.amap.api.services.nearby.NearbySearchResult: the users found.
package com.amap.api.services.nearby;

import java.util.List;

public class NearbySearchResult {
    private final List<NearbyInfo> nearbyInfoList;

    NearbySearchResult(List<NearbyInfo> list) {
        this.nearbyInfoList = list;
    }

    public List<NearbyInfo> getNearbyInfoList() {
        return nearbyInfoList;
    }
}
