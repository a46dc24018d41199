// Stand-in helper for the AMap search/geocode/location stand-ins (no AMap class): the place data file
// places.csv (loaded from the class path), keyword and nearest-place look-ups, straight-line distance, and
// delivery of results on the main looper as the AMap SDK does.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class Places {
    public static final class Place {
        public final String name, address, province, city, district, adCode;
        public final double lat, lng;

        Place(String[] f) {
            name = f[0]; address = f[1]; province = f[2]; city = f[3]; district = f[4]; adCode = f[5];
            lat = Double.parseDouble(f[6]); lng = Double.parseDouble(f[7]);
        }

        /** Full address as the SDK formats it: province, city (when it differs), district, street. */
        public String formatAddress() {
            return province + (province.equals(city) ? "" : city) + district + address;
        }

        public LatLonPoint point() {
            return new LatLonPoint(lat, lng);
        }
    }

    private static List<Place> all;
    private static Handler main;

    private Places() {
    }

    public static synchronized List<Place> all() {
        if (all == null) {
            all = new ArrayList<>();
            try (InputStream in = Places.class.getResourceAsStream("places.csv")) {
                BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                for (String line; (line = r.readLine()) != null; ) {
                    if (!line.trim().isEmpty() && !line.startsWith("#")) all.add(new Place(line.split(",")));
                }
            } catch (Exception e) {
                throw new IllegalStateException("places.csv not on the class path", e);
            }
        }
        return all;
    }

    /** Places whose name or address holds the keyword (all for an empty one), in the city if one is given. */
    public static List<Place> find(String keyword, String city) {
        List<Place> out = new ArrayList<>();
        for (Place p : all()) {
            boolean inCity = city == null || city.isEmpty() || p.city.startsWith(city) || city.startsWith(p.city)
                    || city.equals(p.adCode) || city.equals(p.district);
            boolean hit = keyword == null || keyword.isEmpty() || p.name.contains(keyword) || p.address.contains(keyword)
                    || p.district.contains(keyword);
            if (inCity && hit) out.add(p);
        }
        return out;
    }

    public static Place nearest(double lat, double lng) {
        Place best = null;
        for (Place p : all()) {
            if (best == null || distance(lat, lng, p.lat, p.lng) < distance(lat, lng, best.lat, best.lng)) best = p;
        }
        return best;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Driving time in seconds for a distance, at an average city speed of 30 km/h. */
    public static long seconds(double metres) {
        return Math.round(metres / (30000.0 / 3600));
    }

    public static synchronized void post(Runnable r) {
        if (main == null) main = new Handler(Looper.getMainLooper());
        main.post(r);
    }
}
