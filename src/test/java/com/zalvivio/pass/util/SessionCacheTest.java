/*
 * Fills each piece of session state the app keeps: user id, current point, API token and the
 * cached common addresses. It then reports a USER_LOGIN_ANOTHER_DEVICE disconnect to
 * EaseMobHelper. Afterwards, login state, token and address cache must be cleared and
 * LoginActivity must be started.
 */
package com.zalvivio.pass.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hyphenate.EMError;
import com.zalvivio.frame1.util.TokenCache;
import com.zalvivio.network.car.ui.activity.user.LoginActivity;
import com.zalvivio.network.car.util.ACacheConfig;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.PassengerApp;
import com.zalvivio.pass.data.model.MapLocation;
import com.zalvivio.pass.util.cache.ACache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The session kept in the caches, and its end when the account logs in on another device. */
public class SessionCacheTest extends AppTest {

    @Test
    public void loginElsewhereClearsTheSessionCachesAndShowsLogin() {
        PassengerApp app = (PassengerApp) RuntimeEnvironment.getApplication();
        // The app must start logged out, so state left by an earlier test fails here instead of
        // hiding behind the values set below.
        assertFalse(app.isLog());
        app.setUserId("1042");
        app.setCurrentPoint(new MapLocation(29.6, 106.5, 5f));
        TokenCache.API_USER_TOKEN.putValue("u-token", app);
        ACache.get(app).put(ACacheConfig.Companion.getA_CACHE_COMMON_ADDRESS(), "[{\"id\":1}]");
        assertTrue(app.isLog());
        assertEquals(29.6, app.getCurrentPoint().latitude, 1e-9);

        EaseMobHelper.Companion.getInstance().onDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
        // Idling runs the work the disconnect handling posted to the main looper; the assertions
        // below depend on it having run.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(app.isLog());
        // The cleared token reads back as an empty string rather than null.
        assertEquals("", TokenCache.API_USER_TOKEN.getValue(app));
        assertNull(ACache.get(app).getAsString(ACacheConfig.Companion.getA_CACHE_COMMON_ADDRESS()));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
