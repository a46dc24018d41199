// Stand-in for the old AMap navigation SDK class com.autonavi.tbt.TrafficFacilityInfo (a listener parameter
// type only).
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
