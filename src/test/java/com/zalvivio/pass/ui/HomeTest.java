/*
 * Checks the home screen for a passenger logged in through JavaUiSupport: its map and menu
 * fragments, the start ad dialog and its banner, and the menu the avatar opens. It also checks
 * that the welcome screen hands over to HomeActivity. Robolectric's main looper is paused. Each
 * step therefore idles it or advances its clock before asserting, so that posted work, dialogs and
 * timers have run.
 */
package com.zalvivio.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.altetro.banner.ZYBanner;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.JavaUiSupport;
import com.zalvivio.pass.R;
import com.zalvivio.pass.ui.dialog.ActivityAdDialog;
import com.zalvivio.pass.ui.map.MapFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {

    @Test
    public void homeShowsMapMenuAndStartAd() throws Exception {
        String phone = JavaUiSupport.login(backend);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        pass(1);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.map_fragment_1) instanceof MapFragment);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.slide_menu_container) instanceof HomeMenuFragment);
        // the start ad of the backend (one image), shown on every start beside the update notice
        ActivityAdDialog ad = null;
        // Every shown dialog is scanned and the last ActivityAdDialog found is kept. If none was
        // shown, ad stays null and the banner lookup fails with a NullPointerException rather than
        // an assertion message.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof ActivityAdDialog) ad = (ActivityAdDialog) shown;
        }
        // A count of 1 matches the single image the backend serves for the start ad.
        assertEquals(1, ((ZYBanner) ad.findViewById(R.id.zy_banner)).getCount());
        // the avatar opens the menu, which shows the user
        View menu = home.findViewById(R.id.slide_menu_container);
        home.findViewById(R.id.new_slide_user_avatar).performClick();
        pass(0); // runs ButterKnife's re-enable of clicks, which is process-wide
        assertEquals(View.VISIBLE, menu.getVisibility());
        com.zalvivio.pass.data.model.User.Body user = ((com.zalvivio.pass.PassengerApp) home.getApplication()).getPassengerInfo().result;
        assertEquals(phone, user.userPhone);
        // TextUtils.isEmpty is true for both null and "", so the name view is expected to show the
        // phone whenever the account has no nickname.
        assertEquals(android.text.TextUtils.isEmpty(user.userNickname) ? phone : user.userNickname,
                ((android.widget.TextView) home.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void welcomeGoesHomeWhenLoggedIn() throws Exception {
        JavaUiSupport.login(backend);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Five one-second advances of the paused main looper let delayed work scheduled up to five
        // seconds ahead run without real waiting. getNextStartedActivity returns null if the
        // welcome screen never started another screen, which the next assertion catches.
        for (int i = 0; i < 5; i++) shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        android.content.Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
