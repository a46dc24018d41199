/*
 * Shows an AMap map for a passenger screen and keeps it in step with the user's position, the
 * chosen pickup point and nearby drivers. A location client sends fixes to the map's my-location
 * layer. Until the user touches the map or picks an address, each fix also re-centres the camera
 * and resolves a start address into the route view. A marker pinned near screen centre marks the
 * pickup point, and its map position becomes the nearby-search centre. Nearby results are filtered
 * to driver IDs and reconciled with car markers kept in lastNearbyInfos, markers and
 * smoothMarkers, all keyed by user ID. EventBus events clear the route or refresh the booked-order
 * banner, and the fragment's lifecycle callbacks are forwarded to the MapView.
 */
package com.zalvivio.pass.ui.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbyInfo;
import com.amap.api.services.nearby.NearbySearchResult;
import com.zalvivio.frame1.base.BaseFragment;
import com.zalvivio.frame1.ui.XCSlideMenu;
import com.zalvivio.frame1.util.LogUtil;
import com.zalvivio.frame1.util.Strings;
import com.zalvivio.pass.PassengerApp;
import com.zalvivio.pass.R;
import com.zalvivio.pass.data.api.UserServiceProvider;
import com.zalvivio.pass.data.model.BookOrder;
import com.zalvivio.pass.data.model.MapLocation;
import com.zalvivio.pass.data.model.MyJourneys;
import com.zalvivio.pass.data.model.Point;
import com.zalvivio.pass.data.model.RoadBody;
import com.zalvivio.pass.data.model.User;
import com.zalvivio.pass.ui.HomeActivity;
import com.zalvivio.pass.util.AddressResolver;
import com.zalvivio.pass.util.RouteUtils;
import com.zalvivio.pass.util.ScreenUtil;
import com.zalvivio.pass.util.event.ClearMapEvent;
import com.zalvivio.pass.util.event.OrderStatusEvent;
import com.zalvivio.pass.util.time.DateUtil;
import com.zalvivio.pass.widget.LoadingDialog;
import com.zalvivio.pass.widget.transform.RoundTransformBuilder;
import com.squareup.picasso.Transformation;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MapFragment extends BaseFragment implements AMapLocationListener, AMap.OnMapTouchListener, LocationSource, MapSearchNearby.NearbyCallback, AddressResolver.AddressCallback {

    /**
     * Zoom applied by the initial camera move, by fix-driven re-centring and by the locate button.
     */
    private static final float ZOOM_LEVEL = 15;
    private static final int NEARBY_LIMIT = 200;

    @BindView(R.id.click_view)
    LinearLayout clicView;
    @BindView(R.id.slide_user_avatar)
    ImageView slideUserAvatarView;
    @BindView(R.id.new_slide_user_avatar)
    ImageView newSlideUserAvatarView;
    @BindView(R.id.map_container)
    RelativeLayout mapContainerLayout;
    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.fragment_map_tab)
    TextView mapTabNameView;
    @BindView(R.id.loc_btn)
    ImageButton locBtn;
    @BindView(R.id.route_view)
    MapRouteView routeView;
    @BindView(R.id.yu_time) TextView yuTime;
    /**
     * Found by hand in onViewCreated rather than bound; refreshBookOrder shows or hides it, and
     * tapping it opens the booked order.
     */
    LinearLayout yuLayout;
    private AMap aMap;
    private PassengerApp passengerApp;
    private HomeActivity homeActivity;
    /**
     * Static, so it is shared across instances and outlives this fragment; it is set only from
     * successful fixes and read by the locate button to rebuild the start address.
     */
    public static AMapLocation lastLocation;
    private AMapLocationClient locationClient;
    /**
     * Handed over by the map in activate and cleared in deactivate; fixes reach the map only while
     * it is non-null.
     */
    private OnLocationChangedListener locationListener;
    /**
     * Pinned by screen pixels rather than by coordinates, so it stays at the same screen spot
     * while the map pans, and getPosition gives the map point under it. addDragMarker replaces it
     * with a new marker.
     */
    private Marker dragMarker;
    private MapSearchNearby nearbySearcher;
    /**
     * Latest successful fix; it stays null until the first fix, and the locate button does nothing
     * while it is null.
     */
    private LatLng currentLatLng;
    private MapCallCarView callCarView;
    private MapTipView tipView;
    private LoadingDialog loadingDialog;
    private UserServiceProvider serviceProvider = new UserServiceProvider();

    /**
     * Filled by refreshBookOrder and passed to fetchAppointmentDetail when the booking banner is
     * tapped.
     */
    String appointmentNumber;//预约订单的订单编号

    /**
     * Text currently drawn into the drag marker; updateTipText compares against it before
     * rebuilding the marker.
     */
    String tipText = "在这上车";
    private ConcurrentHashMap<String, Point> userPoints = new ConcurrentHashMap<>();
    /**
     * Previous nearby info per driver ID. Presence here marks a driver as already on the map, and
     * its stored point is where the next smooth move starts.
     */
    private ConcurrentHashMap<String, NearbyInfo> lastNearbyInfos = new ConcurrentHashMap<>();
    /**
     * One SmoothMoveMarker per driver ID, created in addCarMarker and destroyed in
     * removeStaleCars.
     */
    private ConcurrentHashMap<String, SmoothMoveMarker> smoothMarkers = new ConcurrentHashMap<>();
    /**
     * Fade-in marker placed when a driver is first seen; it is taken off the map once the smooth
     * marker takes over.
     */
    private ConcurrentHashMap<String, Marker> markers = new ConcurrentHashMap<>();

    private XCSlideMenu slideMenu;

    /**
     * Set on any touch-down and cleared in onResume; while true, fixes no longer move the camera
     * or overwrite the start address.
     */
    private boolean handMoved;
    /**
     * True when the start address came from the user, either through setRouteMode mode 1 or by
     * releasing the map over a resolvable point. Like handMoved, it blocks automatic start-address
     * updates; clearRouteState resets it.
     */
    private boolean useChooseAddress = false;
    private boolean alive = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    public void setSlideMenu(XCSlideMenu slideMenu) {
        this.slideMenu = slideMenu;
    }

    /**
     * Resets the route view only when the flag is true; false does nothing.
     */
    public void resetRoute(boolean isAllowRoute) {
        if (isAllowRoute) {
            routeView.reset();
        }
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Binding must happen before any @BindView field such as mapView is touched below.
        ButterKnife.bind(this, rootView);
        yuLayout = (LinearLayout) rootView.findViewById(R.id.yu_layout);
        homeActivity = (HomeActivity) activity;
        passengerApp = (PassengerApp) PassengerApp.get(getActivity());
        // The MapView must receive onCreate with the saved state before getMap is called.
        mapView.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(activity);
        mapTabNameView.setText(R.string.app_name);
        aMap = mapView.getMap();
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                LogUtil.d("-->onCameraChangeFinish");
            }
        });
        routeView.setActivity(activity);
        routeView.setMapFragment(this);
        LogUtil.d("-->MapFragment onViewCreated");
        // The drag marker must exist before any fix or nearby result arrives, because both
        // callbacks read its position.
        addDragMarker(getActivity().getResources().getString(R.string.drag_on_car_here));
        initMapOptions();
        initLocation();
        // Results arrive in onNearbyInfo; the search itself is first started from
        // onLocationChanged.
        nearbySearcher = MapSearchNearby.get(activity, this);
        initHelpers();
    }

    private void initHelpers() {
    }


    /**
     * Builds the same kind of marker as addDragMarker, but with the default text, 5 pixels below
     * screen centre instead of 90 above, and without removing an earlier marker.
     */
    private void addDefaultDragMarker() {
        android.graphics.Point point = ScreenUtil.getScreenSize((Context) activity);
        dragMarker = aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(RouteUtils.createMarkerBitmap(activity.getLayoutInflater(), activity.getResources().getString(R.string.drag_on_car_here))))
                .draggable(true));
        dragMarker.setZIndex(99f);
        dragMarker.setPositionByPixels(point.x / 2, point.y / 2 + 5);
        dragMarker.showInfoWindow();
    }

    public void showLoading() {
        if (null != loadingDialog)
            loadingDialog.show();
    }

    public void hideLoading() {
        if (null != loadingDialog)
            loadingDialog.dismiss();
    }


    /**
     * The text is drawn into the icon bitmap, so changing it means removing the old marker and
     * adding a new one. On a 1080x1920 screen the marker is pinned at pixel (540, 870).
     */
    private void addDragMarker(String info) {
        LogUtil.d("-->addNoCarDragMark info is " + info);
        android.graphics.Point point = ScreenUtil.getScreenSize((Context) activity);
        // Removing the old marker first keeps at most one drag marker on the map.
        if (dragMarker != null) {
            LogUtil.d("-->dragMarker not null to remove ");
            dragMarker.remove();
        }
        dragMarker = aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(RouteUtils.createMarkerBitmap(activity.getLayoutInflater(), info)))
                .draggable(true));
        // Car markers set no z-index, so this high value keeps the pickup marker drawn above them.
        dragMarker.setZIndex(99f);
        dragMarker.setPositionByPixels(point.x / 2, point.y / 2 - 90);
        LogUtil.d("--> addNoCarDragMarker  dragMarker position is " + dragMarker.getPosition());
        dragMarker.showInfoWindow();
    }

    private void initMapOptions() {
        LatLng chongqingLatLng = new LatLng(29.548545934500000, 106.537101494600000);
        LogUtil.d("-->initMapOptions moveCamera");
        // Shows a fixed default coordinate until the first successful fix re-centres the camera.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(chongqingLatLng, ZOOM_LEVEL));
        MyLocationStyle style = new MyLocationStyle();
        style.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_user_location));
        // The fill and the stroke share one RGB colour; the fill alpha is 0x4B and the stroke
        // alpha is 0xA2, so the ring is more opaque than the area.
        style.radiusFillColor(0x4BFFAB27);
        style.strokeColor(0xA2FFAB27);
        style.strokeWidth(5f);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        // Registering as location source makes the map call activate, which supplies the listener
        // that onLocationChanged forwards fixes to.
        aMap.setLocationSource(this);
        aMap.setOnMapTouchListener(this);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationStyle(style);
        aMap.setMyLocationType(1);
        // Clears useChooseAddress, so fixes may again set the start address while handMoved is
        // false.
        clearRouteState();
    }

    public void loadUserAvatar() {
        // Returns early when there is no passenger body or the cover URL is blank, which makes the
        // isEmpty check below always pass.
        User.Body body = ((PassengerApp) application).getPassengerInfo().result;
        if (body == null || Strings.isBlank(body.userCover))
            return;
        Transformation transformation = new RoundTransformBuilder()
                .cornerRadiusDp(5.0f).oval(true).build();
        if (!TextUtils.isEmpty(body.userCover)) {
            picasso.setIndicatorsEnabled(false);
            // Loads only the newer avatar view, resized to the slide_user_avatar dimension and
            // made round, with the default cover used both as placeholder and on error.
            picasso.load(body.userCover)
                    .resizeDimen(R.dimen.slide_user_avatar, R.dimen.slide_user_avatar)
                    .transform(transformation)
                    .placeholder(R.drawable.default_cover_menu)
                    .error(R.drawable.default_cover_menu)
                    .into(newSlideUserAvatarView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Clearing this on every resume lets the next fix re-centre the camera and reset the start
        // address, unless a chosen address is in effect.
        handMoved = false;
        // The floating avatar is hidden while the slide menu is open and shown otherwise.
        if (slideMenu != null && slideMenu.isMenuOpen()) {
            newSlideUserAvatarView.setVisibility(View.GONE);
        } else {
            newSlideUserAvatarView.setVisibility(View.VISIBLE);
        }
        // locationClient is null after deactivate, so location stays off once the map has
        // deactivated the source.
        if (null != locationClient) {
            LogUtil.d("-->startLocation onResume");
            locationClient.startLocation();
        }
    }

    @Subscribe
    public void onEventMainThread(ClearMapEvent eventClearMap) {
        int flag = eventClearMap.getFlag();
        LogUtil.d("-->onEventMainThread eventClearMap flag is " + flag);
        // Only flag 1 acts: it drops the chosen start address, resets the route view and reapplies
        // the map options, which animates back to the default coordinate.
        if (flag == 1) {
            clearRouteState();
            initMapOptions();
        }
    }

    @Subscribe
    public void onEventMainThread(OrderStatusEvent orderStatusEvent) {
        int type = orderStatusEvent.getType();
        // Type 1 refreshes the booking banner; other types are ignored.
        if (type == 1) {
            refreshBookOrder();
        }
    }

    @OnClick({R.id.slide_user_avatar, R.id.yu_layout, R.id.loc_btn, R.id.click_view, R.id.new_slide_user_avatar})
    void onShowDrawClick(View v) {
        switch (v.getId()) {
            case R.id.slide_user_avatar:
                homeActivity.toggleSlideMenu();
                break;
            case R.id.new_slide_user_avatar:
                // Opening the menu from this avatar shows click_view, an overlay whose tap toggles
                // the menu again and hides itself.
                slideMenu.toggleImage(newSlideUserAvatarView);
                clicView.setVisibility(View.VISIBLE);
                break;
            case R.id.yu_layout:
                fetchAppointmentDetail(appointmentNumber);
                break;
            case R.id.loc_btn:
                if (currentLatLng != null) {
                    LogUtil.d("-->onClick btn moveCamera");
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, ZOOM_LEVEL));
                    NaviLatLng naviLatLng = new NaviLatLng(currentLatLng.latitude, currentLatLng.longitude);
                    if (lastLocation != null) {
                        // Strips the city and district names from the full address. For example,
                        // "CityDistrict5 Main St" becomes "5 Main St".
                        String address = lastLocation.getAddress().replace(lastLocation.getCity(), "")
                                .replace(lastLocation.getDistrict(), "");
                        routeView.setStartAddress(address, naviLatLng, true);
                    }
                    // Re-centres the nearby search on the point under the drag marker, then
                    // restarts the search.
                    getSearchCenter();
                    nearbySearcher.restartSearch();
                }
                break;

            case R.id.click_view:
                clicView.setVisibility(View.GONE);
                slideMenu.toggleImage(newSlideUserAvatarView);
                break;
        }
    }

    private void fetchAppointmentDetail(String appointmentNumber) {
        // The loader stays up until one of the two callbacks below runs. The first callback opens
        // MapReceiveOrderActivity with the journey under the "MyJourneys_info" extra, and the
        // second only hides the loader.
        showLoading();
        if (!TextUtils.isEmpty(appointmentNumber)) {
            serviceProvider.getAppointmentDetail("user.appointment.orderinfo", appointmentNumber,
                    new Function<MyJourneys, Void>() {
                        @Override
                        public Void apply(@io.reactivex.annotations.NonNull MyJourneys myJourneys) throws Exception {
                            hideLoading();
                            Intent intent = new Intent(getActivity(), MapReceiveOrderActivity.class);
                            intent.putExtra("MyJourneys_info", myJourneys);
                            startActivity(intent);
                            return null;
                        }
                    }, new Function<Void, Void>() {
                        @Override
                        public Void apply(@io.reactivex.annotations.NonNull Void aVoid) throws Exception {
                            hideLoading();
                            return null;
                        }
                    });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        LogUtil.d("-->onPause");
        // Stops both the nearby search and location updates while the fragment is hidden; onResume
        // restarts the location client.
        if (null != nearbySearcher) {
            nearbySearcher.stopSearchNearby();
        }
        if (null != locationClient) {
            locationClient.stopLocation();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Only stores the listener; the client itself is started in onResume.
        locationListener = onLocationChangedListener;
        LogUtil.d("-->activate ");
    }

    @Override
    public void deactivate() {
        LogUtil.d("-->deactivate");
        locationListener = null;
        // Stops and destroys the client, then nulls it, so later onResume and onPause calls skip
        // it. initLocation is not run again here.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    private void initLocation() {
        locationClient = new AMapLocationClient(activity);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        locationClient.setLocationListener(this);
        // High-accuracy mode with one fix every 1000 ms; the client is configured here but only
        // started in onResume.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(1000);
        locationClient.setLocationOption(mLocationOption);
        LogUtil.d("-->startLocation activate ");
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        LogUtil.d("-->onLocationChanged amapLocation is " + amapLocation + "  thread name is " + Thread.currentThread().getName());
        // Fixes are dropped while the map has no listener set.
        if (locationListener != null && amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                lastLocation = amapLocation;
                locationListener.onLocationChanged(amapLocation);
                currentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                // The camera moves and the start address is resolved only while the user has
                // neither touched the map nor chosen an address, so a user-picked pickup is never
                // overwritten.
                if (!handMoved && !useChooseAddress) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, ZOOM_LEVEL));
                    LatLonPoint latLonPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                    // The reply comes back through this fragment's onAddressResolved.
                    AddressResolver.getInstance(activity).resolveAddress(latLonPoint, this);
                    com.zalvivio.pass.util.Logger.e("==== 定位位置 " + latLonPoint.toString());
                    LogUtil.d("-->onLocationChanged moveCamera");
                }
                // The app-wide current point and address are updated on every successful fix,
                // whatever handMoved says.
                passengerApp.setCurrentPoint(new MapLocation(amapLocation.getLatitude(), amapLocation.getLongitude(), amapLocation.getAccuracy()));
                // 地址相关数据
                passengerApp.setAddress(amapLocation.getAddress());
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                com.zalvivio.pass.util.Logger.e(errText);
            }
        }

        // Starts the nearby search once, centred on the first successful fix; this check runs even
        // when no listener is set. Later re-centring goes through getSearchCenter.
        if (amapLocation != null && amapLocation.getErrorCode() == 0 && !nearbySearcher.isSearchStarted()) {
            nearbySearcher.setSearchCenter(new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()));
            LogUtil.d("-->isSearch Not Started pos is " + dragMarker.getPosition() + "   centerpoint is " + amapLocation);
            nearbySearcher.startSearch();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        alive = false;
        // Only the tracking maps are cleared here; the map overlays go with the MapView in
        // onDestroyView.
        markers.clear();
        userPoints.clear();
        if (null != callCarView)
            callCarView.release();
        if (null != routeView)
            routeView.destroy();
        serviceProvider.release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Location is deactivated before the MapView is destroyed.
        deactivate();
        mapView.onDestroy();
    }

    @Override
    public void onNearbyInfo(NearbySearchResult result) {
        LogUtil.d("-->onNearByInfo 1111  is " + result);
        // A missing or empty result, or one with no driver IDs, empties lastNearbyInfos and
        // markers, clears every overlay with aMap.clear, and sets the empty tip.
        if (result != null && result.getNearbyInfoList() != null
                && result.getNearbyInfoList().size() > 0) {

            List<NearbyInfo> drivers = filterDrivers(result.getNearbyInfoList());
            com.zalvivio.pass.util.Logger.e(" 附近车辆数量--------> " + drivers.size());
            if (drivers.size() > 0) {
                updateTipText("在这上车");
                // Drivers absent from this result are removed before the loop adds or moves the
                // rest.
                removeStaleCars(drivers);
                for (NearbyInfo nearbyInfo : drivers) {
                    LogUtil.d("-->for cycle 111111");
                    // Takes the last character of the user ID; for "d1234b" this is "b", which
                    // picks the red car icon below.
                    String vehicleNo = nearbyInfo.getUserID().substring(nearbyInfo.getUserID().length() - 1, nearbyInfo.getUserID().length());
                    if (lastNearbyInfos.containsKey(nearbyInfo.getUserID())) {
                        LogUtil.d("-->lastNearByInfoMap contain userID " + nearbyInfo.getUserID());
                        SmoothMoveMarker smoothMarker = smoothMarkers.get(nearbyInfo.getUserID());
                        List<LatLng> points = new ArrayList<>();
                        // Builds a two-point path from the stored previous point to the newly
                        // reported one.
                        points.add(RouteUtils.toLatLng(lastNearbyInfos.get(nearbyInfo.getUserID()).getPoint()));
                        points.add(RouteUtils.toLatLng(nearbyInfo.getPoint()));
                        LogUtil.d("-->lastPoint is " + lastNearbyInfos.get(nearbyInfo.getUserID()).getPoint() + "  nowPoint is " + nearbyInfo.getPoint());
                        animateMarker(smoothMarker, points);
                        LogUtil.d("-->angle is " + RouteUtils.getAngle(RouteUtils.toLatLng(lastNearbyInfos.get(nearbyInfo.getUserID()).getPoint()), RouteUtils.toLatLng(nearbyInfo.getPoint())));
                        if (smoothMarker.getMarker() != null)
                            LogUtil.d("-->marker rotateAngle is " + smoothMarker.getMarker().getRotateAngle());
                        Marker marker = markers.get(nearbyInfo.getUserID());
                        // The fade-in marker from the first sighting is removed, because the
                        // smooth marker now shows this driver.
                        if (null != marker)
                            marker.remove();
                    } else {
                        LogUtil.d("-->lastNearByInfoMap not contain userID " + nearbyInfo.getUserID());
                        // IDs ending in "b" get the red car icon, and all others get the standard
                        // one.
                        if (vehicleNo.equals("b")) {
                            addCarMarker(nearbyInfo, RouteUtils.toLatLng(nearbyInfo.getPoint()), R.drawable.icon_driver_carred);
                        } else {
                            addCarMarker(nearbyInfo, RouteUtils.toLatLng(nearbyInfo.getPoint()), R.drawable.icon_driver_car);
                        }
                    }
                    LogUtil.d("-->for cycle 2222");
                    // Stored for every driver, new or known, so the next result animates from this
                    // point.
                    lastNearbyInfos.put(nearbyInfo.getUserID(), nearbyInfo);
                }
            } else {
                lastNearbyInfos.clear();
                markers.clear();
                aMap.clear();
                updateTipText("暂无车辆");
            }
        } else {
            lastNearbyInfos.clear();
            markers.clear();
            aMap.clear();
            updateTipText("暂无车辆");
        }
        LogUtil.d("-->onNearByInfo position is " + dragMarker.getPosition());
    }

    private void addCarMarker(NearbyInfo nearbyInfo, LatLng nowLatLng, @DrawableRes int drawable) {
        // Shows a fade-in marker at the driver's point and prepares an idle SmoothMoveMarker for
        // the next update; both are filed under the driver's user ID.
        Marker marker2 = addAnimatedMarker(nowLatLng, BitmapDescriptorFactory.fromResource(drawable));
        SmoothMoveMarker smoothMoveMarker = new SmoothMoveMarker(aMap);
        smoothMoveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.icon_driver_car));
        smoothMarkers.put(nearbyInfo.getUserID(), smoothMoveMarker);
        if (marker2 != null)
            markers.put(nearbyInfo.getUserID(), marker2);
    }

    private void updateTipText(String s) {
        // Rebuilds the marker when the text changes or its info window is not shown. Two driver
        // results in a row, with the window still shown, rebuild nothing.
        if (!tipText.equals(s) || !dragMarker.isInfoWindowShown())
        {
            addDragMarker(s);
            tipText = s;
        }
    }

    private List<NearbyInfo> filterDrivers(List<NearbyInfo> items) {
        List<NearbyInfo> result = new ArrayList<>();
        for (NearbyInfo nearbyInfo : items) {
            String userId = nearbyInfo.getUserID();
            // Keeps only IDs starting with "d". For example, "d12", "p7" and "d9" leave "d12" and
            // "d9".
            if (userId.startsWith("d"))
                result.add(nearbyInfo);
        }
        return result;
    }

    private void removeStaleCars(List<NearbyInfo> newDrivers) {
        // IDs are collected first and removed afterwards, so lastNearbyInfos is not changed while
        // its entry set is being iterated.
        List<String> staleCars = new ArrayList<>();

        Map<String, NearbyInfo> idCarMap = new HashMap<>();
        for (NearbyInfo nearbyInfo : newDrivers)
            idCarMap.put(nearbyInfo.getUserID(), nearbyInfo);

        // Any ID tracked in lastNearbyInfos but missing from the new list is stale. For example,
        // tracked {d1, d2} against new {d2, d3} marks only d1; d3 is then added as new by the
        // caller.
        for (Map.Entry<String, NearbyInfo> entry : lastNearbyInfos.entrySet()) {
            String carId = entry.getKey();
            if (!idCarMap.containsKey(carId)) {
                staleCars.add(carId);
            }
        }

        // A stale driver leaves all three maps: its fade-in marker is removed if present, and its
        // smooth marker is destroyed.
        for (String s : staleCars) {
            lastNearbyInfos.remove(s);
            Marker marker = markers.get(s);
            if (null != marker)
                marker.remove();
            markers.remove(s);
            smoothMarkers.get(s).destroy();
            smoothMarkers.remove(s);
        }

    }


    private void removeStalePoints(List<NearbyInfo> newDrivers) {
        // Uses the same ID diff as removeStaleCars, but against userPoints, and removes the
        // matching markers and smooth markers.
        List<String> staleCars = new ArrayList<>();
        Map<String, NearbyInfo> idCarMap = new HashMap<>();
        for (NearbyInfo nearbyInfo : newDrivers)
            idCarMap.put(nearbyInfo.getUserID(), nearbyInfo);

        for (Map.Entry<String, Point> entry : userPoints.entrySet()) {
            String carId = entry.getKey();
            if (!idCarMap.containsKey(carId)) {
                staleCars.add(carId);
            }
        }

        for (String s : staleCars) {
            userPoints.remove(s);
            markers.get(s).remove();
            markers.remove(s);
            smoothMarkers.get(s).destroy();
            smoothMarkers.remove(s);
        }
    }


    private Marker addAnimatedMarker(LatLng startPoint, @NonNull BitmapDescriptor descriptor) {
        // Adds a marker that fades from transparent to opaque over 600 ms.
        MarkerOptions options = new MarkerOptions();
        options.icon(descriptor);
        options.position(startPoint);
        Marker marker = aMap.addMarker(options);
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(600);
        marker.setAnimation(animation);
        Random random = new Random();
        // nextInt(359) gives a whole angle from 0 to 358 degrees.
        float v = random.nextInt(359);
        marker.setRotateAngle(v);
        marker.startAnimation();
        return marker;
    }

    /**
     * @param address
     * @param mode    1: 起点，2：终点
     */
    public void setRouteMode(String address, int mode, NaviLatLng latLng) {
        // Mode 1 sets the start: a non-blank address marks it as user-chosen so fixes stop
        // overwriting it, and the camera pans there at the current zoom. Mode 2 sets only the end,
        // and any other mode does nothing.
        if (1 == mode) {
            useChooseAddress = !Strings.isBlank(address);
            moveCameraTo(latLng);
            routeView.setStartAddress(address, latLng, false);

        } else if (2 == mode) {
            routeView.setEndAddress(address, latLng);
        }
    }

    private void moveCameraTo(NaviLatLng latLng) {
        // A null point leaves the camera where it is; changeLatLng keeps the current zoom.
        if (latLng != null) {
            LatLng latLng1 = new LatLng(latLng.getLatitude(), latLng.getLongitude());
            LogUtil.d("-->setCenterPoint moveCamera");

            aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng1));
        }
    }

    public void drawRoute(String passby, ArrayList<String> costs, ArrayList<String> tips, double distance, ArrayList<RoadBody> roadNames) {
        // Passes the route details straight to the route view.
        routeView.setRouteInfo(passby, costs, tips, distance, roadNames);
    }

    @Override
    public void onAddressResolved(String address, NaviLatLng latLng) {
        LogUtil.d("-->geoInfo useChooseAddress is " + useChooseAddress + "  handMovePos is " + handMoved);
        // Handles the reply to the lookup started in onLocationChanged. The reply is ignored if
        // the user touched the map or chose an address while it was pending.
        if (!useChooseAddress && !handMoved) {
            LogUtil.d("--> geoInfo setStartAddress address is " + address);
            if (routeView != null) {
                routeView.setStartAddress(address, latLng, true);
            }
        }
    }

    public void showCallCarView(String info) {
        // Each call builds and adds a new view; callCarView keeps only the latest one.
        callCarView = new MapCallCarView(activity);
        callCarView.setMapFragment(this);
        callCarView.setOrderId(info);
        mapContainerLayout.addView(callCarView);
    }

    public void clearRouteState() {
        // Lets fixes drive the start address again and resets the route view.
        useChooseAddress = false;
        routeView.reset();
    }

    public void removeCallCarView() {
        // Removing the call-car view also removes any tip view.
        if (tipView != null) {
            removeTipView();
        }
        if (callCarView != null) {
            mapContainerLayout.removeView(callCarView);
            callCarView = null;
        }
    }

    public void removeTipView() {
        if (tipView != null) {
            mapContainerLayout.removeView(tipView);
            tipView = null;
        }
    }

    // True when neither the call-car view nor the tip view is shown
    public boolean hasNoPopupView() {
        return callCarView == null && tipView == null;
    }

    // Closes the tip view first, otherwise the call-car view
    public void closeTopView() {
        if (tipView != null) {
            removeTipView();
        } else if (callCarView != null) {
            removeCallCarView();
        }
    }

    private boolean onTouchUp() {
        LogUtil.d("-->onTouchUp draggerMarker is " + dragMarker + "   ");
        if (dragMarker != null) {
            // On finger-up, the nearby search is re-centred on the point under the drag marker and
            // that point's address is resolved.
            LatLng latLng = getSearchCenter();
            LogUtil.d("-->onTouchUp latLng is " + latLng);
            if (null == latLng)
                return true;
            AddressResolver.getInstance(activity).resolveAddress(RouteUtils.toLatLonPoint(latLng), new AddressResolver.AddressCallback() {
                @Override
                public void onAddressResolved(String address, NaviLatLng latLng) {
                    // A non-blank address marks the start as user-chosen. A blank one clears the
                    // flag, so fixes take over again after handMoved is reset.
                    useChooseAddress = !Strings.isBlank(address);
                    LogUtil.d("-->onTouchUp setStartAddress address is " + address + "    userChooseAddress is " + useChooseAddress);
                    routeView.setStartAddress(address, latLng, true);
                }
            });
            LogUtil.d("-->MessageHandler sendMsg what is " + 1);
        }
        return false;
    }

    /**
     * Reads the drag marker's map position, sets it as the nearby-search centre when non-null, and
     * returns it so callers can reuse the same point.
     */
    @Nullable
    private LatLng getSearchCenter() {
        LatLng latLng = dragMarker.getPosition();
        LogUtil.d("-->setSearchCenter dragMarker position is " + latLng);
        if (null != latLng) {
            nearbySearcher.setSearchCenter(new LatLonPoint(latLng.latitude, latLng.longitude));
        }
        return latLng;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any touch-down stops fixes from moving the camera until the next onResume.
                handMoved = true;
                LogUtil.d("-->onTouchDown hasMovePos is " + handMoved);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp();
                LogUtil.d("--> onTouch up dragMarker position is " + dragMarker.getPosition());
                // Finger-up lets the slide menu intercept touches again and toggles the menu if it
                // is open.
                slideMenu.requestDisallowInterceptTouchEvent(false);
                if (slideMenu.isMenuOpen()) {
                    slideMenu.toggleImage(newSlideUserAvatarView);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While dragging, the slide menu is kept from intercepting, so the gesture pans
                // the map.
                slideMenu.requestDisallowInterceptTouchEvent(true);
                break;
        }

    }

    private void animateMarker(SmoothMoveMarker smoothMarker, List<LatLng> points) {
        LatLng startPoint = points.get(0);
        // For the path [previous, current] the point nearest the start is at index 0, so the
        // sublist is the whole path. The car then glides from previous to current over 6 seconds.
        Pair<Integer, LatLng> shortest = SpatialRelationUtil.calShortestDistancePoint(points, startPoint);
        points.set(shortest.first, startPoint);
        List<LatLng> subList = points.subList(shortest.first, points.size());
        smoothMarker.setPoints(subList);
        smoothMarker.setTotalDuration(6);
        smoothMarker.startSmoothMove();
    }


    public String getUserPhone() {
        // Reads the phone number from the app's cached passenger info.
        return passengerApp.getPassengerInfo().result.userPhone;
    }

    public void refreshBookOrder() {
        serviceProvider.getBookOrder(new Function<BookOrder, Void>() {
            @Override
            public Void apply(@io.reactivex.annotations.NonNull BookOrder order) throws Exception {
                // The banner shows when the order has an appointment with a start time, displayed
                // as friendly time, and is hidden otherwise. appointmentNumber is updated whenever
                // an appointment exists, even when its start time is empty.
                if (order != null && order.result != null && order.result.appointment != null) {
                    appointmentNumber = order.result.appointment.appointment_number;
                    if (TextUtils.isEmpty(order.result.appointment.appointment_start_time)) {
                        yuLayout.setVisibility(View.GONE);
                    } else {
                        yuLayout.setVisibility(View.VISIBLE);
                        yuTime.setText(DateUtil.getFriendlyTime(order.result.appointment.appointment_start_time));
                    }
                } else {
                    yuLayout.setVisibility(View.GONE);
                }
                return null;
            }
        });
    }
}
