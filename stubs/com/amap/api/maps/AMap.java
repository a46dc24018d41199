// Stand-in for AMap map SDK com.amap.api.maps.AMap: the map behind a MapView. It draws nothing; it keeps
// the camera, markers, lines, info windows and settings, moves the camera on drags, tells the camera and
// touch listeners, and activates the LocationSource when the own-position layer is on.
package com.amap.api.maps;

import android.location.Location;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps camera, markers, lines and listeners without drawing anything, unlike the SDK. Screen
 * pixels map to coordinates by a flat Web-Mercator estimate around the camera target that ignores
 * tilt and bearing.
 */
public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    // The SDK starts at Beijing, zoom 10.
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private OnCameraChangeListener cameraListener;
    private OnMapTouchListener touchListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoMarker;
    private View infoWindow;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle;
    private int myLocationType;
    private Location myLocation;
    private int mapType = MAP_TYPE_NORMAL;
    private float lastX, lastY;

    AMap(View view) {
        this.view = view;
    }

    static double metres(LatLng a, LatLng b) {
        return Places.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }

    /** Web-Mercator ground resolution: metres per pixel at a zoom level and latitude. */
    private static double metresPerPixel(float zoom, double latitude) {
        return 156543.03392 * Math.cos(Math.toRadians(latitude)) / Math.pow(2, zoom);
    }

    static double zoomFor(double metresPerPixel, double latitude) {
        return Math.log(156543.03392 * Math.cos(Math.toRadians(latitude)) / metresPerPixel) / Math.log(2);
    }

    private int width() {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        return view.getWidth() > 0 ? view.getWidth() : dm.widthPixels;
    }

    private int height() {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        return view.getHeight() > 0 ? view.getHeight() : dm.heightPixels;
    }

    /** The map point under a pixel of the view, for the current camera. */
    public LatLng fromScreenLocation(int x, int y) {
        // The SDK offers this through getProjection().fromScreenLocation(Point), not on AMap
        // itself.
        double mpp = metresPerPixel(camera.zoom, camera.target.latitude);
        double lat = camera.target.latitude - (y - height() / 2.0) * mpp / 111320;
        double lng = camera.target.longitude + (x - width() / 2.0) * mpp / (111320 * Math.cos(Math.toRadians(lat)));
        return new LatLng(lat, lng);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /**
     * moveToCenter is ignored here; the SDK moves the camera to the markers' centre when it is
     * true.
     */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        for (MarkerOptions o : options) added.add(addMarker(o));
        return added;
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
        if (infoMarker == marker) showInfoWindow(null, null);
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options);
        polylines.add(line);
        return line;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        showInfoWindow(null, null);
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Only one info window is open at a time. */
    public void showInfoWindow(Marker marker, View window) {
        infoMarker = marker;
        infoWindow = window;
    }

    public boolean isInfoWindowShown(Marker marker) {
        return marker != null && infoMarker == marker;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, width(), height());
        // Before the view is laid out the map is not loaded yet: the camera is set without callbacks.
        if (view.getWidth() > 0) cameraChanged(true);
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once, with the same callbacks as moveCamera; the SDK animates the move.
        moveCamera(update);
    }

    private void cameraChanged(final boolean finished) {
        final OnCameraChangeListener l = cameraListener;
        final CameraPosition position = camera;
        if (l == null) return;
        Places.post(new Runnable() {
            @Override
            public void run() {
                l.onCameraChange(position);
                if (finished) l.onCameraChangeFinish(position);
            }
        });
    }

    /** Touches on the view: the listener hears them, and a drag pans the camera. */
    void touch(MotionEvent e) {
        if (touchListener != null) touchListener.onTouch(e);
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            LatLng from = fromScreenLocation((int) lastX, (int) lastY), to = fromScreenLocation((int) e.getX(), (int) e.getY());
            camera = new CameraPosition(new LatLng(camera.target.latitude + from.latitude - to.latitude,
                    camera.target.longitude + from.longitude - to.longitude), camera.zoom, camera.tilt, camera.bearing);
            cameraChanged(false);
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            cameraChanged(true);
        }
        lastX = e.getX();
        lastY = e.getY();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null && myLocationEnabled) locationSource.deactivate();
        locationSource = source;
        setMyLocationEnabled(myLocationEnabled);
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Turns the own-position layer on or off: the LocationSource is activated or deactivated. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (locationSource == null) return;
        if (enabled) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                }
            });
        } else {
            locationSource.deactivate();
        }
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }
}
