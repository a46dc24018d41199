/*
 * Each resolveAddress call builds its own search object and sends an asynchronous query. On
 * success it calls back with the shortened text and the original point. On a failure code, a null
 * result or a missing address, the callback is never called.
 */
package com.zalvivio.pass.util;

import android.content.Context;

import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * Reverse geocoding of a map point: the address without province, city and district, and the point.
 */
public class AddressResolver {
    private final Context context;

    public interface AddressCallback {
        void onAddressResolved(String address, NaviLatLng point);
    }

    private AddressResolver(Context context) {
        // Keeping the application context means a resolver does not hold on to a screen.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns a new resolver on every call; nothing is shared between calls.
     */
    public static AddressResolver getInstance(Context context) {
        return new AddressResolver(context);
    }

    public void resolveAddress(final LatLonPoint point, final AddressCallback callback) {
        GeocodeSearch search = new GeocodeSearch(context);
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
                if (code != AMapException.CODE_AMAP_SUCCESS || result == null || result.getRegeocodeAddress() == null) return;
                RegeocodeAddress a = result.getRegeocodeAddress();
                // Every occurrence of each name is removed: for example "AaBbCcRoad 5", with
                // province "Aa", city "Bb" and district "Cc", leaves "Road 5".
                String address = a.getFormatAddress().replace(a.getProvince(), "").replace(a.getCity(), "").replace(a.getDistrict(), "");
                callback.onAddressResolved(address, new NaviLatLng(point.getLatitude(), point.getLongitude()));
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int code) {
            }
        });
        // Searches within 200 metres of the point, reading it as AMap coordinates.
        search.getFromLocationAsyn(new RegeocodeQuery(point, 200, GeocodeSearch.AMAP));
    }
}
