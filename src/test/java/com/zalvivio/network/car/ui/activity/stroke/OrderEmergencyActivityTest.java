/*
 * Builds a trip under way in StrokeActivity and opens its emergency help through the toolbar's
 * right button, then reads the URL the help WebView loaded. The URL carries the order number and a
 * helpContact flag. The test expects that flag to go from 0 to 1 once EmergencyPresenterImpl adds
 * a contact, and PassengerApp's stored flag must match the URL each time.
 */
package com.zalvivio.network.car.ui.activity.stroke;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zalvivio.network.car.mvp.impl.EmergencyPresenterImpl;
import com.zalvivio.network.car.mvp.model.Result;
import com.zalvivio.network.car.mvp.presenter.EmergencyPresenter;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.PassengerApp;
import com.zalvivio.pass.R;
import com.zalvivio.pass.TripSupport;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Emergency help from a trip under way: the help page for its order is told whether the passenger has an emergency contact. */
public class OrderEmergencyActivityTest extends AppTest {

    /**
     * The entry must be visible while the trip runs. OrderEmergencyActivity is built from the
     * intent the click started, and the WebView's last loaded URL is read through its shadow. The
     * same StrokeActivity is reused, so a second call shows whether the flag is read again.
     */
    private String open(StrokeActivity trip) {
        View entry = trip.findViewById(R.id.toolbar_right_btn);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        Intent intent = shadowOf(trip).getNextStartedActivity();
        OrderEmergencyActivity activity = Robolectric.buildActivity(OrderEmergencyActivity.class, intent).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.browserWebView)).getLastLoadedUrl();
    }

    @Test
    public void helpPageKnowsEmergencyContact() {
        TripSupport.login(backend, "13911110020");
        String orderNo = TripSupport.order(backend, null);
        // The order goes through accept, arrive and start, putting the trip under way.
        for (String state : new String[]{"accept", "arrive", "start"}) TripSupport.advance(backend, orderNo, state);
        Intent order = new Intent().putExtra("orderNumber", orderNo).putExtra("orderType", 1);
        StrokeActivity trip = Robolectric.buildActivity(StrokeActivity.class, order).setup().get();
        // The expected page is built from the backend's port and the order number; only the
        // helpContact suffix differs between the two checks.
        String page = "http://localhost:" + backend.getPort() + "/passenger/page?id=help&order_num=" + orderNo;
        assertEquals(page + "&helpContact=0", open(trip));
        assertEquals("0", PassengerApp.getInstance().getHelpContact());

        // The failure callback throws, so a failed add fails the test; nothing waits before the
        // next open, so the contact must be recorded by the time addEmergencyContact returns.
        new EmergencyPresenterImpl(new EmergencyPresenter.AddView() {
            public void addEmergencyContactSuccess(Result result) {
            }

            public void addEmergencyContactFailed(String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        }).addEmergencyContact("add", "张三", "13911119999", 10);
        assertEquals(page + "&helpContact=1", open(trip));
        assertEquals("1", PassengerApp.getInstance().getHelpContact());
    }
}
