// Stand-in for AMap search SDK com.amap.api.services.help.Tip: one input tip (plain fields, so it can be
// stored as JSON).
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

public class Tip {
    private String name;
    private String district;
    private LatLonPoint point;

    Tip(Places.Place p) {
        name = p.name;
        district = p.province + p.district;
        point = p.point();
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
