/*
 * Drives the launch screen with a fixed device id and GPS reported on: the start ad shows with a
 * countdown, tapping it opens BrowserActivity with the activity URL, and once the wait is over the
 * screen moves on to LoginActivity, or to HomeActivity when a passenger is logged in. The browser
 * page's toolbar arrow also leads to login.
 */
package com.zalvivio.network.car.ui.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.zalvivio.network.car.ui.activity.home.HomeActivity;
import com.zalvivio.network.car.ui.activity.user.LoginActivity;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.LoginSupport;
import com.zalvivio.pass.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartActivityTest extends AppTest {

    @Before
    public void gpsOnAndDeviceId() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is reported enabled and a fixed ANDROID_ID is stored before every test, ahead of
        // building the screen.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
    }

    @Test
    public void launcherGoesOnToLoginWhenNobodyIsLoggedIn() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The countdown reads 5s at pass(0) and 3s at pass(2), so pass(6) is past the 5-second ad;
        // with nobody logged in the next screen must be login.
        pass(6);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startAdShowsWithCountdownAndTapOpensBrowser() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        pass(0);
        assertEquals(View.VISIBLE, start.findViewById(R.id.startAdIv).getVisibility());
        assertEquals("跳过(5s)", ((android.widget.TextView) start.findViewById(R.id.startAdCountDownTv)).getText().toString());
        start.findViewById(R.id.startAdIv).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("activityUrl").endsWith("page?id=act1"));
    }

    @Test
    public void startAdStaysOnScreenWhileItCountsDown() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        pass(2);
        // Two passes take the countdown from 5s to 3s, and until it ends the screen neither
        // finishes nor starts another activity.
        assertEquals("跳过(3s)", ((android.widget.TextView) start.findViewById(R.id.startAdCountDownTv)).getText().toString());
        assertFalse(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void loggedInPassengerGoesHomeAfterTheAd() {
        // With a logged-in passenger the same launch is given pass(7) and must then go to
        // HomeActivity.
        LoginSupport.login("13800138002");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        pass(7);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startAdPageArrowGoesOnToLogin() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        pass(0);
        start.findViewById(R.id.startAdIv).performClick();
        // The browser page is built from the intent the ad tap started, so it receives the same
        // activityUrl extra.
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        ViewGroup toolbar = page.findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar, which is where an Android Toolbar puts
        // its navigation arrow; with nobody logged in the arrow must lead to LoginActivity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
