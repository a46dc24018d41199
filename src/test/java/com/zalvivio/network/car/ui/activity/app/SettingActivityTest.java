/*
 * Walks a logged-in account from the home screen into settings, checks that the driver-list and
 * legal-terms entries open their screens, and that logging out clears the login state, finishes
 * settings and starts the login screen.
 */
package com.zalvivio.network.car.ui.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.zalvivio.network.car.ui.activity.help.LegalTermsActivity;
import com.zalvivio.network.car.ui.activity.home.HomeActivity;
import com.zalvivio.network.car.ui.activity.user.DriverActivity;
import com.zalvivio.network.car.ui.activity.user.LoginActivity;
import com.zalvivio.pass.AccountSupport;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.PassengerApp;
import com.zalvivio.pass.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingActivityTest extends AppTest {

    @Test
    public void entriesOpenTheirScreensAndLogOutClearsTheAccount() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        AccountSupport.login(backend, "13800000101");
        PassengerApp app = PassengerApp.getInstance();
        assertTrue(app.isLog());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.homeSettingTv).performClick();

        // SettingActivity is built from the intent that the home screen's settings button started,
        // so it gets whatever extras home passed.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.setDriverBlackListBtn).performClick();
        Intent drivers = shadowOf(setting).getNextStartedActivity();
        assertEquals(DriverActivity.class.getName(), drivers.getComponent().getClassName());
        // getIntExtra would give the default 0 if driverType were missing; the driver list must be
        // opened with 20.
        assertEquals(20, drivers.getIntExtra("driverType", 0));
        setting.findViewById(R.id.setLawBtn).performClick();
        assertEquals(LegalTermsActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        setting.findViewById(R.id.setLoginOutBtn).performClick();
        // Logout is checked only after pass(1), and the login screen is looked up on the
        // application's shadow rather than on the settings screen.
        pass(1);
        assertFalse(app.isLog());
        assertTrue(setting.isFinishing());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
