/*
 * Logs a new account in through the older login screen's own views. It types a phone, asks for a
 * code, types the code the backend recorded, ticks the agreement and taps login, then waits for
 * the screen to finish. phones counts calls within this JVM so that each call gets an unused
 * number.
 */
package com.zalvivio.pass;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.EditText;

import com.zalvivio.backend.BackendServer;
import com.zalvivio.pass.ui.account.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Helpers of the older (Java) screens' tests: a logged-in account through the older login screen.
 */
public final class JavaUiSupport {
    private static int phones;

    private JavaUiSupport() {
    }

    /** Logs a new account in with the SMS code the backend sent; returns its phone. */
    public static String login(BackendServer backend) throws Exception {
        // Adding 3300 to the counter keeps four digits, so the first call gives 13800003301 and
        // each later call the next number.
        String phone = "1380000" + String.format("%04d", ++phones + 3300);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_et_tel_number)).setText(phone);
        login.findViewById(R.id.activity_login_tv_auth_code_get).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.activity_login_et_auth_code)).setText(backend.getApi().lastSmsCode(phone));
        ((android.widget.CheckBox) login.findViewById(R.id.activity_login_cb_deal)).setChecked(true);
        login.findViewById(R.id.activity_login_bt_login).performClick();
        // Waits up to 100 rounds of 20 ms, about two seconds, idling the main looper each round
        // until the login finishes the screen. On timeout it goes on without failing.
        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Grants the phone-state permission after login, so screens opened afterwards find it
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return phone;
    }
}
