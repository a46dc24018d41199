/*
 * Robolectric tests that drive the passenger ride screens end to end against the backend from
 * AppTest. They cover picking a destination, route planning, calling a car, the driver accepting,
 * the trip, settlement, overtime cancel, re-pushes, appointments and back-press cancels. Each test
 * logs in and moves the order on the server through driverAdvance. EMClient.pollNow then lets the
 * app pick up the change, and the paused main looper is run before anything is asserted. Each next
 * screen is built from the intent the current one started.
 */
package com.zalvivio.pass.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.navi.model.NaviLatLng;
import com.hyphenate.chat.EMClient;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.JavaUiSupport;
import com.zalvivio.pass.R;
import com.zalvivio.pass.ui.HomeActivity;
import com.zalvivio.pass.ui.account.MyJourneyDetailActivity;
import com.zalvivio.pass.ui.account.SettleMoneyActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MapFlowTest extends AppTest {

    /**
     * Runs the tasks already due on the paused main looper without moving its clock; delayed work
     * such as timers needs idleFor instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view must exist and be a TextView, otherwise the cast or the call throws and the test
     * fails there.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The route screen from the passenger's position to the given place, with its order panel shown. */
    private MultiRouteActivity routeTo(double lat, double lng, String name) {
        Intent intent = new Intent().putExtra("key_start", new NaviLatLng(29.563761, 106.550464)).putExtra("key_end", new NaviLatLng(lat, lng))
                .putExtra("key_start_str", "两路口").putExtra("key_end_str", name);
        MultiRouteActivity route = Robolectric.buildActivity(MultiRouteActivity.class, intent).setup().get();
        // setup takes the activity through its start-up lifecycle; idling afterwards lets the work
        // it posted to the main looper run before callers inspect the screen.
        idle();
        return route;
    }

    /** The markers on the trip map at the cached destination: the arrival estimates. */
    @SuppressWarnings("unchecked")
    private static int estimatesShown(MapTravelingActivity trip) throws Exception {
        MapTravelingFragment map = (MapTravelingFragment) trip.getSupportFragmentManager().findFragmentById(R.id.traveling_fragment);
        String at = com.zalvivio.pass.util.AppCache.LOCATION.getValue(trip);
        // AMap keeps its markers in a private field named markers, read here by reflection; if
        // that field is renamed or retyped, the lookup or the cast fails.
        java.lang.reflect.Field markers = com.amap.api.maps.AMap.class.getDeclaredField("markers");
        markers.setAccessible(true);
        int n = 0;
        for (com.amap.api.maps.model.Marker m : (java.util.List<com.amap.api.maps.model.Marker>) markers.get(map.mapView.getMap())) {
            // Positions are matched as text, latitude and longitude in Double.toString form joined
            // by a comma, so a marker at 29.557236, 106.577041 counts only if the cached value is
            // exactly "29.557236,106.577041"; a null cached value throws here.
            if (at.equals(m.getPosition().latitude + "," + m.getPosition().longitude)) n++;
        }
        return n;
    }

    /**
     * The start address comes from the location fix, and the end opens the POI search for a result
     * with flag 2. The first row shown after typing a query returns the place that makes home
     * start the route screen.
     */
    @Test
    public void chooseEndPlansRoute() throws Exception {
        JavaUiSupport.login(backend);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        pass(1);
        // the start comes from the location fix, the end from the search screen
        assertFalse(text(home, R.id.route_start_address).isEmpty());
        home.findViewById(R.id.route_end_address).performClick();
        Intent search = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MapPoiSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(2, search.getIntExtra("key_flag", 0));
        MapPoiSearchActivity poi = Robolectric.buildActivity(MapPoiSearchActivity.class, search).setup().get();
        ((EditText) poi.findViewById(R.id.poi_search_address)).setText("解放碑");
        idle();
        RecyclerView list = poi.findViewById(R.id.common_address);
        // RecyclerView creates its child rows only during layout, so the list is measured and laid
        // out at 480 by 800 before the first row is clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        assertTrue(poi.isFinishing());
        // Robolectric does not pass results between activities by itself, so the search screen's
        // result is handed to home together with the intent that started it.
        shadowOf(home).receiveResult(search, Activity.RESULT_OK, shadowOf(poi).getResultIntent());
        idle();
        // getNextStartedActivityForResult removes what it returns, so this call yields the route
        // screen rather than the search screen taken earlier.
        Intent route = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MultiRouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("解放碑步行街", route.getStringExtra("key_end_str"));
        assertNotNull(route.getParcelableExtra("key_start"));
    }

    /**
     * Follows one order through accept, arrive, start and end on the server, polling and idling
     * after each step. If a screen starts nothing, getNextStartedActivity returns null and the
     * next read fails.
     */
    @Test
    public void orderWaitsForDriverWhoAcceptsThenTripEnds() throws Exception {
        JavaUiSupport.login(backend);
        MultiRouteActivity route = routeTo(29.557236, 106.577041, "解放碑步行街");
        // estimated cost of the planned route
        assertTrue(text(route, R.id.money_text).matches("约\\d+元"));
        route.findViewById(R.id.multi_route_confirm).performClick();
        idle();
        assertFalse(route.orderId.isEmpty());
        assertNotNull(route.findViewById(R.id.call_car_count_time));
        // the driver accepts: the waiting view opens the driver screen
        backend.getApi().driverAdvance(route.orderId, "accept", null);
        EMClient.pollNow();
        idle();
        assertTrue(route.isFinishing());
        Intent accepted = shadowOf(route).getNextStartedActivity();
        assertEquals(MapReceiveOrderActivity.class.getName(), accepted.getComponent().getClassName());
        MapReceiveOrderActivity driver = Robolectric.buildActivity(MapReceiveOrderActivity.class, accepted).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // a second fix: both positions known
        assertTrue(text(driver, R.id.driver_name).endsWith("师傅"));
        assertTrue(text(driver, R.id.driver_distance).startsWith("相距"));
        // the passenger boards: the trip screen; the trip ends unpaid: the settle screen
        backend.getApi().driverAdvance(route.orderId, "arrive", null);
        backend.getApi().driverAdvance(route.orderId, "start", null);
        EMClient.pollNow();
        idle();
        Intent trip = shadowOf(driver).getNextStartedActivity();
        assertEquals(MapTravelingActivity.class.getName(), trip.getComponent().getClassName());
        MapTravelingActivity traveling = Robolectric.buildActivity(MapTravelingActivity.class, trip).setup().get();
        pass(14); // three driver fixes: each arrival estimate replaces the last
        assertEquals(1, estimatesShown(traveling));
        // The end step's response carries the order_id that the detail screen must receive; it is
        // compared as text with the int extra id, which reads 0 when that extra is absent.
        String orderId = backend.getApi().driverAdvance(route.orderId, "end", null).get("order_id").getAsString();
        EMClient.pollNow();
        idle();
        Intent settle = shadowOf(traveling).getNextStartedActivity();
        assertEquals(SettleMoneyActivity.class.getName(), settle.getComponent().getClassName());
        // 去支付 opens this order's journey detail
        SettleMoneyActivity pay = Robolectric.buildActivity(SettleMoneyActivity.class, settle).setup().get();
        pay.findViewById(R.id.activity_settle_money_bt_pay).performClick();
        Intent detail = shadowOf(pay).getNextStartedActivity();
        assertEquals(MyJourneyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, String.valueOf(detail.getIntExtra("id", 0)));
        // a second call while this trip is unpaid is refused
        routeTo(29.557236, 106.577041, "解放碑步行街").findViewById(R.id.multi_route_confirm).performClick();
        idle();
        assertEquals("您还有订单未完成哟！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Advancing the clock 91 s with no driver must show the no-driver toast and remove the
     * countdown view. It must also cancel the order on the server, which the accept that follows
     * checks.
     */
    @Test
    public void unansweredCallIsCancelledAsOvertime() throws Exception {
        JavaUiSupport.login(backend);
        MultiRouteActivity route = routeTo(29.563043, 106.578680, "洪崖洞");
        route.findViewById(R.id.multi_route_confirm).performClick();
        idle();
        String order = route.orderId;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertEquals("暂无司机接单", ShadowToast.getTextOfLatestToast());
        assertNull(route.findViewById(R.id.call_car_count_time));
        // the overtime cancel reached the backend: the order can no longer be accepted
        try {
            backend.getApi().driverAdvance(order, "accept", null);
            // AssertionError is an Error, not a RuntimeException, so the catch below does not
            // swallow it; only a refused accept lets the test pass.
            throw new AssertionError("accepted a cancelled order");
        } catch (RuntimeException expected) {
        }
    }

    /**
     * RxJava io work goes to a TestScheduler, so network replies wait until triggerActions. The
     * price read before that is the one without the coupon; afterwards the price must differ and
     * the coupon note must appear.
     */
    @Test
    public void aCouponArrivingAfterTheRoutesLowersTheirPrice() throws Exception {
        JavaUiSupport.login(backend); // a new account holds the welcome coupon
        io.reactivex.schedulers.TestScheduler network = new io.reactivex.schedulers.TestScheduler();
        // The handler is installed before the route screen is built, so the screen's io
        // subscriptions are scheduled on the test scheduler.
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(s -> network);
        MultiRouteActivity route = routeTo(29.557236, 106.577041, "解放碑步行街");
        String full = text(route, R.id.money_text);
        network.triggerActions();
        idle();
        assertTrue(text(route, R.id.id_coupen).startsWith("(券已抵扣"));
        assertFalse(text(route, R.id.money_text).equals(full));
    }

    /**
     * Lets the waiting call run 61 s of main-looper time with no driver; push_time, read from the
     * backend's accept response, counts how many times the call was sent.
     */
    @Test
    public void aWaitingCallIsPushedAgainOncePerRound() throws Exception {
        JavaUiSupport.login(backend);
        MultiRouteActivity route = routeTo(29.563043, 106.578680, "洪崖洞");
        route.findViewById(R.id.multi_route_confirm).performClick();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // the call itself, then one push at about 30 s and one at about 60 s
        assertEquals(3, backend.getApi().driverAdvance(route.orderId, "accept", null).get("push_time").getAsInt());
        EMClient.pollNow();
        idle();
    }

    @Test
    public void backAfterARefusedCancelAsksAgain() throws Exception {
        JavaUiSupport.login(backend);
        android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
        MultiRouteActivity route = routeTo(29.557236, 106.577041, "解放碑步行街");
        route.findViewById(R.id.multi_route_confirm).performClick();
        idle();
        // a driver has just taken the order, before the app hears of it: the cancel is refused
        backend.getApi().driverAdvance(route.orderId, "accept", null);
        // The server already holds the accept while the app has not polled, so this back press
        // tries to cancel an order that is already taken.
        route.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        idle();
        assertEquals("订单已被接单，无法取消", ShadowToast.getTextOfLatestToast());
        assertNotNull(route.findViewById(R.id.call_car_count_time));
        // A second back press after the refused cancel must not finish the screen; the final poll
        // then delivers the accept the app had not yet seen.
        route.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        idle();
        assertFalse(route.isFinishing());
        EMClient.pollNow();
        idle();
    }

    @Test
    public void driverScreenStopsTrackingWhenLeft() throws Exception {
        JavaUiSupport.login(backend);
        MultiRouteActivity route = routeTo(29.557236, 106.577041, "解放碑步行街");
        route.findViewById(R.id.multi_route_confirm).performClick();
        idle();
        backend.getApi().driverAdvance(route.orderId, "accept", null);
        EMClient.pollNow();
        idle();
        org.robolectric.android.controller.ActivityController<MapReceiveOrderActivity> c =
                Robolectric.buildActivity(MapReceiveOrderActivity.class, shadowOf(route).getNextStartedActivity()).setup();
        Thread mover = c.get().carMoveThread;
        assertTrue(mover.isAlive());
        c.pause().stop().destroy();
        // join waits at most 2 s and returns without error on timeout, so a thread still running
        // after destroy fails the assertion below instead of hanging the test.
        mover.join(2000);
        assertFalse(mover.isAlive());
    }

    @Test
    public void appointmentNeedsTenMinutesAhead() throws Exception {
        JavaUiSupport.login(backend);
        MultiRouteActivity route = routeTo(29.557236, 106.577041, "解放碑步行街");
        ((android.widget.RadioButton) route.findViewById(R.id.yuyue_btn)).setChecked(true);
        idle();
        android.widget.NumberPicker hour = route.findViewById(R.id.date_picker_hour);
        android.widget.NumberPicker day = route.findViewById(R.id.date_picker_day);
        // The pickers start at the suggested time, so their values are saved before being
        // overwritten and restored below.
        int suggested = hour.getValue(), suggestedDay = day.getValue();
        // today, this hour, minute 0: not ten minutes ahead
        day.setValue(0);
        // The hour comes from the device clock, so with minute 0 the chosen time is never later
        // than now and fails the ten-minute rule at any time of day.
        hour.setValue(java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY));
        ((android.widget.NumberPicker) route.findViewById(R.id.date_picker_minute)).setValue(0);
        route.findViewById(R.id.date_picker_confirm).performClick();
        assertEquals("预约时间必须大于当前时间10分钟", ShadowToast.getTextOfLatestToast());
        // the suggested time (server time + 10 minutes, rounded up) is taken and booked
        day.setValue(suggestedDay);
        hour.setValue(suggested);
        ((android.widget.NumberPicker) route.findViewById(R.id.date_picker_minute)).setValue(5);
        route.findViewById(R.id.date_picker_confirm).performClick();
        assertTrue(text(route, R.id.yueyue_time_text).startsWith("出发时间："));
        route.findViewById(R.id.yuyue_multi_route_confirm).performClick();
        idle();
        assertEquals("2", backend.getApi().driverAdvance(route.orderId, "accept", null).get("order_type").getAsString()); // an appointment
    }
}
