/*
 * Opens the referral screen for a fresh account and checks that the registered and completed
 * counts both read 0 persons and that the list is empty. It then taps the completed tab: that
 * tab's marker must show and the registered one must hide.
 */
package com.zalvivio.network.car.ui.activity.recommend;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvivio.pass.AccountSupport;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserRecommendActivityTest extends AppTest {

    @Test
    public void showsTheServersCountsAndSwitchesTabs() {
        AccountSupport.login(backend, "13800000801");
        UserRecommendActivity screen = Robolectric.buildActivity(UserRecommendActivity.class).setup().get();
        assertEquals("0人", ((TextView) screen.findViewById(R.id.tv_registered_persons)).getText().toString());
        assertEquals("0人", ((TextView) screen.findViewById(R.id.tv_completed_persons)).getText().toString());
        assertEquals(0, ((ListView) screen.findViewById(R.id.lv_recommand)).getAdapter().getCount());
        // After the tab switch only the marker visibilities are checked; the list count was read
        // before it.
        screen.findViewById(R.id.ll_completed).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_completed).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_registered).getVisibility());
    }
}
