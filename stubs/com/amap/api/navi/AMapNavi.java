// Stand-in for AMap navigation SDK com.amap.api.navi.AMapNavi: plans driving routes as straight legs from
// the start through the waypoints to the end (see AMapNaviPath) and reports them to the listeners on the
// main looper. No guidance is given.
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AMapNavi {
    private static AMapNavi instance;
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private final HashMap<Integer, AMapNaviPath> paths = new HashMap<>();
    private AMapNaviPath path;
    private int nextId = 12;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /**
     * Joins straight legs through the given points, while the SDK plans routes along roads.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) return false;
        List<NaviLatLng> points = new ArrayList<>(from.subList(0, 1));
        if (wayPoints != null) points.addAll(wayPoints);
        points.add(to.get(0));
        final int id = nextId++;
        path = new AMapNaviPath(points, strategy);
        paths.clear();
        paths.put(id, path);
        final List<AMapNaviListener> ls = new ArrayList<>(listeners);
        Places.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : ls) {
                    l.onCalculateRouteSuccess(new int[]{id});
                    l.onCalculateRouteSuccess(new AMapCalcRouteResult());
                }
            }
        });
        return true;
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * Does nothing in this stub, which runs no guidance; the SDK stops the navigation in progress.
     */
    public void stopNavi() {
    }

    public void destroy() {
        listeners.clear();
        paths.clear();
        path = null;
    }

    public HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return paths;
    }

    public AMapNaviPath getNaviPath() {
        return path;
    }
}
