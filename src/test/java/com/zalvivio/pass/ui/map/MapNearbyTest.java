/*
 * Checks that the home map repeats its nearby-driver search on a timer and updates its pickup tip.
 * The pass.nearby system property supplies the search results as semicolon-separated entries, each
 * an id, a colon and a latitude,longitude pair. The @After method clears the property so later
 * tests see no drivers.
 */
package com.zalvivio.pass.ui.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.JavaUiSupport;
import com.zalvivio.pass.R;
import com.zalvivio.pass.ui.HomeActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MapNearbyTest extends AppTest {

    @After
    public void noDrivers() {
        System.clearProperty("pass.nearby");
    }

    @Test
    public void homeMapSearchesNearbyDriversEveryFiveSeconds() throws Exception {
        JavaUiSupport.login(backend);
        System.setProperty("pass.nearby", "u7:29.5640,106.5510"); // a passenger near the fix is no car
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        pass(1);
        MapFragment map = (MapFragment) home.getSupportFragmentManager().findFragmentById(R.id.map_fragment_1);
        assertEquals("暂无车辆", map.tipText);
        // a driver appears 200 m away: the next search, 5 s later, shows it
        System.setProperty("pass.nearby", "u7:29.5640,106.5510;d0001b:29.5650,106.5520");
        // idleFor moves the paused clock 5 s, enough for one more search round to read the changed
        // property.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("在这上车", map.tipText);
    }
}
