/*
 * Robolectric checks of the home screen for a logged-in account. The first test covers the start
 * address and pickup marker from the map fragment, the marquee, the ad dialog's banner and the
 * start and end pickers. Another posts a Stroke2Event on the default EventBus to raise the
 * platform-cancel dialog. A third checks the marquee turning after four seconds, and the last taps
 * through every drawer menu row. Each test logs in before building HomeActivity and calls pass(1)
 * before its first check.
 */
package com.zalvivio.network.car.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvivio.network.car.event.Stroke2Event;
import com.zalvivio.network.car.model.EMessageInfo;
import com.zalvivio.network.car.model.MLocation;
import com.zalvivio.network.car.ui.activity.app.BrowserActivity;
import com.zalvivio.network.car.ui.activity.app.HDActivity;
import com.zalvivio.network.car.ui.activity.app.SettingActivity;
import com.zalvivio.network.car.ui.activity.help.HelpActivity;
import com.zalvivio.network.car.ui.activity.map.PoiSearchActivity;
import com.zalvivio.network.car.ui.activity.message.MessageTypeActivity;
import com.zalvivio.network.car.ui.activity.recommend.UserRecommendActivity;
import com.zalvivio.network.car.ui.activity.stroke.StrokeRecordActivity;
import com.zalvivio.network.car.ui.activity.user.PersonInfoActivity;
import com.zalvivio.network.car.ui.activity.user.WalletActivity;
import com.zalvivio.network.car.ui.fragment.NetworkCarFragment;
import com.zalvivio.network.car.view.dialog.ActivityAdDialog;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.LoginSupport;
import com.zalvivio.pass.PassengerApp;
import com.zalvivio.pass.R;
import com.zalvivio.pass.TapSupport;
import com.zalvivio.pass.util.JsonUtil;

import java.lang.reflect.Field;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HomeActivityTest extends AppTest {

    @Before
    public void deviceId() {
        // Sets ANDROID_ID before every test so each one starts with the same device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
    }

    @Test
    public void homeMapLocatesShowsCarsMarqueeAndAdsAndPicksStartAndEnd() throws Exception {
        LoginSupport.login("13800000801");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        pass(1);
        String start = ((TextView) home.findViewById(R.id.network_start_address_tv)).getText().toString();
        assertTrue(start.length() > 0);
        NetworkCarFragment map = (NetworkCarFragment) home.getSupportFragmentManager().findFragmentById(R.id.homeContainer);
        // markerTextView is private in NetworkCarFragment, so it is read through reflection with
        // setAccessible. Renaming that field breaks this at run time, not at compile time.
        Field tips = NetworkCarFragment.class.getDeclaredField("markerTextView");
        tips.setAccessible(true);
        // The pattern is 约, a number, 分钟, then a full-width space, a bar and another full-width
        // space, then 这里上车. The bar is escaped because an unescaped | means alternation in a
        // regex.
        assertTrue(((TextView) tips.get(map)).getText().toString().matches("约\\d+分钟　\\|　这里上车"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.network_appointment_marqueen_layout).getVisibility());

        // The ad dialog must be the most recent dialog; any dialog shown after it would make this
        // check fail.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof ActivityAdDialog && ad.isShowing());
        ((ViewGroup) ((ViewGroup) ad.findViewById(R.id.zy_banner)).getChildAt(0)).getChildAt(0).performClick();
        // The click above hits the first child of the banner's first child. The started
        // BrowserActivity must carry that ad's page in activityUrl.
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("activityUrl").endsWith("page?id=act2"));

        home.findViewById(R.id.network_start_address_tv).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(PoiSearchActivity.class.getName(), pick.getComponent().getClassName());
        // address_type 1 marks the start picker and 2 the end picker. getIntExtra defaults to 0,
        // so a missing extra fails the check.
        assertEquals(1, pick.getIntExtra("address_type", 0));
        home.findViewById(R.id.network_end_address_tv).performClick();
        pick = shadowOf(home).getNextStartedActivity();
        assertEquals(2, pick.getIntExtra("address_type", 0));
        // The end picker receives the current start location as JSON in m_location. Its address
        // must equal the text shown in the start field.
        assertEquals(start, JsonUtil.parseJson(pick.getStringExtra("m_location"), MLocation.class).getAddress());
    }

    @Test
    public void platformCancelShowsTheReasonConfirmKeepsAndCancelEndsTheSession() {
        LoginSupport.login("13800000802");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        pass(1);
        EMessageInfo message = new EMessageInfo();
        // Type 1002 raises the platform-cancel dialog. Its text is the fixed sentence, a newline,
        // 理由：, and then the message content.
        message.setType(1002);
        message.setContent("车辆故障");
        EventBus.getDefault().post(new Stroke2Event(message));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("对不起，您的订单已被平台取消\n理由：车辆故障",
                ((TextView) dialog.findViewById(R.id.dialogPlatformContentTv)).getText().toString());
        dialog.findViewById(R.id.dialogPlatformConfirmBtn).performClick();
        // After the confirm button the session is still logged in. The same event is then posted
        // again so the cancel button can be pressed on a fresh dialog.
        assertTrue(PassengerApp.getInstance().isLog());
        EventBus.getDefault().post(new Stroke2Event(message));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPlatformCancelBtn).performClick();
        // The cancel button, unlike confirm, logs the account out.
        assertFalse(PassengerApp.getInstance().isLog());
    }

    @Test
    public void marqueeShowsTheTripAndAdTextsAndTurns() {
        LoginSupport.login("13800000803");
        com.zalvivio.pass.TripSupport.order(backend, null);
        // With an order placed before the screen is built, the marquee holds two children: the
        // ongoing-order line first, then the ad text.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        pass(1);
        android.widget.ViewAnimator marquee = home.findViewById(R.id.network_appointment_marqueen_layout);
        assertEquals(2, marquee.getChildCount());
        assertEquals("您有一个订单正在进行", ((TextView) marquee.getChildAt(0)).getText().toString());
        assertEquals("出行提示", ((TextView) marquee.getChildAt(1)).getText().toString());
        assertEquals(0, marquee.getDisplayedChild());
        // idleFor moves the main looper's clock on by four seconds and runs every delayed post due
        // by then. The marquee must have flipped once, from child 0 to child 1.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(1, marquee.getDisplayedChild());
    }

    /** Taps a view by its real size and position in the window, after the frames that slide the drawer. */
    private void tap(HomeActivity home, int id) {
        for (int frame = 0; frame < 10; frame++) { // as each drawn frame does
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // computeScroll is called by hand because nothing is drawn here. It moves the drawer's
            // scroller to the time just idled, so after ten 100 ms steps (one second) the drawer
            // rests where the tap coordinates find its rows.
            home.findViewById(R.id.homeDrawer).computeScroll();
        }
        TapSupport.tap(home.findViewById(id));
    }

    @Test
    public void menuRowsOpenTheirScreens() {
        LoginSupport.login("13800000803");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        pass(1);
        // rows and screens are parallel arrays: row i must start screens[i], so both must keep the
        // same order and length.
        int[] rows = {R.id.homePersonInfoTv, R.id.homeStrokeRecordTv, R.id.homeWalletTv, R.id.homeMessageTv,
                R.id.homeRecommendTv, R.id.homeActivityTv, R.id.homeHelpTv, R.id.homeSettingTv};
        Class<?>[] screens = {PersonInfoActivity.class, StrokeRecordActivity.class, WalletActivity.class, MessageTypeActivity.class,
                UserRecommendActivity.class, HDActivity.class, HelpActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // The menu button is tapped again before every row, so each row is tapped from a newly
            // opened drawer.
            tap(home, R.id.homeMenuBtn);
            tap(home, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
