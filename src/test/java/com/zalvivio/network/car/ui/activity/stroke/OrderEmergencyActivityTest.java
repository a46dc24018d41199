package com.zalvivio.network.car.ui.activity.stroke;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** Emergency help from a trip: the help page is told whether the passenger has an emergency contact. */
public class OrderEmergencyActivityTest extends AppTest {

    private String open() {
        Intent intent = new Intent().putExtra("url", "http://localhost/help?order=1").putExtra("title", "紧急求助").putExtra("type", "StrokingFragment");
        OrderEmergencyActivity activity = Robolectric.buildActivity(OrderEmergencyActivity.class, intent).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.browserWebView)).getLastLoadedUrl();
    }

    @Test
    public void helpPageKnowsEmergencyContact() {
        TripSupport.login(backend, "13911110020");
        assertEquals("http://localhost/help?order=1&helpContact=0", open());
        assertEquals("0", PassengerApp.getInstance().getHelpContact());

        new EmergencyPresenterImpl(new EmergencyPresenter.AddView() {
            public void addEmergencyContactSuccess(Result result) {
            }

            public void addEmergencyContactFailed(String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        }).addEmergencyContact("add", "张三", "13911119999", 10);
        assertEquals("http://localhost/help?order=1&helpContact=1", open());
        assertEquals("1", PassengerApp.getInstance().getHelpContact());
    }
}
