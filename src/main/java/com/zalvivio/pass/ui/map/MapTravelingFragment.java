/*
 * Shows a passenger's ride in progress on a map: a driver card, a moving car marker, an arrival
 * estimate pinned at the passenger, and the trip's distance, time and cost. Once the view exists,
 * an Rx interval asks the server for the driver's position every 7 seconds for the order set
 * through setOrderId. Each reply stores driverPoint, frames passenger and driver together and
 * redraws the estimate marker. A separate thread wakes every 2 seconds, creates the car marker on
 * the first fix and later steps it from startPoint toward driverPoint. onDestroyView ends both
 * loops.
 */
package com.zalvivio.pass.ui.map;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvivio.pass.util.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.zalvivio.frame1.base.BaseFragment;
import com.zalvivio.frame1.ui.XCSlideMenu;
import com.zalvivio.frame1.util.LogUtil;
import com.zalvivio.pass.PassengerApp;
import com.zalvivio.pass.R;
import com.zalvivio.pass.data.api.UserServiceProvider;
import com.zalvivio.pass.data.model.DriverPoint;
import com.zalvivio.pass.data.model.MyJourneys;
import com.zalvivio.pass.data.model.MyUnderWayOrder;
import com.zalvivio.pass.data.model.ReceiveOrder;
import com.zalvivio.pass.data.model.ReceivePayment;
import com.zalvivio.pass.data.model.Traveling;
import com.zalvivio.pass.data.model.User;
import com.zalvivio.pass.ui.account.EvaluateActivity;
import com.zalvivio.pass.ui.account.SettleMoneyActivity;
import com.zalvivio.pass.util.AppCache;
import com.zalvivio.pass.util.JsonUtil;
import com.zalvivio.pass.util.RouteUtils;
import com.zalvivio.pass.util.rx.IoMainTransformer;
import com.zalvivio.pass.widget.transform.RoundTransformBuilder;
import com.squareup.phrase.Phrase;
import com.squareup.picasso.Transformation;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class MapTravelingFragment extends BaseFragment implements AMap.OnMapTouchListener {

    @BindView(R.id.travel_info)
    LinearLayout travelInfoLayout;
    @BindView(R.id.travel_distance)
    TextView travelDistanceView;
    @BindView(R.id.travel_time)
    TextView travelTimeView;
    @BindView(R.id.travel_cost)
    TextView travelCostView;
    @BindView(R.id.mapview)
    MapView mapView;
    @BindView(R.id.new_slide_user_avatar)
    ImageView newSlideUserAvatarView;
    @BindView(R.id.click_view)
    LinearLayout clicView;

    /**
     * These driver-card views are found with findViewById in onViewCreated rather than bound, so
     * they stay null until then; every bind method must therefore run after onViewCreated.
     */
    ImageView phoneButton;
    ImageView avatarView;
    TextView driverNameView;
    TextView carNumberView;
    TextView companyView;
    TextView unusedInfoView;
    RatingBar ratingView;


    private AMap aMap;
    /**
     * Created on the main thread by pollThread at the first driver fix; stays null until then.
     */
    private Marker driverMarker;
    private Marker tipMarker;
    /**
     * Latest driver position from the server, written by the polling callback and read by
     * pollThread.
     */
    private LatLng driverPoint;
    /**
     * Position the car marker was last moved to. Null until the first fix, which is how pollThread
     * tells the first fix from later ones.
     */
    private LatLng startPoint;
    private ReceiveOrder receiveOrder;
    private MyJourneys journeys;
    private MyUnderWayOrder.Body underWayBody;
    /**
     * Margin in degrees added on every side of the bounds in zoomToRoute; 0.005 degrees of
     * latitude is roughly 555 m.
     */
    private double routePadding = 0.005;
    /**
     * Sent with every position request; polling starts in onViewCreated, so setOrderId should be
     * called before that.
     */
    private String orderId;
    /**
     * Cleared in onDestroyView; it ends pollThread's loop and stops a marker creation that was
     * already posted from running after the map is destroyed.
     */
    boolean running = true;

    private RelativeLayout clickLayout;
    private XCSlideMenu slideMenu;

    /**
     * Hides the built-in my-location and zoom buttons; needs aMap, so it runs only after
     * mapView.getMap().
     */
    private void configureMap() {
        UiSettings mapUiSettings = aMap.getUiSettings();
        mapUiSettings.setMyLocationButtonEnabled(false);

        mapUiSettings.setZoomControlsEnabled(false);
    }

    private UserServiceProvider userService = new UserServiceProvider();
    private io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Fills the driver card from the order's attache block and keeps the order so the phone button
     * can use it. An empty company hides that row. A plate of 5 characters or fewer leaves the
     * previous plate text in place. The score is a string parsed as a float, and non-numeric text
     * makes Float.parseFloat throw NumberFormatException. Unlike the other two bind methods, an
     * empty score leaves the rating bar unchanged instead of setting 5.
     */
    public void bindReceiveOrder(ReceiveOrder receiveOrder) {
        this.receiveOrder = receiveOrder;
        // Turns the avatar into an oval with a 2 px white border; the same transform is built in
        // each bind method.
        Transformation transformation = new RoundTransformBuilder()
                .borderColor(Color.WHITE)
                .borderWidth(2.0F)
                .cornerRadius(30.0F)
                .oval(true)
                .build();
        if (!TextUtils.isEmpty(receiveOrder.attache.driver_company)) {
            companyView.setText(receiveOrder.attache.driver_company);
            companyView.setVisibility(View.VISIBLE);
        } else {
            companyView.setVisibility(View.GONE);
        }
        driverNameView.setText(receiveOrder.attache.driver_surname + "师傅");
        if (!TextUtils.isEmpty(receiveOrder.attache.number_plate) && receiveOrder.attache.number_plate.length() > 5) {
            carNumberView.setText(receiveOrder.attache.number_plate);
        }
        if (!TextUtils.isEmpty(receiveOrder.attache.driver_server_score)) {
            ratingView.setRating(Float.parseFloat(receiveOrder.attache.driver_server_score));
        }
        if (!TextUtils.isEmpty(receiveOrder.attache.driver_cover)) {
            // Turns off Picasso's coloured debug ribbons that mark where an image was loaded from.
            picasso.setIndicatorsEnabled(false);
            picasso.load(receiveOrder.attache.driver_cover)
                    .resizeDimen(R.dimen.driver_avatar_photo, R.dimen.driver_avatar_photo)
                    .placeholder(R.drawable.default_cover_menu)
                    .error(R.drawable.default_cover_menu)
                    .transform(transformation)
                    .centerCrop()
                    .into(avatarView);
        }
    }

    /**
     * Same card as bindReceiveOrder, filled from journeys.result. Here the score is already a
     * float, and 0 stands for "no score".
     */
    public void bindJourneys(MyJourneys journeys) {
        this.journeys = journeys;
        Transformation transformation = new RoundTransformBuilder()
                .borderColor(Color.WHITE)
                .borderWidth(2.0F)
                .cornerRadius(30.0F)
                .oval(true)
                .build();
        if (!TextUtils.isEmpty(this.journeys.result.driver_company)) {
            companyView.setText(this.journeys.result.driver_company);
            companyView.setVisibility(View.VISIBLE);
        } else {
            companyView.setVisibility(View.GONE);
        }
        driverNameView.setText(this.journeys.result.driver_surname + "师傅");
        if (!TextUtils.isEmpty(this.journeys.result.number_plate) && this.journeys.result.number_plate.length() > 5) {
            carNumberView.setText(this.journeys.result.number_plate);
        }
        // For example, a score of 4.5 shows 4.5 stars, while 0.0 shows a full 5.
        if (this.journeys.result.driver_server_score != 0.0F) {
            ratingView.setRating(this.journeys.result.driver_server_score);
        } else {
            ratingView.setRating(5.0F);
        }
        if (!TextUtils.isEmpty(this.journeys.result.driver_cover)) {
            picasso.setIndicatorsEnabled(false);
            picasso.load(this.journeys.result.driver_cover)
                    .resizeDimen(R.dimen.driver_avatar_photo, R.dimen.driver_avatar_photo)
                    .placeholder(R.drawable.default_cover_menu)
                    .error(R.drawable.default_cover_menu)
                    .transform(transformation)
                    .centerCrop()
                    .into(avatarView);
        }
    }

    /**
     * Same card, filled from an in-progress order body. The score is a string, and an empty one
     * falls back to 5 stars.
     */
    public void bindUnderWayOrder(MyUnderWayOrder.Body underWayBody) {
        this.underWayBody = underWayBody;
        Transformation transformation = new RoundTransformBuilder()
                .borderColor(Color.WHITE)
                .borderWidth(2.0F)
                .cornerRadius(30.0F)
                .oval(true)
                .build();
        if (!TextUtils.isEmpty(underWayBody.driver_company)) {
            companyView.setText(underWayBody.driver_company);
            companyView.setVisibility(View.VISIBLE);
        } else {
            companyView.setVisibility(View.GONE);
        }
        driverNameView.setText(underWayBody.driver_surname + "师傅");
        if (!TextUtils.isEmpty(underWayBody.number_plate) && underWayBody.number_plate.length() > 5) {
            carNumberView.setText(underWayBody.number_plate);
        }
        if (!TextUtils.isEmpty(underWayBody.driver_server_score)) {
            ratingView.setRating(Float.parseFloat(underWayBody.driver_server_score));
        } else {
            ratingView.setRating(5.0F);
        }
        if (!TextUtils.isEmpty(underWayBody.driver_cover)) {
            picasso.setIndicatorsEnabled(false);
            picasso.load(underWayBody.driver_cover)
                    .resizeDimen(R.dimen.driver_avatar_photo, R.dimen.driver_avatar_photo)
                    .placeholder(R.drawable.default_cover_menu)
                    .error(R.drawable.default_cover_menu)
                    .transform(transformation)
                    .centerCrop()
                    .into(avatarView);
        }
    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);

        // The order matters here. Views are bound first. MapView.onCreate must get the saved state
        // before getMap() returns a usable map, and configureMap needs that map.
        ButterKnife.bind(this, contentView);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        new LatLng(29.556228, 106.569507);
        configureMap();
        // pollThread is one Thread instance, and Thread.start throws IllegalThreadStateException
        // on a second call, so this method must run at most once per fragment instance.
        pollThread.start();

        phoneButton = (ImageView) contentView.findViewById(R.id.driver_phone);
        avatarView = (ImageView) contentView.findViewById(R.id.driver_avatar);
        driverNameView = (TextView) contentView.findViewById(R.id.driver_name);
        companyView = (TextView) contentView.findViewById(R.id.driver_com);
        carNumberView = (TextView) contentView.findViewById(R.id.driver_car_number);
        ratingView = (RatingBar) contentView.findViewById(R.id.driver_car_star);

        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone comes from the first bound source, checked as journeys, then
                // receiveOrder, then underWayBody.
                String phone = null;
                if (journeys != null) {
                    phone = journeys.result.driver_phone;
                } else if (receiveOrder != null) {
                    phone = receiveOrder.attache.driver_phone;
                } else if (underWayBody != null) {
                    phone = underWayBody.driver_phone;
                }

                // ACTION_CALL dials straight away rather than opening the dialer, and it needs the
                // CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });


        clickLayout = (RelativeLayout) contentView.findViewById(R.id.click_layout);

        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Depends on setSlideMenu having been called, as do the other slide-menu handlers.
                slideMenu.toggleImage(newSlideUserAvatarView);
            }
        });

        // The passenger's own avatar for the slide-menu button comes from the passenger info
        // cached on the application object.
        User.Body userInfo = ((PassengerApp) application).getPassengerInfo().result;
        Transformation transformation = new RoundTransformBuilder()
                .borderColor(Color.WHITE)
                .borderWidth(2)
                .cornerRadius(30)
                .oval(true)
                .build();
        if (!TextUtils.isEmpty(userInfo.userCover)) {
            picasso.load(userInfo.userCover)
                    .resizeDimen(R.dimen.driver_avatar_photo, R.dimen.driver_avatar_photo)
                    .placeholder(R.drawable.default_cover_menu)
                    .error(R.drawable.default_cover_menu)
                    .transform(transformation)
                    .centerCrop()
                    .into(newSlideUserAvatarView);
        }

        startPolling();
    }

    /**
     * interval(0, 7, SECONDS) emits 0 at once, then 1, 2 and so on every 7 seconds, and each tick
     * starts one position request. The subscription is kept in compositeDisposable so
     * onDestroyView can cancel it.
     */
    private void startPolling() {
        compositeDisposable.add(Observable.interval(0, 7, TimeUnit.SECONDS)
                .compose(new IoMainTransformer<Long>())
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(@NonNull Long value) {
                        LogUtil.d("-->onNext is " + value + " compositeDisposable size is " + compositeDisposable.size());
                        loadDriverPoint(orderId);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        LogUtil.d("-->onComplete");
                    }
                }));
    }

    /**
     * Tapping the avatar opens the menu and shows the click_view overlay; tapping the overlay
     * toggles the menu back and hides the overlay again. Clicks reach this method through the
     * generated binding.
     */
    @OnClick({R.id.click_view, R.id.new_slide_user_avatar})
    void onShowDrawClick(View view) {
        switch (view.getId()) {
            case R.id.new_slide_user_avatar:
                slideMenu.toggleImage(newSlideUserAvatarView);
                clicView.setVisibility(View.VISIBLE);
                break;
            case R.id.click_view:
                slideMenu.toggleImage(newSlideUserAvatarView);
                clicView.setVisibility(View.GONE);
                break;
        }
    }

    private List<LatLng> buildRoutePoints() {
        List<LatLng> routePoints = new ArrayList<>();
        routePoints.add(startPoint);
        routePoints.add(driverPoint);
        return routePoints;
    }

    private void buildPolylineColors() {
        List<LatLng> points = buildRoutePoints();
        List<Integer> startColorList = new ArrayList<Integer>();
        List<Integer> endColorList = new ArrayList<Integer>();
        int[] colorResId = new int[]{Color.argb(255, 0, 255, 0), Color.argb(255, 255, 255, 0), Color.argb(255, 255, 0, 0)};
        List<Integer> colorItemList = new ArrayList<Integer>();
        List<Integer> colorValues = new ArrayList<Integer>();
        colorValues.add(0);
        colorValues.add(1);
        colorValues.add(2);

        //  随机生成 startColorList 和 endColorList
        Random rand = new Random();
        for (int i = 0; i < points.size(); i++) {
            startColorList.add(colorResId[rand.nextInt(3)]);
            endColorList.add(colorItemList.get(0));
        }
    }

    public void setSlideMenu(XCSlideMenu slideMenu) {
        this.slideMenu = slideMenu;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                slideMenu.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                slideMenu.requestDisallowInterceptTouchEvent(false);
                if (slideMenu.isMenuOpen()) {
                    slideMenu.toggleImage(newSlideUserAvatarView);
                }
                break;
        }
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void updateValuationView(PassengerApp app) {
        // Valuation type 4 hides the cost line; any other type shows it.
        if (app.getValuationType() == 4) {
            travelCostView.setVisibility(View.GONE);
        } else {
            travelCostView.setVisibility(View.VISIBLE);
        }
    }

    // Every two seconds moves the driver marker from the previous position towards the latest one.
    Thread pollThread = new Thread() {

        // The loop runs until running is cleared. An interrupt during the sleep is only logged,
        // and the loop carries on.
        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(2_000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Nothing is drawn until the first position arrives.
                if (driverPoint == null) {

                } else {
                    // On the first fix the marker is created at the driver and the camera jumps
                    // there, on the main thread as the map needs, and not once onDestroyView has
                    // destroyed the map.
                    if (startPoint == null) {
                        // The fix is copied into a final local, because driverPoint can change
                        // before the posted runnable runs.
                        final LatLng first = driverPoint;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (running) {
                                    driverMarker = addDriverMarker(first.latitude, first.longitude,
                                            R.drawable.icon_driver_car);
                                }
                            }
                        });
                    } else {
                        // The path below is walked by latitude, so with equal latitudes there is
                        // nothing to step over. continue also skips the startPoint update, so the
                        // next round still starts from the old position.
                        if (startPoint.latitude == driverPoint.latitude) {
                            continue;
                        }
                        driverMarker.setPosition(startPoint);
                        // Turns the car icon to face from the old position toward the new one.
                        double angle = RouteUtils.getAngle(startPoint, driverPoint);
                        driverMarker.setRotateAngle((float) angle);
                        // The slope comes from RouteUtils; Double.MAX_VALUE is treated as a move
                        // along one longitude.
                        double ratio = RouteUtils.getSlope(startPoint, driverPoint);
                        boolean needUp = false;
                        if (startPoint.latitude > driverPoint.latitude) {
                            needUp = true;
                        }
                        // startX is the intercept of the line through startPoint, and the loop
                        // solves y = ratio * x + startX for the longitude x at each step.
                        double startX = RouteUtils.getInterception(ratio, startPoint);
                        // delta's sign is set so that y -= delta walks from the old latitude
                        // toward the new one.
                        double delta = needUp ? RouteUtils.getMoveDistance(ratio) : -1 * RouteUtils.getMoveDistance(ratio);
                        // The loop continues while y is still on the same side of the target
                        // latitude as it was at the start, and it stops once y reaches or passes
                        // driverPoint.latitude.
                        for (double y = startPoint.latitude; (y > driverPoint.latitude ? true : false) == needUp; y -= delta) {
                            LatLng point;
                            if (ratio != Double.MAX_VALUE) {
                                double endX = (y - startX) / ratio;
                                point = new LatLng(y, endX);
                            } else {
                                point = new LatLng(y, startPoint.longitude);
                            }
                            driverMarker.setPosition(point);
                        }
                    }
                    // The next round starts from here. On the first fix this also switches later
                    // rounds to the stepping branch.
                    startPoint = driverPoint;
                }
            }

        }
    };

    /**
     * Centres the camera on the point at zoom 15 and adds a marker with the given icon. AMap calls
     * like these are made on the main thread.
     */
    private Marker addDriverMarker(double lat, double lng, @DrawableRes int idRes) {
        LatLng ll = new LatLng(lat, lng);
        final MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(idRes));
        options.position(ll);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 15));
        return aMap.addMarker(options);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView must be given the host's resume, pause, save-state and destroy calls, which
        // these overrides forward.
        mapView.onResume();
    }

    /**
     * The cached location is read as "lat,lng". Anything that does not split into exactly two
     * parts is ignored. A non-numeric part throws, which the catch in loadDriverPoint absorbs.
     * Each call with a driver fix replaces the tip marker of the last one.
     */
    private void showEstimatedArrival() {
        // AppCache supplies the passenger position as a single string.
        String passengerPoint = AppCache.LOCATION.getValue(getActivity());
        String[] latLngs = passengerPoint.split(",");
        if (latLngs.length == 2) {
            LatLng passengerLatLng = new LatLng(Double.parseDouble(latLngs[0]), Double.parseDouble(latLngs[1]));
            if (driverPoint != null) {
                List<LatLng> boundList = new ArrayList<>();

                boundList.add(passengerLatLng);
                boundList.add(driverPoint);
                zoomToRoute(boundList);

                // Straight-line distance in metres, not a road distance.
                float distance = AMapUtils.calculateLineDistance(driverPoint, passengerLatLng);

                // travel time in seconds at an assumed 13 km/h
                float time = distance * 3600 / 1000 / 13;
                // (int) binds to time before the division, so whole seconds are divided by 60. For
                // example, 2600 m gives 720 s, which is 12 minutes. 20000 m gives 5538 s, which is
                // 92 minutes and becomes 1 hour 32 minutes.
                int minute = (int) time / 60;
                int hour = 0;
                if (minute >= 60) {
                    hour = minute / 60;
                    minute = minute % 60;
                }

                CharSequence text;
                if (hour > 0 && minute > 0) {
                    text = Phrase.from(getActivity(), R.string.route_view_hour_minute)
                            .put("hour", hour).put("minute", minute).format();
                } else if (hour > 0) {
                    text = Phrase.from(getActivity(), R.string.route_view_hour)
                            .put("hour", hour).format();
                } else if (minute > 0) {
                    text = Phrase.from(getActivity(), R.string.route_view_minute)
                            .put("minute", minute).format();
                } else {
                    // Anything under 60 seconds gives 0 minutes and falls through to this fixed
                    // one-minute text.
                    text = "1分钟";
                }
                addTipMarker(passengerLatLng.latitude, passengerLatLng.longitude, "约" + text.toString());
            }
        }
    }

    private void addTipMarker(double lat, double lng, String text) {
        // Turns a layout into a bitmap marker. The view is measured with UNSPECIFIED so it takes
        // its natural size, laid out at that size, and then drawn into its drawing cache.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_map_location_text, null);
        TextView infoView = (TextView) view.findViewById(R.id.map_tips_text);
        infoView.setText(text);
        view.invalidate();
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        LatLng latlng = new LatLng(lat, lng);
        // Removes the previous estimate so that only one tip marker shows at a time.
        if (tipMarker != null) {
            tipMarker.remove();
        }
        tipMarker = aMap.addMarker(new MarkerOptions().position(latlng)
                .icon(BitmapDescriptorFactory.fromBitmap(view.getDrawingCache()))
                .draggable(true));
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_traveling, container, false);
    }

    @Override
    public void onDestroyView() {
        // After the map is destroyed, mapView is set to null and running is cleared, so a marker
        // post already queued by pollThread does nothing. clear() disposes the polling interval
        // but leaves the container usable.
        super.onDestroyView();
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        running = false;
        compositeDisposable.clear();
    }

    /**
     * Asks the server for the driver's location on this order. The first function handles a reply,
     * and the second only logs a failed request.
     */
    private void loadDriverPoint(String orderId) {
        userService.getDriverPoint("user.lbs.getpoint",
                orderId,
                new Function<DriverPoint, Void>() {
                    @Override
                    public Void apply(@NonNull DriverPoint point) throws Exception {
                        DriverPoint.Body body = point.result;
                        if (body != null) {
                            try {
                                // location holds longitude at index 0 and latitude at index 1, so
                                // the two are swapped when building the LatLng. A null or
                                // wrong-sized array is skipped. Any exception from parsing or
                                // drawing is caught here, so it does not escape the callback.
                                if (body.location.length == 2) {
                                    driverPoint = new LatLng(body.location[1], body.location[0]);
                                    showEstimatedArrival();
                                }
                            } catch (Exception e) {
                            }
                        }
                        return null;
                    }
                }, new Function<Void, Void>() {
                    @Override
                    public Void apply(@NonNull Void v) throws Exception {
                        LogUtil.e("-->getDrivePoint error");
                        return null;
                    }
                });
    }

    //Payment is a JSON string
    public void navigateAfterPayment(String payment) {
        // When the payment JSON parses, type 1 opens the settle-money screen and any other type
        // opens evaluation; both get the raw JSON, and the host activity is finished. If it does
        // not parse, nothing happens.
        ReceivePayment entity = JsonUtil.fromJson(payment, ReceivePayment.class);
        if (entity != null) {
            Intent intent = new Intent();
            if (entity.attache.type == 1) {
                intent.setClass(activity, SettleMoneyActivity.class);
                intent.putExtra("payment", payment);
            } else {
                intent.setClass(activity, EvaluateActivity.class);
                intent.putExtra("payment", payment);
            }
            startActivity(intent);
            activity.finish();
        }
    }

    public void showTravelingInfo(Traveling traveling) {
        // A null Traveling leaves the info panel as it is. Each Phrase key must match a
        // placeholder in its string resource, because Phrase throws on a key the pattern lacks.
        if (traveling != null) {
            travelInfoLayout.setVisibility(View.VISIBLE);
            Traveling.Body body = traveling.attache;
            travelDistanceView.setText(Phrase.from(activity, R.string.travel_distance)
                    .put("distance", body.travelled_distance)
                    .format());
            travelTimeView.setText(Phrase.from(activity, R.string.travel_time)
                    .put("second", body.elapsed_time).format());
            travelCostView.setText(Phrase.from(activity, R.string.travel_cost)
                    .put("money", body.spent_cost).format());
        }
    }

    /**
     * Frames all the points plus routePadding on each side. For example, passenger (29.550,
     * 106.560) and driver (29.556, 106.570) give bounds of 29.545 to 29.561 latitude and 106.555
     * to 106.575 longitude. An empty list throws IndexOutOfBoundsException, which the catch drops.
     */
    private void zoomToRoute(List<LatLng> latLngList) {
        Logger.e(" ===== (List<LatLng> " + latLngList.toString());
        try {
            double minLat;
            minLat = latLngList.get(0).latitude;
            double minLng;
            minLng = latLngList.get(0).longitude;
            double maxLat;
            maxLat = latLngList.get(0).latitude;
            double maxLng;
            maxLng = latLngList.get(0).longitude;

            // A single pass keeps the smallest and largest latitude and longitude seen, starting
            // from the first point.
            for (int i = 0; i <= latLngList.size() - 1; i++) {
                if (minLat > latLngList.get(i).latitude) {
                    minLat = latLngList.get(i).latitude;
                }
                if (minLng > latLngList.get(i).longitude) {
                    minLng = latLngList.get(i).longitude;
                }
                if (maxLat < latLngList.get(i).latitude) {
                    maxLat = latLngList.get(i).latitude;
                }
                if (maxLng < latLngList.get(i).longitude) {
                    maxLng = latLngList.get(i).longitude;
                }
            }
            // The four padded corners set the bounds. The trailing 15 is the pixel padding left
            // between those bounds and the map edges.
            final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder()
                    .include(latLngList.get(0))
                    .include(latLngList.get(latLngList.size() - 1))//添加一组经纬度后，然后执行build方法构造一个LatLngBounds。
                    .include(new LatLng(minLat - routePadding, minLng - routePadding))
                    .include(new LatLng(maxLat + routePadding, maxLng + routePadding))
                    .include(new LatLng(maxLat + routePadding, minLng - routePadding))
                    .include(new LatLng(minLat - routePadding, maxLng + routePadding))
                    .build(), 15);//把一组经纬度组成的区域，移动到底图视野范围内。
            // Only logs the same bounds, which are rebuilt here for the message.
            Logger.e("====bounds " + new LatLngBounds.Builder()
                    .include(latLngList.get(0))
                    .include(latLngList.get(latLngList.size() - 1))//添加一组经纬度后，然后执行build方法构造一个LatLngBounds。
                    .include(new LatLng(minLat - routePadding, minLng - routePadding))
                    .include(new LatLng(maxLat + routePadding, maxLng + routePadding))
                    .include(new LatLng(maxLat + routePadding, minLng - routePadding))
                    .include(new LatLng(minLat - routePadding, maxLng + routePadding))
                    .build().toString());
            aMap.animateCamera(cameraUpdate);
        } catch (Exception e) {
        }
    }

}
