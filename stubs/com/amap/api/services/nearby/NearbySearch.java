// Stand-in for AMap search SDK com.amap.api.services.nearby.NearbySearch: finds the users (drivers) near a
// point. The users and their positions come from the setting pass.nearby (system property,
// "userId:lat,lng;userId:lat,lng"; none if unset); results within the radius, nearest first, on the main
// looper.
package com.amap.api.services.nearby;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NearbySearch {
    public interface NearbyListener {
        void onUserInfoCleared(int rCode);

        void onNearbyInfoSearched(NearbySearchResult result, int rCode);

        void onNearbyInfoUploaded(int rCode);
    }

    public static class NearbyQuery {
        private LatLonPoint center;
        private int radius = 1000;

        public void setCenterPoint(LatLonPoint center) {
            this.center = center;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        /**
         * Ignored in this stub, like setTimeRange and setType below, while the SDK applies all
         * three to the search.
         */
        public void setCoordType(int coordType) {
        }

        public void setTimeRange(int seconds) {
        }

        public void setType(NearbySearchFunctionType type) {
        }
    }

    private static NearbySearch instance;
    private final List<NearbyListener> listeners = new ArrayList<>();

    public static synchronized NearbySearch getInstance(Context context) {
        if (instance == null) instance = new NearbySearch();
        return instance;
    }

    public synchronized void addNearbyListener(NearbyListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeNearbyListener(NearbyListener listener) {
        listeners.remove(listener);
    }

    public void searchNearbyInfoAsyn(NearbyQuery query) {
        final List<NearbyInfo> found = new ArrayList<>();
        String users = System.getProperty("pass.nearby", "");
        for (String user : users.split(";")) {
            String[] f = user.trim().split("[:,]");
            if (f.length < 3 || query.center == null) continue;
            double lat = Double.parseDouble(f[1]), lng = Double.parseDouble(f[2]);
            int d = (int) Places.distance(query.center.getLatitude(), query.center.getLongitude(), lat, lng);
            if (d <= query.radius) found.add(new NearbyInfo(f[0], new LatLonPoint(lat, lng), d));
        }
        Collections.sort(found, new Comparator<NearbyInfo>() {
            @Override
            public int compare(NearbyInfo a, NearbyInfo b) {
                return a.getDistance() - b.getDistance();
            }
        });
        final List<NearbyListener> ls;
        synchronized (this) {
            ls = new ArrayList<>(listeners);
        }
        Places.post(new Runnable() {
            @Override
            public void run() {
                for (NearbyListener l : ls) l.onNearbyInfoSearched(new NearbySearchResult(found), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
