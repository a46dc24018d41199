/*
 * Plans driving routes between a start and an end point passed in the Intent, shows them on a map
 * with a route list at the bottom, and returns the chosen route to the caller. initData reads the
 * Intent and starts both a coupon request and a route calculation. naviListener's success callback
 * then draws a preview overlay and fills NewMultiRouteMainView, which gets the coupon either at
 * that point or later through loadCoupon. selectRoute records the picked position, and
 * returnRouteResult turns that route into road names, road segments, plan points and a price in
 * the result Intent. An order id set by showCallCarView makes back and the up icon cancel the
 * order through cancelCallCar before leaving; without one they post ClearMapEvent and finish.
 */
package com.zalvivio.pass.ui.map;

import com.zalvivio.pass.util.Logger;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.view.RouteOverLay;
import com.zalvivio.frame1.toast.ToastUtils;
import com.zalvivio.frame1.util.LogUtil;
import com.zalvivio.pass.R;
import com.zalvivio.pass.data.api.OrderServiceProvider;
import com.zalvivio.pass.data.model.BaseBody;
import com.zalvivio.pass.data.model.Billing;
import com.zalvivio.pass.data.model.Coupon_Bean;
import com.zalvivio.pass.data.model.RoadBody;
import com.zalvivio.pass.data.model.TimeAmp;
import com.zalvivio.pass.ui.base.AppBarActivity;
import com.zalvivio.pass.util.RouteUtils;
import com.zalvivio.pass.util.event.ClearMapEvent;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * @Description: 多路线规划页面
 */

public class MultiRouteActivity extends AppBarActivity {

    /**
     * Intent extras read by initData: NaviLatLng parcelables for the two ends and plain address
     * strings.
     */
    public static final String KEY_START        = "key_start";
    public static final String KEY_END          = "key_end";
    public static final String KEY_START_STR    = "key_start_str";
    public static final String KEY_END_STR      = "key_end_str";

    /**
     * Result extras written by returnRouteResult; KEY_ROUTE_ROAD is put inside the Bundle stored
     * under KEY_ROUTE_ROAD_BUNDLE, not directly in the Intent.
     */
    public static final String KEY_ROUTE_NAME   = "key_route_name";
    public static final String KEY_ROUTE_ROAD   = "key_route_road";
    public static final String KEY_ROUTE_ROAD_BUNDLE   = "key_route_road_bundle";
    public static final String KEY_ROUTE_LINE   = "key_route_line";
    public static final String KEY_PLAN_POINT   = "key_plan_point";
    public static final String KEY_PLAN_PRICE   = "key_plan_price";

    @BindView(R.id.map_container)
    RelativeLayout   mapContainerLayout;
    @BindView(R.id.route_container)
    RelativeLayout   routeContainerLayout;
    @BindView(R.id.mapview)
    MapView          mapView;

    public String startAddress;
    public String endAddress;
    public NaviLatLng startLatLng;
    public NaviLatLng endLatLng;
    public List<AMapNaviPath> routes;

    private NewMultiRouteMainView routeMainView;
    /**
     * Overlays built by selectRoute, keyed by position 0 to 2 in routeIds rather than by route id,
     * and filled only on the first selection.
     */
    private Map<Integer, RouteOverLay> routeOverlays = new HashMap<>();

    /**
     * Route ids from the last successful calculation; selectRoute and returnRouteResult index into
     * it, so they need calculateRouteSuccess to have run first.
     */
    private  int[] routeIds;
    private AMap aMap;
    private Bitmap startIcon, endIcon;

    private AMapNavi mAmapNaviCore;
    /**
     * Position into routeIds, not a route id; it stays 0 until selectRoute is called, so
     * returnRouteResult then uses the first route.
     */
    private  int selectedIndex;

    private  MapCallCarView callCarView;
    /**
     * Empty while no order is pending; showCallCarView sets it, which switches back and up
     * handling to cancelOrder.
     */
    public String orderId = "";
    private MapTipView tipView;
    /**
     * Stays 0 until loadCoupon receives a nonzero coupon; the value reaches the route list either
     * through showRoutes or through updateRouteInfo.
     */
    private double coupon=0;


    private void drawRouteOverlay(int index, AMapNaviPath path) {

        // Resets the tilt, then adds the overlay and zooms to its span; this preview overlay is
        // not kept in routeOverlays.
        aMap.moveCamera(CameraUpdateFactory.changeTilt(0));
        final RouteOverLay routeOverlay = new RouteOverLay(aMap, path, MultiRouteActivity.this);
        routeOverlay.setStartPointBitmap(startIcon);
        routeOverlay.setEndPointBitmap(endIcon);
        routeOverlay.setTrafficLine(true);
        routeOverlay.addToMap();
        routeOverlay.zoomToSpan();

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

        setContentLayout(R.layout.activity_multiple_route);
        setTitle(R.string.app_name);
        setUpIconRes(R.drawable.up_icon);
        findViewById(R.id.up_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The up icon acts like the back key in onKeyDown: a pending order is cancelled first,
        // otherwise the map is cleared and the page closes.
        findViewById(R.id.up_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(orderId)){
                    cancelOrder();
                }else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ClearMapEvent(1));
                    finish();
                }
            }
        });
        // The loading indicator stays up until naviListener reports success or failure.
        showLoading();
        loadCoupon(app2.getPassengerInfo().result.userId);
        routes = new ArrayList<>();

        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Fixed camera target at zoom 13, shown only until the first route overlay zooms to its
        // span.
        LatLng latLng  = new LatLng(29.5485969345,106.5369714946 );
        Intent intent = getIntent();
        // Both points must be present: they feed calculateDriveRoute, and the log below
        // dereferences them.
        startLatLng = intent.getParcelableExtra(KEY_START);
        endLatLng   = intent.getParcelableExtra(KEY_END);
        startAddress=intent.getStringExtra(KEY_START_STR);
        endAddress=intent.getStringExtra(KEY_END_STR);
        Logger.e("===== "+startLatLng+" ==== "+endLatLng+" === "+startAddress+" === "+endAddress);

        List<NaviLatLng> sList = new ArrayList<>();
        List<NaviLatLng> eList = new ArrayList<>();
        sList.add( startLatLng );
        eList.add( endLatLng );
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,13));
        // The listener is registered before calculateDriveRoute so that the result callback
        // reaches naviListener; onDestroy removes it.
        mAmapNaviCore = AMapNavi.getInstance(context.getApplicationContext());

        mAmapNaviCore.addAMapNaviListener(naviListener);
        mAmapNaviCore.calculateDriveRoute(sList, eList,null,
                2);

        // Both icons must be BitmapDrawable resources, since toBitmap casts them without checking.
        Drawable startDrawable = getResources().getDrawable(R.drawable.icon_road_route_start);
        Drawable endDrawable = getResources().getDrawable(R.drawable.icon_road_route_end);

        startIcon = toBitmap(startDrawable);
        endIcon   = toBitmap(endDrawable);
        Logger.e( startLatLng.getLongitude()+"  "+startLatLng.getLatitude()+"" +endLatLng.getLongitude()+" "+endLatLng.getLatitude());

    }

    private Bitmap toBitmap(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
    }

    /**
     * Only the two route calculation callbacks do any work; the navigation callbacks are left
     * empty.
     */
    private NaviListener naviListener = new NaviListener() {

        @Override
        public void startNavi(int type) {
        }

        @Override
        public void calculateRouteSuccess(int[] routeIds) {
            hideLoading();
            // Previews whichever path the map's iterator yields first, then hands the whole path
            // map and the ids to the route list.
            final HashMap<Integer, AMapNaviPath> routeMap = mAmapNaviCore.getNaviPaths();
            if (routeMap != null && routeMap.size() > 0) {
                drawRouteOverlay(-1, routeMap.values().iterator().next());

                // The route list is created and docked to the bottom of the route container once;
                // a later success only refreshes it.
                if(routeMainView==null){
                    routeMainView = new NewMultiRouteMainView(MultiRouteActivity.this);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    routeContainerLayout.setLayoutParams(params);
                    routeContainerLayout.addView(routeMainView);
                }
                // The parameter shadows the field, so the outer reference is needed to keep the
                // ids for selectRoute and returnRouteResult.
                MultiRouteActivity.this.routeIds = routeIds;
                routeMainView.showRoutes(context , routeMap,routeIds,coupon);

            }
        }

        @Override
        public void calculateRouteFaild(int p) {
            hideLoading();
            ToastUtils.show("");
        }

        @Override
        public void updateTrafficFacility(AMapNaviTrafficFacilityInfo[] e) {


        }

        @Override
        public void updateCameraInfo(AMapNaviCameraInfo[] cameraInfos) {
        }

        @Override
        public void onGetNavigationText(String s) {
        }

    };

    private OrderServiceProvider orderService = new OrderServiceProvider();


    private boolean routeLoaded = false;

    public String setupLoadingDialog() {
        return app2.getPassengerInfo().result.userPhone;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is detached before stopNavi and destroy, and the field is nulled
        // afterwards.
        if (mAmapNaviCore != null) {
            if (mAmapNaviCore != null && naviListener != null) {
                mAmapNaviCore.removeAMapNaviListener(naviListener);
            }
            mAmapNaviCore.stopNavi();
            mAmapNaviCore.destroy();
            mAmapNaviCore = null;
        }
        if(mapView!=null){
            mapView.onDestroy();
            mapView = null;
        }

        if (routeMainView != null) {
            routeMainView.releaseService();
        }
        orderService.release();

        routes.clear();
        routeOverlays.clear();
        Log.i("","onDestroy");

    }

    /**
     * Builds the activity result from the route at selectedIndex and finishes with RESULT_OK. For
     * each step it takes one road name and one RoadBody from the step's first link, then adds the
     * billed price and the path points. If there are no paths at all, the page closes without a
     * result; if the chosen id has no path, the page stays open.
     */
    public void returnRouteResult(){

        if (mAmapNaviCore.getNaviPaths()==null || mAmapNaviCore.getNaviPaths().size()<=0){
            finish();
            return;
        }
        AMapNaviPath selectedPath = mAmapNaviCore.getNaviPaths().get(routeIds[selectedIndex]);
        if (selectedPath == null) {
            return;
        }

        List<AMapNaviStep> stepList= selectedPath.getSteps();
        ArrayList<String> names =new ArrayList<>();
        ArrayList<RoadBody> list=new ArrayList<RoadBody>();
        for (AMapNaviStep selectStep :stepList ){
            // names keeps a null road name as it is, while RoadBody gets an empty string; the
            // distance is the step length as text and the direction is left blank.
            names.add(selectStep.getLinks().get(0).getRoadName());
            RoadBody roadBody=new RoadBody();
            if(selectStep.getLinks().get(0).getRoadName()==null) roadBody.setRoadname("");
            else roadBody.setRoadname(selectStep.getLinks().get(0).getRoadName());
            roadBody.setDistance(selectStep.getLength()+"");
            roadBody.setDirect("");
            list.add(roadBody);
        }

        int totalDistance = selectedPath.getAllLength();
        int totalTime     = selectedPath.getAllTime();
        float totalTravelDistance=totalDistance/1000;
        long prevTime = System.currentTimeMillis() / 1000;
        // Billing gets the path length as both total and normal distance, the planned time, and
        // the current time in seconds as prevTime.
        Billing billing = new Billing();
        billing.totalTravelDistance = totalDistance;
        billing.normalDistance = totalDistance;
        billing.totalTravelTime = totalTime;
        billing.prevTime = prevTime;

        // Price is cut to at most five characters before parsing
        String costText = String.valueOf(billing.getTotalCost());
        // For example, a cost text of "23.4567" becomes "23.45" and parses to 23.45; text of five
        // characters or fewer is parsed whole.
        double totalCost= Double.parseDouble(costText.substring(0, Math.min(5, costText.length())));

        List<NaviLatLng> points = selectedPath.getCoordList();
        List<NaviLatLng> planPoints = new ArrayList<>();
        for (NaviLatLng point : points) {
            String latText = String.valueOf(point.getLatitude()), lngText = String.valueOf(point.getLongitude());
            // Latitude text keeps 7 characters and longitude text keeps 8, so 29.5485969 becomes
            // 29.5485 and 106.5369714 becomes 106.5369, which is four decimals each for two- and
            // three-digit degrees.
            double lat = Double.parseDouble(latText.substring(0, Math.min(7, latText.length())));
            double lng = Double.parseDouble(lngText.substring(0, Math.min(8, lngText.length())));
            NaviLatLng llp=new NaviLatLng(lat, lng);
            planPoints.add(llp);
        }
        ArrayList<String> planPoints1=RouteUtils.toPointStrings(planPoints);
        Intent intent = new Intent();
        Bundle bundle=new Bundle();
        bundle.putParcelableArrayList(KEY_ROUTE_ROAD, list);
        intent.putExtra(KEY_ROUTE_NAME, RouteUtils.getRouteName(this,selectedPath.getStrategy()));
        intent.putStringArrayListExtra(KEY_ROUTE_LINE,names);
        intent.putExtra(KEY_ROUTE_ROAD_BUNDLE,bundle);
        intent.putStringArrayListExtra(KEY_PLAN_POINT,planPoints1);
        intent.putExtra(KEY_PLAN_PRICE,totalCost);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first event of a held key acts, so holding back doesn't cancel twice; false is
        // returned in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(!TextUtils.isEmpty(orderId)){
                cancelOrder();
            }else {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ClearMapEvent(1));
                finish();
            }
        }
        return false;
    }

    /**
     * While the call-car view is shown, leaving waits on cancelCallCar: a reply with success 1 and
     * the failure callback both hide the views, clear the map and finish. Without that view, the
     * map is cleared and the page closes at once.
     */
    private void cancelOrder(){
        if(callCarView != null){

            // The call-car view goes only once the order is cancelled, so after a refusal the
            // next back press asks again.
            orderService.cancelCallCar("user.order.cancelredisorder", orderId, new Function() {
                // The raw Function is bridged to a typed onResult by casting the emitted object.
                @Override
                public Object apply(@io.reactivex.annotations.NonNull Object o) throws Exception {
                    return this.onResult((BaseBody)o);
                }
                public Void onResult(@io.reactivex.annotations.NonNull BaseBody baseBody) throws Exception {
                    if(baseBody.result.success != 1){
                        ToastUtils.show(baseBody.result.message);
                    } else {
                        hideCallCarView();
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ClearMapEvent(1));
                        finish();
                    }
                    return null;
                }
            }, new Function() {
                @Override
                public Object apply(@io.reactivex.annotations.NonNull Object o) throws Exception {
                    return this.onResult((Void)o);
                }
                public Void onResult(@io.reactivex.annotations.NonNull Void aVoid) throws Exception {

                    hideCallCarView();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ClearMapEvent(1));
                    finish();

                    return null;
                }
            });

        }else {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ClearMapEvent(1));
            finish();
        }
    }

    /**
     * Highlights the chosen route; the other routes are drawn semi-transparent.
     */
    public void selectRoute(int index){

        // The first call builds overlays for at most the first three routeIds, adding the
        // unselected ones faded straight away and the selected one last. Later calls reuse these
        // overlays and only fade the unselected ones.
        selectedIndex = index;
        RouteOverLay selectedOverlay = null;
        if (routeOverlays.size()>0) {
            Iterator<Entry<Integer, RouteOverLay>> iterator = routeOverlays.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<Integer, RouteOverLay> entry = iterator.next();
                // The Integer key unboxes, so it is compared with index by value.
                if (entry.getKey() == index) {
                    selectedOverlay = routeOverlays.get(index);
                } else {
                    entry.getValue().setTransparency(0.5f);
                }
            }
        }else {

            int i;
            if(routeIds.length<=3){
                i=routeIds.length;
            }else {
                i=3;
            }

            // With no paths the method returns before building anything, which leaves
            // routeOverlays empty so that a later call tries again.
            if (mAmapNaviCore.getNaviPaths()==null || mAmapNaviCore.getNaviPaths().size()<=0){
                return;
            }
            for (i = 0; i < (routeIds.length <= 3 ? routeIds.length:3); i++) {

                AMapNaviPath path = mAmapNaviCore.getNaviPaths().get(routeIds[i]);
                RouteOverLay routeOverlay = new RouteOverLay(aMap, path, MultiRouteActivity.this);
                routeOverlay.setStartPointBitmap(startIcon);
                routeOverlay.setEndPointBitmap(endIcon);
                routeOverlay.setTrafficLine(true);
                if( i==index){
                    selectedOverlay = routeOverlay;
                }else{
                    routeOverlay.addToMap();
                    routeOverlay.setTransparency(0.5f);

                }
                // Stored by position i, the same index compared against the selection above.
                routeOverlays.put(i, routeOverlay);
            }

        }

        // The selected overlay is added after the faded ones, set to transparency 0, and the
        // camera is fitted to it.
        if(selectedOverlay!=null){
            selectedOverlay.addToMap();
            selectedOverlay.setTransparency(0.0f);
            selectedOverlay.zoomToSpan();
        }

    }

    /**
     * Tip text is dropped when no call-car view is shown.
     */
    public void sendReceipt(String content){
        if(callCarView != null){
            callCarView.addTip(content);
        }
    }

    /**
     * Records orderId, which makes back and up go through cancelOrder, and puts the call-car view
     * over the map.
     */
    public void showCallCarView(String orderId){

        callCarView = new MapCallCarView(MultiRouteActivity.this);
        callCarView.setRouteActivity(MultiRouteActivity.this);
        callCarView.setOrderId(orderId);
        this.orderId = orderId;
        mapContainerLayout.addView(callCarView);
    }

    public void postCancelEvent(){
        org.greenrobot.eventbus.EventBus.getDefault().post(new ClearMapEvent(1));
    }

    /**
     * Any tip view is removed first; the call-car view is reset before removal and the field is
     * nulled, so isOverlayEmpty and cancelOrder see it as gone.
     */
    public void hideCallCarView(){

        if(tipView != null){
            hideTipView();
        }

        if(callCarView != null){
            callCarView.reset();
            mapContainerLayout.removeView(callCarView);
            callCarView = null;
        }
    }

    public void showTipView(){
        tipView = new MapTipView(MultiRouteActivity.this);
        tipView.setActivity(MultiRouteActivity.this);
        mapContainerLayout.addView(tipView);
    }

    public void hideTipView(){

        if(tipView != null){
            mapContainerLayout.removeView(tipView);
            tipView = null;
        }
    }

    /**
     * True only when neither the call-car view nor the tip view is shown.
     */
    public boolean isOverlayEmpty(){
        return callCarView == null && tipView == null;
    }

    /**
     * Removes one layer per call, the tip view before the call-car view.
     */
    public void dismissOverlay(){
        if(tipView != null){
            hideTipView();
        }else if(callCarView != null){
            hideCallCarView();
        }
    }

    /**
     * Wraps the caller's callbacks; on failure, onFailure is called with null.
     */
    public void requestTimeAmp(Function<TimeAmp, Void> onSuccess, final Function<Void, Void> onFailure){

        userService.getTimeAmp(new Function<TimeAmp, Void>() {
            @Override
            public Void apply(@io.reactivex.annotations.NonNull TimeAmp timeAmp) throws Exception {

                onSuccess.apply(timeAmp);

                return null;
            }
        }, new Function<Void, Void>() {
            @Override
            public Void apply(@io.reactivex.annotations.NonNull Void aVoid) throws Exception {

                onFailure.apply(null);

                return null;
            }
        });
    }


    /**
     * A failed response, missing data or a zero coupon leaves coupon unchanged; exceptions in the
     * handler are logged and swallowed.
     */
    public void loadCoupon(String userId){
        orderService.getcoupen("user.order.getcoupen", userId, new Function<Coupon_Bean, Void>() {
            @Override
            public Void apply(@io.reactivex.annotations.NonNull Coupon_Bean baseBody) throws Exception {

                try {
                    if(baseBody.isSuccess() && baseBody.result!=null && baseBody.result.data!=null && baseBody.result.data.coupon!=0){
                        // If the routes arrive later, calculateRouteSuccess passes this value to
                        // showRoutes instead.
                        coupon = baseBody.result.data.coupon;
                        // Routes planned before this reply are shown again with the coupon.
                        if (routeMainView != null) {
                            routeMainView.updateRouteInfo(coupon);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtil.e(""+e.getMessage());
                }

                return null;
            }
        });

    }
}
