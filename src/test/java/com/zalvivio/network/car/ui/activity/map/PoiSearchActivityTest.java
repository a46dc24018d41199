/*
 * Robolectric checks of place search. The first test opens the search as the end-point picker with
 * a start location given as JSON and types a query. It picks the first result and follows the
 * started intent into MultiRouteActivity, whose confirm creates an order that the backend's driver
 * API then cancels. The second test opens CityActivity from the city button and checks its index
 * letters and section headers.
 */
package com.zalvivio.network.car.ui.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.navi.model.NaviLatLng;
import com.zalvivio.network.car.dao.HistoryLocation;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.LoginSupport;
import com.zalvivio.pass.PassengerApp;
import com.zalvivio.pass.R;

import com.zalvivio.pass.ui.map.MultiRouteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PoiSearchActivityTest extends AppTest {

    @Test
    public void pickedDestinationIsStoredAndGoesOnToCallCar() {
        LoginSupport.login("13800138003");
        Intent in = new Intent().putExtra("address_type", 2)
                .putExtra("m_location", "{\"address\":\"解放碑步行街\",\"latitude\":29.557236,\"longitude\":106.577041}");
        in.setClass(PassengerApp.getInstance(), PoiSearchActivity.class);
        PoiSearchActivity poi = Robolectric.buildActivity(PoiSearchActivity.class, in).setup().get();
        ((EditText) poi.findViewById(R.id.poi_search_address_et)).setText("洪崖洞");
        pass(1);
        RecyclerView list = poi.findViewById(R.id.poi_search_result_recycler_view);
        // Lays the result list out at 1080 by 1920 pixels so its first row exists as a child
        // before it is clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();

        // The picked place must be stored in the DAO session's HistoryLocation table; anyMatch
        // ignores any other saved entries.
        assertTrue(PassengerApp.Companion.getDaoSession().loadAll(HistoryLocation.class).stream()
                .anyMatch(h -> "洪崖洞".equals(h.getAddress())));
        Intent next = shadowOf(poi).getNextStartedActivity();
        assertEquals("com.zalvivio.pass.ui.map.MultiRouteActivity", next.getComponent().getClassName());
        assertEquals("洪崖洞", next.getStringExtra("key_end_str"));
        NaviLatLng end = next.getParcelableExtra("key_end");
        // The end coordinates passed on must be the picked result's, within 1e-6 degrees.
        assertEquals(29.563043, end.getLatitude(), 1e-6);
        // The search screen finishes itself after handing the destination on.
        assertTrue(poi.isFinishing());

        // the call-car step estimates the cost and creates the order on the backend
        MultiRouteActivity route = Robolectric.buildActivity(MultiRouteActivity.class, next).setup().get();
        // Idling the main looper runs the queued work, so the cost estimate is displayed before
        // its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) route.findViewById(R.id.money_text)).getText().toString().matches("约\\d+元"));
        route.findViewById(R.id.multi_route_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the order exists there: the drivers' side can cancel it
        assertEquals("0", backend.getApi().driverAdvance(route.orderId, "cancel", null).get("order_state").getAsString());
    }

    @Test
    public void cityListShowsItsGroupLetters() {
        LoginSupport.login("13800138004");
        Intent in = new Intent(PassengerApp.getInstance(), PoiSearchActivity.class).putExtra("address_type", 1);
        PoiSearchActivity poi = Robolectric.buildActivity(PoiSearchActivity.class, in).setup().get();
        poi.findViewById(R.id.poiSearchCityBtn).performClick();
        // The city screen is built from the intent the city button started.
        CityActivity city = Robolectric.buildActivity(CityActivity.class, shadowOf(poi).getNextStartedActivity()).setup().get();
        pass(1);
        ViewGroup bar = city.findViewById(R.id.cityIndexBar);
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) letters.append(((TextView) bar.getChildAt(i)).getText());
        // The index bar's children, read in order, must give one letter per group: C, G and K.
        assertEquals("CGK", letters.toString());
        RecyclerView list = city.findViewById(R.id.cityRecyclerView);
        RecyclerView.LayoutManager rows = list.getLayoutManager();
        // Only the first row of each group gets a top decoration: rows 0 and 2 start groups, while
        // row 1 shares row 0's letter.
        assertTrue(rows.getTopDecorationHeight(rows.findViewByPosition(0)) > 0);
        assertEquals(0, rows.getTopDecorationHeight(rows.findViewByPosition(1)));
        assertTrue(rows.getTopDecorationHeight(rows.findViewByPosition(2)) > 0);
    }
}
