// Stand-in for AMap location SDK com.amap.api.location.AMapLocationClient: the device position comes from
// the settings pass.lat / pass.lng (system properties; default 29.563761,106.550464 in Chongqing), with the
// address of the nearest place of the stand-in place data. Fixes reach the listener on the main looper,
// once or every interval until stopLocation.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            double lat = Double.parseDouble(System.getProperty("pass.lat", "29.563761"));
            double lng = Double.parseDouble(System.getProperty("pass.lng", "106.550464"));
            AMapLocation location = new AMapLocation(lat, lng, option.isNeedAddress() ? Places.nearest(lat, lng) : null);
            if (option.isOnceLocation()) started = false;
            else handler.postDelayed(this, option.getInterval());
            if (listener != null) listener.onLocationChanged(location);
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(fix);
        started = true;
        handler.post(fix);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
