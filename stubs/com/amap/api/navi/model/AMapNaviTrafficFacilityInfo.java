// Stand-in for AMap navigation SDK com.amap.api.navi.model.AMapNaviTrafficFacilityInfo (a listener parameter type only).
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
