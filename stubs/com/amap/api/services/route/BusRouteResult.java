// Stand-in for AMap search SDK com.amap.api.services.route.BusRouteResult (a listener parameter type only; the app
// searches driving routes only).
package com.amap.api.services.route;

public class BusRouteResult {
}
