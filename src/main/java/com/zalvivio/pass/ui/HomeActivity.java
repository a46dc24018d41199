/*
 * Main map screen shown after login. It keeps the display on, hosts a MapFragment and a left
 * slide-menu fragment, and on start checks for an update, loads the user profile, looks for an
 * ongoing order and checks for an advertising popup. Network results come back through Function
 * callbacks from userService and advertisingService, which write into the app object,
 * UserDataManager and the map fragment. Back presses, results from the point and route pickers,
 * resumes and new intents are all forwarded to the map fragment, which holds the route state.
 */
package com.zalvivio.pass.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.WindowManager;

import butterknife.BindView;

import com.amap.api.navi.model.NaviLatLng;
import com.zalvivio.frame1.BaseApplication;
import com.zalvivio.frame1.ui.UserDataManager;
import com.zalvivio.frame1.ui.XCSlideMenu;
import com.zalvivio.frame1.util.LogUtil;
import com.zalvivio.pass.R;
import com.zalvivio.pass.rx.BaseObserver;
import com.zalvivio.pass.data.api.service.AdvertisingServiceImpl;
import com.zalvivio.pass.data.model.Advertising;
import com.zalvivio.pass.data.model.MyUnderWayOrder;
import com.zalvivio.pass.data.model.User;
import com.zalvivio.network.car.ui.activity.app.BrowserActivity;
import com.zalvivio.pass.ui.base.AppBarActivity;
import com.zalvivio.pass.ui.dialog.ActivityAdDialog;
import com.zalvivio.pass.ui.map.MapFragment;
import com.zalvivio.pass.ui.map.MapRouteView;
import com.zalvivio.pass.ui.map.MapTravelingActivity;
import com.zalvivio.pass.util.JsonUtil;
import com.zalvivio.pass.util.cache.ACache;
import com.zalvivio.pass.util.update.UpdateManager;
import com.zalvivio.pass.widget.slidemenu.DrawerLayout;

import com.zalvivio.pass.util.Logger;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppBarActivity implements DrawerLayout.DrawerListener {

    /**
     * Looked up by id in initData; back, resume, activity results and new intents all call into
     * it, so those paths rely on initData having run.
     */
    private MapFragment mapFragment;
    private boolean finishOnNewIntent = false;
    /**
     * Points at this instance so the advertising callback can use it as the context for ACache
     * reads and writes.
     */
    private HomeActivity activity;
    private UserDataManager userDataManager;
    @BindView(R.id.new_slide_menu)
    XCSlideMenu newSlideMeny;
    /**
     * Created with the activity and released in onDestroy.
     */
    private AdvertisingServiceImpl advertisingService = new AdvertisingServiceImpl();

    /**
     * Order matters: the layout is set before the map fragment is found by id, and both fragments
     * exist before the update, profile, order and advertising loaders run.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // FLAG_KEEP_SCREEN_ON是保持屏幕常量，这里指设置屏幕一直处于亮的状态，不暗下去。
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentLayout(R.layout.activity_map_home);
        activity = this;
        userDataManager = new UserDataManager(this);
        hideAppBar();
        HomeMenuFragment leftMenuFragment = HomeMenuFragment.newInstance();
        // commitNow attaches the menu fragment synchronously instead of on a later pass.
        getSupportFragmentManager().beginTransaction().replace(R.id.slide_menu_container, leftMenuFragment).commitNow();
        mapFragment = (MapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_fragment_1);
        mapFragment.setSlideMenu(newSlideMeny);
        //设置左侧菜单条
        mapFragment.setSlideMenu(newSlideMeny);
        checkUpdate(1);
        loadUserInfo();
        //判断是否有未完成的订单，如果有跳转到代驾中页面
        loadUnderWayOrder();
        checkAdvertising();
    }

    /**
     * Requests the profile with method name user.base.getinfo; the callback stores it only when
     * status is "1" and a phone number is present.
     */
    private void loadUserInfo() {
        userService.getUserInfo("user.base.getinfo", new Function<User, Void>() {
            @Override
            public Void apply(@NonNull User user) throws Exception {
                   try{
                       // A null result or status throws here; the catch below logs it, and the
                       // app, UserDataManager and avatar keep their previous values.
                       if (user.result.status.equals("1") && !TextUtils.isEmpty(user.result.userPhone )){
                           app2.setPassengerInfo(user);
                           userDataManager.setUserInfo(user.result);
                           userDataManager.refresh();
                           mapFragment.loadUserAvatar();
                       }

                   }catch (Exception ee){
                       ee.printStackTrace();
                       LogUtil.e("-->ee is "+ee.getMessage());
                   }

                return null;
            }
        });
    }

    public void refreshMenu() {

    }

    private void checkAdvertising() {
        // A missing key reads as false; a stored value must be a Boolean or the cast throws. While
        // it is true no advertising dialog opens for either status.
        final boolean updating = ACache.get(activity).getAsObject("updating") == null ?false: (Boolean) ACache.get(activity).getAsObject("updating");

        advertisingService.getAd(new Function<Advertising, Void>() {
            @Override
            public Void apply(@NonNull final Advertising advertising) throws Exception {
                Logger.e(JsonUtil.toJson(advertising));
                // Only a successful response is examined, and any status other than 1 or 2 shows
                // nothing.
                if (advertising.isSuccess()) {
                    switch (advertising.result.status) {
                        case 1:
                            //每次启动都显示
                            if (!updating)
                                showAdvertisingDialog(advertising);
                            break;
                        case 2:
                            //只显示一次
                            if (!updating) {
                                // The cache key and value are both the current user id. Example:
                                // user 42 with no entry sees the dialog and gets "42" stored; on
                                // the next launch "42" is found and nothing shows. An entry that
                                // trims to empty also counts as not yet shown.
                                if (ACache.get(activity).getAsString(app2.getUserId()) == null) {
                                    showAdvertisingDialog(advertising);
                                    ACache.get(activity).put(app2.getUserId(),app2.getUserId());
                                } else {
                                    if (TextUtils.isEmpty(ACache.get(activity).getAsString(app2.getUserId()).trim())) {
                                        showAdvertisingDialog(advertising);
                                        ACache.get(activity).put(app2.getUserId(),app2.getUserId());
                                    }
                                }

                            }

                            break;
                        default:
                            break;
                    }
                }
                return null;
            }
        });

    }

    /**
     * Returns without a dialog when the ad list is null; an empty list still opens a dialog with
     * no images.
     */
    private void showAdvertisingDialog(final Advertising advertising) {
        final List<String> imageUrls = new ArrayList<>();
        if (advertising.result.list == null) {
            return;
        }
        // With no scheduler, fromIterable emits synchronously during subscribe, so imageUrls holds
        // every image URL in list order before setImages runs.
        Observable.fromIterable(advertising.result.list)
                .map(new Function<Advertising.AD, String>() {
                    @Override
                    public String apply(@NonNull Advertising.AD ad) throws Exception {
                        return ad.imgUrl;
                    }
                }).subscribe(new BaseObserver<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                imageUrls.add(s);
            }
        });

        final ActivityAdDialog dialog = new ActivityAdDialog(this);
        dialog.setImages(imageUrls);
        dialog.setAdClickListener(new ActivityAdDialog.OnBannerClickListener() {
            @Override
            public void onItemClick(int pos) {
                Intent intent;
                // pos indexes advertising.result.list, which lines up with imageUrls because map
                // keeps order; type 2 opens the recommendation screen by class name, any other
                // type opens BrowserActivity with that item's linkUrl.
                if (advertising.result.list.get(pos).type==2){//推荐
                    intent = new Intent().setClassName(HomeActivity.this, "com.zalvivio.network.car.ui.activity.recommend.UserRecommendActivity");

                }else {
                    intent = new Intent(HomeActivity.this, BrowserActivity.class);
                    intent.putExtra("activityUrl", advertising.result.list.get(pos).linkUrl);
                }

                startActivity(intent);
            }
        });
        dialog.show();

    }

    @Override
    public void onBackPressed() {
        // Back closes the map fragment's top popup first; only with none open does it fall through
        // to the double-back exit.
        if (!mapFragment.hasNoPopupView()) {
            mapFragment.closeTopView();
        } else {
            exitByDoubleBack();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so user data and the booked order pick up changes
        // made elsewhere.
        userDataManager.refresh();
        mapFragment.refreshBookOrder();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            // poiRequestCode returns a named point, and its flag defaults to 1. routeRequestCode
            // returns a planned route.
            if (requestCode == MapRouteView.poiRequestCode) {
                String name = data.getStringExtra("key_name");
                int flag = data.getIntExtra("key_flag", 1);
                NaviLatLng latLngNavi = data.getParcelableExtra("key_point");
                mapFragment.setRouteMode(name, flag, latLngNavi);
            } else if (requestCode == MapRouteView.routeRequestCode) {
                String price_total = data.getStringExtra("key_route_name");

                ArrayList<String> line = data.getStringArrayListExtra("key_route_line");
                ArrayList<String> pointStr = data.getStringArrayListExtra("key_plan_point");
                // The road list sits in a nested Bundle under key_route_road_bundle; the extras
                // and that Bundle must be present or this line throws.
                ArrayList list = (ArrayList) ((Bundle) data.getExtras().get("key_route_road_bundle"))
                        .get("key_route_road");

                double planMoney = 0;
                // Falls back to 0 when the result carries no estimated price.
                planMoney = data.getDoubleExtra("key_plan_price", 0);
                Logger.e("==============routeCallback：估计金额 ： " + planMoney);
                mapFragment.drawRoute(price_total, line, pointStr, planMoney,list);
            }

        }
    }


    public void toggleSlideMenu() {
        newSlideMeny.toggleImage(null);
    }

    @Override
    public void onSlideStateChanged() {

    }

    public void setupLoadingDialog() {

    }

    /**
     * The application-wide flag is cleared right after the first check, so later HomeActivity
     * instances in the same process skip it; flag is passed to UpdateManager unchanged.
     */
    private void checkUpdate(int flag) {
        if (BaseApplication.get(this).getFLAG_CHECK_UPDATE()) {
            new UpdateManager(this).checkUpdate(flag);
            BaseApplication.get(this)
                    .setFLAG_CHECK_UPDATE(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // isfinish defaults to false; the map fragment's route is reset on every new intent,
        // whatever its extras.
        finishOnNewIntent = intent.getBooleanExtra("isfinish", false);
        mapFragment.resetRoute(true);
    }

    public void loadUnderWayOrder() {
        userService.getUnderWayOrder(new Function<MyUnderWayOrder,Void>() {
            @Override
            public Void apply(@NonNull MyUnderWayOrder underWayOrder) throws Exception {
                boolean hasOrder = underWayOrder != null;
                // A null response or result navigates nowhere; the constant-first equals tolerates
                // null states, and either state equal to "1" is enough.
                if (hasOrder && underWayOrder.result != null) {
                    if ("1".equals(underWayOrder.result.appointment_state)||"1".equals(underWayOrder.result.order_state)) {
                        startActivity(new Intent(HomeActivity.this, MapTravelingActivity.class)
                                .putExtra("driverId",underWayOrder.result.driver_id)
                                .putExtra("myUnderWayOrder",underWayOrder.result));
                    }
                }
                return null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the advertising service after the base teardown.
        advertisingService.release();
    }
}
