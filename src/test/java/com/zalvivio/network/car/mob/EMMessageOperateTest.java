/*
 * Checks that backend pushes reach the app's EventBus subscribers over both IM clients. Each test
 * logs a fresh account in through ShellSupport, places an order, logs one IM client in, has the
 * backend advance the order as a driver, then calls deliver until the expected event or
 * notification shows up. listen resets the chat helper and registers this test on EventBus, and
 * the @Subscribe methods append each TaxiEvent, CancelTaxiOrderEvent and RefreshMsgEvent to events
 * in arrival order.
 */
package com.zalvivio.network.car.mob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.zalvivio.network.car.event.CancelTaxiOrderEvent;
import com.zalvivio.network.car.event.RefreshMsgEvent;
import com.zalvivio.network.car.event.TaxiEvent;
import com.zalvivio.network.car.ui.activity.order.AppointmentSuccessActivity;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.ShellSupport;
import com.zalvivio.pass.util.EaseMobHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Pushes from the backend reach EventBus subscribers through the EaseMob and NIM dispatchers. */
public class EMMessageOperateTest extends AppTest {
    private final List<Object> events = new ArrayList<>();
    /**
     * Ignores every login result; the tests judge success by the events that arrive.
     */
    private final EMCallBack none = new EMCallBack() {
        public void onSuccess() {
        }

        public void onError(int code, String message) {
        }

        public void onProgress(int progress, String status) {
        }
    };

    @Subscribe
    public void on(TaxiEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(CancelTaxiOrderEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(RefreshMsgEvent e) {
        events.add(e);
    }

    @Before
    public void listen() throws Exception {
        // the chat helper is a JVM-wide singleton; each test has a new application, which starts it anew
        Field helper = EaseMobHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        // The field is static, so the receiver argument is null; clearing it makes getInstance
        // build a new helper, which init ties to this test's application.
        helper.set(null, null);
        EaseMobHelper.Companion.getInstance().init(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // Unregistering and logging both IM clients out keep this test's subscriber and sessions
        // from catching the next test's pushes.
        EventBus.getDefault().unregister(this);
        EMClient.getInstance().logout(true);
        NIMClient.getService(AuthService.class).logout();
    }

    private <T> T last(Class<T> type) {
        // Scans from the end, so it returns the newest event of the type, or null while none has
        // arrived.
        for (int i = events.size() - 1; i >= 0; i--) if (type.isInstance(events.get(i))) return type.cast(events.get(i));
        return null;
    }

    /** Lets the IM stand-in fetch what the backend queued and the app handle it. */
    private void deliver(BooleanSupplier done) throws Exception {
        // At most 50 rounds of polling both IM clients, running pending main-looper work and
        // sleeping 50 ms, so the wait ends after roughly 2.5 seconds even if done stays false; the
        // caller's assertions then report the failure.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            EMClient.pollNow();
            NIMClient.pollNow();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void easeMobPushesOfADriverAcceptingAndCancellingReachSubscribers() throws Exception {
        String hx = ShellSupport.login("13800000201").result.easemobUserId;
        String number = ShellSupport.order("13800000201", "").result.orderId;
        EMClient.getInstance().login(hx, "", none);
        backend.getApi().driverAdvance(number, "accept", null);
        deliver(() -> events.size() >= 1);
        assertEquals(number, ((TaxiEvent) events.get(0)).getOrder().attache.order_num);

        backend.getApi().driverAdvance(number, "cancel", null);
        // Cancelling must yield a CancelTaxiOrderEvent of type 0 and a RefreshMsgEvent with
        // refresh set; deliver waits only for the first, so the second has to be posted by then
        // too.
        deliver(() -> last(CancelTaxiOrderEvent.class) != null);
        assertEquals(0, last(CancelTaxiOrderEvent.class).getType());
        assertTrue(last(RefreshMsgEvent.class).getRefresh());
    }

    @Test
    public void nimPushOfADriverAcceptingReachesSubscribers() throws Exception {
        String im = ShellSupport.login("13800000202").result.easemobUserId;
        String number = ShellSupport.order("13800000202", "").result.orderId;
        // The NIM login uses the same IM user id that login returned for EaseMob.
        NIMClient.getService(AuthService.class).login(new LoginInfo(im, ""));
        backend.getApi().driverAdvance(number, "accept", null);
        deliver(() -> events.size() >= 1);
        assertEquals(number, ((TaxiEvent) events.get(0)).getOrder().attache.order_num);
    }

    @Test
    public void failedAppointmentShowsANotificationThatOpensTheOrder() throws Exception {
        String hx = ShellSupport.login("13800000203").result.easemobUserId;
        String number = ShellSupport.order("13800000203", "2030-01-02 08:30:00").result.orderId;
        EMClient.getInstance().login(hx, "", none);
        backend.getApi().driverAdvance(number, "fail", null);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A failed booking shows up as a notification rather than an event, so the wait ends once
        // any notification is posted; its body text must name the booked hour and minute.
        deliver(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        assertEquals("您08:30的预约单派车失败，稍后客服会联系您",
                shadowOf(nm).getAllNotifications().get(0).extras.getString("android.text"));
        // The notification's pending intent must open AppointmentSuccessActivity with the order
        // number in orderNumber.
        Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(AppointmentSuccessActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(number, open.getStringExtra("orderNumber"));
    }
}
