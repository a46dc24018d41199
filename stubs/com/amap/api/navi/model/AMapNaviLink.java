// Stand-in for AMap navigation SDK com.amap.api.navi.model.AMapNaviLink: a stretch of road.
package com.amap.api.navi.model;

public class AMapNaviLink {
    private final String roadName;

    AMapNaviLink(String roadName) {
        this.roadName = roadName;
    }

    public String getRoadName() {
        return roadName;
    }
}
