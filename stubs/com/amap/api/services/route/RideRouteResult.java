// Stand-in for AMap search SDK com.amap.api.services.route.RideRouteResult (a listener parameter type only; the app
// searches driving routes only).
package com.amap.api.services.route;

public class RideRouteResult {
}
