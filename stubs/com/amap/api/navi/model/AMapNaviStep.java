// Stand-in for AMap navigation SDK com.amap.api.navi.model.AMapNaviStep: one straight leg of a path.
package com.amap.api.navi.model;

import java.util.Collections;
import java.util.List;

public class AMapNaviStep {
    private final int length;
    private final List<AMapNaviLink> links;

    AMapNaviStep(int length, String roadName) {
        this.length = length;
        this.links = Collections.singletonList(new AMapNaviLink(roadName));
    }

    public int getLength() {
        return length;
    }

    public List<AMapNaviLink> getLinks() {
        return links;
    }
}
