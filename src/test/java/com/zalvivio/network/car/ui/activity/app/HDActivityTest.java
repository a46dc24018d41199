/*
 * Checks the activities screen both ways: with no account set up the list shows one row whose
 * detail button opens WebActivity with the activity's page URL, and after a fresh account runs
 * deleteMessageTypeOrAd with "all" the list is hidden and the empty text is shown.
 */
package com.zalvivio.network.car.ui.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalvivio.network.car.mvp.impl.AdPresenterImpl;
import com.zalvivio.network.car.mvp.model.Result;
import com.zalvivio.network.car.mvp.presenter.AdPresenter;
import com.zalvivio.network.car.ui.activity.help.WebActivity;
import com.zalvivio.pass.AccountSupport;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HDActivityTest extends AppTest {

    @Before
    public void deviceId() {
        // A fixed ANDROID_ID is stored before each screen is built, so any read of the device id
        // gets the same value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
    }

    @Test
    public void activitiesNearbyAreListedAndOpenTheirPage() {
        HDActivity screen = Robolectric.buildActivity(HDActivity.class).setup().get();
        pass(1);
        RecyclerView rows = screen.findViewById(R.id.hdRecyclerView);
        // Measuring and laying the list out creates its row views; without this
        // findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("热门活动", ((TextView) row.findViewById(R.id.itemHdTitle)).getText().toString());
        row.findViewById(R.id.itemHdDetailBtn).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("activityUrl").endsWith("page?id=act1"));
    }

    @Test
    public void noActivitiesShowTheEmptyText() {
        AccountSupport.login(backend, "13800000701");
        new AdPresenterImpl(new AdPresenter.DeleteMessageTypeOrAdView() {
            public void deleteSuccess(Result result) {
            }

            public void deleteFailed(String errorMsg) {
                // Throwing turns a failed delete into a test failure instead of letting it pass
                // unnoticed.
                throw new AssertionError(errorMsg);
            }
        }).deleteMessageTypeOrAd("all", null, null);
        HDActivity screen = Robolectric.buildActivity(HDActivity.class).setup().get();
        pass(1);
        // With nothing to list, the RecyclerView is GONE and the empty layout is VISIBLE with its
        // message.
        assertEquals(View.GONE, screen.findViewById(R.id.hdRecyclerView).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyLayout).getVisibility());
        assertEquals("暂无活动内容", ((TextView) screen.findViewById(R.id.emptyView)).getText().toString());
    }
}
