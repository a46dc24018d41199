/*
 * Walks the change-phone screen. The hint button moves the pager on to its form, a seven-digit
 * number is refused with the format toast, and a valid new number with the code the backend
 * recorded is saved. After that the screen finishes and the server profile holds the new phone.
 */
package com.zalvivio.network.car.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.zalvivio.pass.AccountSupport;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UpdatePhoneActivityTest extends AppTest {

    @Test
    public void hintLeadsToTheFormAndTheNewPhoneIsSaved() {
        AccountSupport.login(backend, "13800000301");
        UpdatePhoneActivity screen = Robolectric.buildActivity(UpdatePhoneActivity.class).setup().get();
        screen.findViewById(R.id.phoneHintBtn).performClick();
        pass(1);
        // Item index 1 after the tap shows the pager moved on from its first page to the form.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.updatePhoneVp)).getCurrentItem());

        EditText phone = screen.findViewById(R.id.updatePhoneEt);
        phone.setText("1380000");
        screen.findViewById(R.id.updatePhoneCodeBtn).performClick();
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        pass(2);
        phone.setText("13800000302");
        screen.findViewById(R.id.updatePhoneCodeBtn).performClick();
        ((EditText) screen.findViewById(R.id.updatePhoneCodeEt)).setText(backend.getApi().lastSmsCode("13800000302"));
        screen.findViewById(R.id.updatePhoneConfirmBtn).performClick();
        pass(1);
        assertTrue(screen.isFinishing());
        assertEquals("13800000302", AccountSupport.profile().userPhone);
    }
}
