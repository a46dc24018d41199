// Placeholder for issue 13's com.zalvivio.pass.ui.map.MapFragment (excluded in this branch): only the
// last location that OrderCancelDialog reads. Delete at merge with issue 13.
package com.zalvivio.pass.ui.map;

import com.amap.api.location.AMapLocation;

public class MapFragment {
    public static AMapLocation lastLocation;
}
