/*
 * Checks the home entry of the common-address screen end to end. Tapping it starts the picker for
 * a result, the first place the picker lists is chosen, and its result intent is handed back by
 * hand with receiveResult. The chosen title must then show on the home row and appear in the
 * ACache common-address entry, and after a swipe and a delete, both the row and the cache must
 * lose it.
 */
package com.zalvivio.network.car.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalvivio.network.car.util.ACacheConfig;
import com.zalvivio.pass.AccountSupport;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.R;
import com.zalvivio.pass.TapSupport;
import com.zalvivio.pass.util.cache.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class CommonAddressActivityTest extends AppTest {

    @Test
    public void homeIsPickedSavedListedCachedAndDeleted() {
        AccountSupport.login(backend, "13800000401");
        CommonAddressActivity screen = Robolectric.buildActivity(CommonAddressActivity.class).setup().get();
        screen.findViewById(R.id.commonAddressHomeBtn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();

        CommonAddressSetActivity set = Robolectric.buildActivity(CommonAddressSetActivity.class, pick.intent).setup().get();
        pass(1);
        RecyclerView rows = set.findViewById(R.id.common_address_set_recycler_view);
        // A RecyclerView creates no view holders until it is measured and laid out, so without
        // these calls findViewHolderForAdapterPosition would return null. The 480 by 1600 box
        // leaves room for the first row.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        String place = ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_poi_title_tv)).getText().toString();
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(set.isFinishing());

        // The result intent the picker set on finishing is delivered to the first screen under the
        // same request intent it was started with.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(set).getResultIntent());
        pass(1);
        TextView home = screen.findViewById(R.id.commonAddressHomeTv);
        assertEquals(place, home.getText().toString());
        assertTrue(ACache.get(screen).getAsString(ACacheConfig.Companion.getA_CACHE_COMMON_ADDRESS()).contains(place));

        TapSupport.swipeLeft(screen.findViewById(R.id.commonAddressHomeSwipe));
        TapSupport.tap(screen.findViewById(R.id.commonAddressDeleteHomeBtn));
        pass(1);
        assertEquals("", home.getText().toString());
        assertTrue(!ACache.get(screen).getAsString(ACacheConfig.Companion.getA_CACHE_COMMON_ADDRESS()).contains(place));
    }
}
