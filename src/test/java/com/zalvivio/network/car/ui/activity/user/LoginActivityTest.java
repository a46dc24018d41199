/*
 * Exercises the SMS login screen. askCode ticks the agreement box, types a phone and asks for a
 * code. The tests then log in with the code the backend recorded, step back from the code view,
 * get refused for a malformed phone, or follow the agreement link. Success is judged by the app's
 * logged-in flag and by the next activity the shadow saw started, not by anything drawn.
 */
package com.zalvivio.network.car.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvivio.network.car.ui.activity.help.WebActivity;
import com.zalvivio.network.car.ui.activity.home.HomeActivity;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.PassengerApp;
import com.zalvivio.pass.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Ticks the box before asking, then runs pass(0), which idles the main looper around a zero
     * advance of the test clock. The code request's result is handled without moving the app's
     * timers forward.
     */
    private void askCode(LoginActivity login, String phone) {
        ((CheckBox) login.findViewById(R.id.loginPhoneBox)).setChecked(true);
        ((EditText) login.findViewById(R.id.loginPhoneEt)).setText(phone);
        login.findViewById(R.id.loginPhoneBtn).performClick();
        pass(0);
    }

    @Test
    public void smsCodeLogsInAndOpensHome() {
        LoginActivity login = open();
        askCode(login, "13800138001");
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginCodeFrame).getVisibility());
        ((EditText) login.findViewById(R.id.loginCodeEt)).setText(backend.getApi().lastSmsCode("13800138001"));
        login.findViewById(R.id.loginCodeLoginBtn).performClick();
        pass(0);
        assertTrue(PassengerApp.getInstance().isLog());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backFromTheCodeGoesToThePhoneThenLeaves() {
        LoginActivity login = open();
        askCode(login, "13800138002");
        ((EditText) login.findViewById(R.id.loginCodeEt)).setText("1234");
        // The first back press returns from the code view to the phone view and empties the code
        // field; only the second one finishes the activity.
        login.onBackPressed();
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginPhoneFrame).getVisibility());
        assertEquals("", ((EditText) login.findViewById(R.id.loginCodeEt)).getText().toString());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void malformedPhoneIsRefused() {
        LoginActivity login = open();
        // This number starts with 2, so the screen must show its format toast and keep the code
        // frame hidden.
        askCode(login, "23800138001");
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.loginCodeFrame).getVisibility());
    }

    @Test
    public void agreementLinkOpensWebPage() {
        LoginActivity login = open();
        login.findViewById(R.id.loginAgreementBtn).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        // The web page's title must equal the lawTitle extra that the login screen put in its
        // intent.
        assertEquals(next.getStringExtra("lawTitle"), ((TextView) page.findViewById(R.id.tv_titleTextView)).getText().toString());
    }
}
