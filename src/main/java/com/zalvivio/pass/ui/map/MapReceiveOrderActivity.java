/*
 * Shows the driver assigned to a passenger's ride on a map while the passenger waits to be picked
 * up. The driver card is filled either from a ReceiveOrder JSON extra or, when that extra is
 * empty, from a serialized MyJourneys extra. Enabling the map's location layer makes AMap call
 * activate, which starts a location client. Each successful fix stores the user position and asks
 * the service for the driver's point, and that reply updates driverPosition and the distance text.
 * A background thread checks driverPosition every 7 seconds and slides the car marker toward it,
 * while the cancel dialog's callbacks either close the screen or pass the order or journey on to
 * MapTravelingActivity.
 */
package com.zalvivio.pass.ui.map;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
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
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.zalvivio.frame1.util.Strings;
import com.zalvivio.pass.R;
import com.zalvivio.pass.data.model.DriverPoint;
import com.zalvivio.pass.data.model.MyJourneys;
import com.zalvivio.pass.data.model.ReceiveOrder;
import com.zalvivio.pass.ui.base.AppBarActivity;
import com.zalvivio.pass.util.JsonUtil;
import com.zalvivio.pass.util.RouteUtils;
import com.zalvivio.pass.util.AppCache;
import com.zalvivio.pass.widget.OrderCancelDialog;
import com.zalvivio.pass.widget.transform.RoundTransformBuilder;
import com.squareup.picasso.Transformation;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import com.zalvivio.pass.util.Logger;

import java.text.DecimalFormat;

/**
 * Acts as its own location listener, as the map's LocationSource, and as the listener for the
 * cancel dialog's outcomes.
 */
public class MapReceiveOrderActivity extends AppBarActivity implements AMapLocationListener, LocationSource, OrderCancelDialog.OnCancelListener {
    public static final String DEFAULT_TAG = "AAA";

    /**
     * Intent extra that holds the order as JSON; when it is absent or empty, the JOURNEY_INFO_KEY
     * extra is read as a MyJourneys instead.
     */
    public static final String ORDER_INFO_KEY = "order_info";
    public static final String JOURNEY_INFO_KEY = "MyJourneys_info";

    @BindView(R.id.driver_avatar)
    ImageView driverAvatarView;
    @BindView(R.id.driver_name)
    TextView driverNameView;
    @BindView(R.id.driver_car_number)
    TextView driverNumberView;
    @BindView(R.id.driver_phone)
    ImageView driverPhoneView;
    @BindView(R.id.cancel_call_car)
    Button cancelCallCarView;
    @BindView(R.id.mapview)
    MapView mapView;
    /**
     * Has no binding annotation, so it stays null until initData looks it up after
     * setContentLayout.
     */
    TextView distanceView;

    @BindView(R.id.driver_car_star)
    RatingBar toEvaluateRb;
    @BindView(R.id.com_info)
    TextView comInfo;

    /**
     * Last driver position that carMoveThread has taken in; it is copied from driverPosition at
     * the end of each pass, and each move starts from here.
     */
    private LatLng markerPosition;
    /**
     * Created on the main thread during the first thread pass that sees a known driver position.
     */
    private com.amap.api.maps.model.Marker carMarker;
    private OrderCancelDialog cancelDialog;
    private AMap aMap;
    /**
     * Supplied by the map in activate and cleared in deactivate; onLocationChanged forwards fixes
     * only while it is set.
     */
    private LocationSource.OnLocationChangedListener locationListener;
    private AMapLocationClient locationClient;
    /**
     * Ensures the camera jumps to the user only on the first successful fix.
     */
    private boolean hasLocated = false;
    /**
     * Read from the "isRefresh" extra; when true, onCancelled also writes to AppCache.
     */
    private boolean isRefresh = false;
    private MyJourneys journey;
    private ReceiveOrder order;
    private LatLng userPosition;
    /**
     * Comes from the driver-point service; on a failed or malformed reply it falls back to
     * markerPosition, so the marker does not move.
     */
    private LatLng driverPosition;
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Keeps the screen awake while the passenger watches the map.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentLayout(R.layout.activity_receive_order);
        distanceView = (TextView) findViewById(R.id.driver_distance);
        setTitle(R.string.app_name);
        setUpIconRes(R.drawable.up_icon);
        // MapView needs the activity's lifecycle forwarded: onCreate here, and the matching calls
        // in onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the map still handles its own
                // gestures.
                return false;
            }
        });
        LatLng markerPoint = new LatLng(29.556228,106.569507);
        // Starting view at zoom 13, replaced at zoom 15 by the first user fix or by the car
        // marker.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markerPoint, 13));
        isRefresh = getIntent().getBooleanExtra("isRefresh", false);
        initOrderInfo();
        // The thread sleeps 7 seconds before its first pass, so the first marker update comes at
        // least that long after start.
        carMoveThread.start();
        cancelDialog = new OrderCancelDialog(this);
    }


    /**
     * Turns on the map's my-location layer with a custom icon and accuracy circle.
     * setMyLocationEnabled(true) after setLocationSource(this) is what makes AMap call activate,
     * so no location or driver polling happens unless this runs.
     */
    private void setupLoadingDialog() {
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_user_location));
        locationStyle.radiusFillColor(0x4BFFAB27);
        locationStyle.strokeColor(0xA2FFAB27);
        locationStyle.strokeWidth(10.0f);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationStyle(locationStyle);
        aMap.setMyLocationType(1);
    }

    /**
     * Fills the driver card from one of two models. Journeys store the score as a number, and
     * orders store it as a string. For appointments, both paths relabel the cancel button and skip
     * setupLoadingDialog.
     */
    private void initOrderInfo() {
        String orderJson = getIntent().getStringExtra(ORDER_INFO_KEY);
        if (TextUtils.isEmpty(orderJson)) {
            Object journeyObject = getIntent().getSerializableExtra(JOURNEY_INFO_KEY);
            journey = (MyJourneys) journeyObject;
            Transformation transformation = new RoundTransformBuilder()
                    .borderColor(-1)
                    .borderWidth(2.0F)
                    .cornerRadius(30.0F)
                    .oval(true)
                    .build();
            if (!isBlank(journey.result.driver_cover)) {
                picasso.setIndicatorsEnabled(false);
                picasso.load(journey.result.driver_cover)
                        .resizeDimen(R.dimen.driver_avatar_photo, R.dimen.driver_avatar_photo)
                        .placeholder(R.drawable.default_cover_menu)
                        .error(R.drawable.default_cover_menu)
                        .transform(transformation)
                        .centerCrop()
                        .into(driverAvatarView);
            }
            driverNameView.setText(journey.result.driver_surname + "师傅");
            // The plate is shown only when longer than 5 characters; a 5-character plate such as
            // "A1234" leaves the view unchanged.
            if(!TextUtils.isEmpty(journey.result.number_plate) && journey.result.number_plate.length() > 5) {
                driverNumberView.setText(journey.result.number_plate);
            }
            // A score of 0 is treated as missing and shown as 5 stars.
            if(journey.result.driver_server_score != 0) {
                toEvaluateRb.setRating(journey.result.driver_server_score);
            }else{
                toEvaluateRb.setRating(5);
            }
            comInfo.setText(journey.result.driver_company);
            // The number is also kept as the view's tag, but onCallPhone reads it from the model.
            driverPhoneView.setTag(journey.result.driver_phone);
            // With appointment_state 1, no location client is started, so sendReceipt never runs
            // and the distance stays at its placeholder.
            if(journey.result.appointment_state == 1){
                cancelCallCarView.setText("返回首页");
            }else{
                setupLoadingDialog();
            }
        } else {
            // If order or its attache ends up null here, no view is filled and location is not
            // enabled.
            if (!Strings.isBlank(orderJson))
                order = JsonUtil.fromJson(orderJson, ReceiveOrder.class);
            if (order != null && order.attache != null) {
                ReceiveOrder.Body body = order.attache;
                Transformation transformation = new RoundTransformBuilder()
                        .borderColor(-1)
                        .borderWidth(2.0F)
                        .cornerRadius(30.0F)
                        .oval(true)
                        .build();
                if (!isBlank(body.driver_cover)) {
                    picasso.setIndicatorsEnabled(false);
                    picasso.load(body.driver_cover)
                            .resizeDimen(R.dimen.driver_avatar_photo, R.dimen.driver_avatar_photo)
                            .placeholder(R.drawable.default_cover_menu)
                            .error(R.drawable.default_cover_menu)
                            .transform(transformation)
                            .centerCrop()
                            .into(driverAvatarView);
                }
                driverNameView.setText(body.driver_surname + "师傅");
                comInfo.setText(body.driver_company);
                if(!TextUtils.isEmpty(body.number_plate) && body.number_plate.length() > 5) {
                    driverNumberView.setText(body.number_plate);
                }
                // A blank score leaves the rating as it is.
                if(!TextUtils.isEmpty(body.driver_server_score)) {
                    // Float.parseFloat throws NumberFormatException on a non-numeric score.
                    toEvaluateRb.setRating(Float.parseFloat(body.driver_server_score));
                }
                driverPhoneView.setTag(body.driver_phone);
                // Order appointments also hide the distance view.
                if("1".equals(body.is_appointment)){
                    distanceView.setVisibility(View.GONE);
                    cancelCallCarView.setText("返回首页");
                }else{
                    setupLoadingDialog();
                }
            }
        }
        // Runs after either branch; updateDistance later replaces this text once both positions
        // are known.
        distanceView.setText("正在估算司机位置");
    }
    /**
     * Runs on every location fix, so the driver is polled at the location interval. The first
     * callback handles the reply, and the second hides the loading indicator.
     */
    private void sendReceipt(String driverId){
        userService.getDriverPoint("user.lbs.getpoint", driverId, new Function<DriverPoint, Void>() {
            @Override
            public Void apply(@NonNull DriverPoint driverPoint) throws Exception {
                if(driverPoint.isSuccess()) {
                    DriverPoint.Body body = driverPoint.result;
                    if(body != null && body.location.length == 2) {
                        // The service array is ordered longitude then latitude, so {lng, lat}
                        // becomes LatLng(lat, lng).
                        driverPosition = new LatLng(body.location[1], body.location[0]);
                        updateDistance();
                    }else{
                        // Reusing markerPosition makes the thread's next latitude comparison
                        // match, so it skips moving the car.
                        driverPosition = markerPosition;
                    }
                }else{
                    driverPosition = markerPosition;
                }
                return null;
            }
        }, new Function<Void, Void>() {
            @Override
            public Void apply(@NonNull Void aVoid) throws Exception {
                hideLoading();
                return null;
            }
        });
    }

    @Override
    public void notifyOrderStatus(int status) {
        // Finishes for every status value.
        finish();
    }
    /**
     * Shows the gap between driver and user once both are known. The callback value is divided by
     * 1000 and formatted to three decimals, so 2345.6 is shown as 2.346.
     */
    private void updateDistance() {
        if(driverPosition!=null&&userPosition!=null){
            LatLng driverLatLng = new LatLng(driverPosition.latitude,driverPosition.longitude);
            LatLng userLatLng = new LatLng(userPosition.latitude,userPosition.longitude);
            RouteUtils.calculateDistance(driverLatLng, userLatLng, this, new RouteUtils.DistanceCallback() {
                @Override
                public void onDistance(double distanceKm) {
                    String distanceStr = new DecimalFormat("0.000").format(distanceKm / 1000.0);
                    distanceView.setText("相距"+distanceStr +"公里");
                }
            });
        }else{
            distanceView.setText("正在估算司机位置");
        }
    }

    // Every 7 seconds moves the car marker along the line from its last position to the latest driver position.
    Thread carMoveThread = new Thread(){
        @Override
        public void run() {
            // onDestroy clears the field before interrupting, so this identity check ends the
            // loop; an interrupt during sleep is only printed and the pass continues.
            while(carMoveThread == this) {
                try {
                    Thread.sleep(7000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if(markerPosition != null) {
                    // The steps below advance in latitude, so equal latitudes are skipped; a
                    // change in longitude alone does not move the marker.
                    if(markerPosition.latitude == driverPosition.latitude)
                        continue;
                    if(carMarker != null) {
                        carMarker.setPosition(markerPosition);
                        carMarker.setRotateAngle((float) RouteUtils.getRotateAngle(markerPosition, driverPosition));
                    }
                    // The path is treated as the line lat = slope·lng + intercept, so each step
                    // solves longitude as (lat − intercept)/slope. A slope of Double.MAX_VALUE is
                    // handled as equal longitudes, which keeps longitude fixed.
                    double driverLngDiff = RouteUtils.getSlope(markerPosition, driverPosition);
                    // True when the driver lies at a lower latitude. The step is then positive and
                    // i decreases; otherwise the negated step makes i increase.
                    boolean isUp = markerPosition.latitude > driverPosition.latitude;
                    double lngDiff = RouteUtils.getIntercept(driverLngDiff, markerPosition);
                    double distance = isUp ? RouteUtils.getLatitudeStep(driverLngDiff):(-1*RouteUtils.getLatitudeStep(driverLngDiff));
                    double startLat = markerPosition.latitude;
                    // Runs while i is still on the starting side of the target. For example, from
                    // 29.560 toward 29.556 with a step of 0.001, the marker is set at about
                    // 29.560, 29.559, 29.558 and 29.557.
                    for (double i=startLat;(i>driverPosition.latitude) == isUp;) {
                        LatLng newMarker;
                        if(driverLngDiff != Double.MAX_VALUE) {
                            newMarker = new LatLng(i, (i-lngDiff)/driverLngDiff);
                        }else{
                            newMarker =  new LatLng(i, markerPosition.longitude);
                        }
                        // The steps are set one after another with no pause between them.
                        if(carMarker != null)
                            carMarker.setPosition(newMarker);
                        i -= distance;
                    }
                }else if(driverPosition != null) {
                    // The first known driver position creates the marker. addCarMarker also zooms
                    // the camera to it, so it runs on the main thread, as the map needs.
                    final LatLng first = driverPosition;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            carMarker = addCarMarker(first.latitude, first.longitude, R.drawable.icon_driver_car);
                        }
                    });
                }
                // Records the driver position as reached, so the next pass moves from here.
                markerPosition = driverPosition;

            }
        }
    };

    /**
     * Centres the camera on the point at zoom 15 before adding the marker, and returns the new
     * marker.
     */
    private com.amap.api.maps.model.Marker addCarMarker(double lat, double lng, @DrawableRes int res) {
        LatLng markerPoint = new LatLng(lat, lng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromResource(res));
        markerOptions.position(markerPoint);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markerPoint, 15));
        return aMap.addMarker(markerOptions);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // The client exists only after activate has run, so screens that never enable location
        // skip this.
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        if(locationClient != null) {
            // Only stops updates; the client is kept for onResume and is destroyed in deactivate.
            locationClient.stopLocation();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        // Clearing the field first makes the thread's loop check fail, and the interrupt cuts its
        // sleep short, so it ends after at most one more pass.
        Thread moving = carMoveThread;
        carMoveThread = null;
        moving.interrupt();
    }

    @OnClick(R.id.driver_phone)
    void onCallPhone(View view) {
        // Takes the number from the order when there is one, otherwise from the journey.
        String telNum = (order == null) ? journey.result.driver_phone: order.attache.driver_phone;
        // ACTION_CALL dials at once rather than opening the dialer, and it needs the CALL_PHONE
        // permission.
        startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + telNum)));
    }

    @OnClick(R.id.cancel_call_car)
    void onCancelCallCar() {
        if(order != null && order.attache != null) {
            if("1".equals(order.attache.is_appointment) ){
                finish();
            }else {
                // When a journey is also set, the lines below replace this id with its
                // appointment_number and set cancel type "2".
                cancelDialog.setOrderId(order.attache.order_num);
                cancelDialog.setCancelListener(this);
                if(journey != null) {
                    cancelDialog.setCancelType("2");
                    cancelDialog.setOrderId(journey.result.appointment_number);
                }
                cancelDialog.show();
            }
        }else if(journey.result.appointment_state == 1){
            // The button reads 返回首页 for an appointment journey.
            finish();
        }else{
            // Here journey was just dereferenced, so it is non-null, and this id is always
            // replaced by appointment_number with cancel type "2".
            cancelDialog.setOrderId(journey.result.appointment_id+"");
            cancelDialog.setCancelListener(this);
            if(journey != null) {
                cancelDialog.setCancelType("2");
                cancelDialog.setOrderId(journey.result.appointment_number);
            }
            cancelDialog.show();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if(locationListener != null && aMapLocation != null) {
            // An error code of 0 means the fix succeeded; any other code is only logged.
            if(aMapLocation.getErrorCode() == 0) {
                if(order != null && order.attache != null) {
                    sendReceipt(order.attache.driver_id);
                }else if(journey != null && journey.result != null) {
                    sendReceipt("" +journey.result.driver_id);
                }
                // Passing the fix to the map's listener draws the user's location with the style
                // from setupLoadingDialog.
                locationListener.onLocationChanged(aMapLocation);
                userPosition = new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude());
                if(!hasLocated) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(userPosition, 15));
                    hasLocated = true;
                        }
                        }else {
                        Logger.e("定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
                        }
                        }
                        }

                        /**
                         * Called by AMap once the location layer is enabled. The client is built
                         * only once, and its 3000 ms interval sets how often onLocationChanged and
                         * the driver poll run.
                         */
                        @Override
                        public void activate(OnLocationChangedListener onLocationChangedListener) {
                        this.locationListener = onLocationChangedListener;
                        if (locationClient == null) {
                        locationClient = new AMapLocationClient(this);
                        AMapLocationClientOption locationOption = new AMapLocationClientOption();
                        //设置定位监听
                        locationClient.setLocationListener(this);
                        //设置为高精度定位模式
                        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                        locationOption.setInterval(3000);
                        //设置定位参数
                        locationClient.setLocationOption(locationOption);
                        locationClient.startLocation();
                        }
                        }

                        @Override
                        public void deactivate() {
                        // Destroys and drops the client so that a later activate builds a fresh
                        // one.
                        locationListener = null;
                        if (locationClient != null) {
                        locationClient.stopLocation();
                        locationClient.onDestroy();
                        }
                        locationClient = null;
                        }

    @Override
    public void onCancelled() {
        // The AppCache write happens only for screens opened with isRefresh.
        if(isRefresh)
            AppCache.store.putValue(1, app);
        finish();
        // notifyOrderStatus also calls finish.
        notifyOrderStatus(1);
    }

    /**
     * Hands over to MapTravelingActivity, adding "driverId" plus either "order" or "journey". If
     * an order lacks attache or driver_id, the intent carries no extras, and finish removes this
     * screen from the back stack.
     */
    @Override
    public void onPassengerBoarded() {
        Intent intent = new Intent(this, MapTravelingActivity.class);
        if(order != null) {
            if(order.attache != null && order.attache.driver_id != null) {
                intent.putExtra("driverId", order.attache.driver_id);
                intent.putExtra("order", order);
            }
        }else{
            intent.putExtra("driverId", ""+journey.result.driver_id);
            intent.putExtra("journey",journey);
        }
        startActivity(intent);
        finish();
    }
}
