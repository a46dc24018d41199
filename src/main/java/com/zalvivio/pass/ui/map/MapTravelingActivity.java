/*
 * Screen for a trip under way: after the layout is set, it looks up the fragment declared there
 * and hands it the intent's data. From then on it forwards trip updates and the payment message to
 * that fragment. Only one order source is bound, checked in a fixed order.
 */
package com.zalvivio.pass.ui.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zalvivio.pass.R;
import com.zalvivio.pass.data.model.MyJourneys;
import com.zalvivio.pass.data.model.MyUnderWayOrder;
import com.zalvivio.pass.data.model.ReceiveOrder;
import com.zalvivio.pass.data.model.Traveling;
import com.zalvivio.pass.ui.base.AppBarActivity;

/**
 * Trip in progress: hosts MapTravelingFragment with the driver id and the order it was started
 * with (myUnderWayOrder, journey or order), and passes it the trip figures and the payment push.
 */
public class MapTravelingActivity extends AppBarActivity {
    private MapTravelingFragment travelingFragment;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_traveling);
        hideAppBar();
        // The fragment is declared in the layout, so this lookup works only after
        // setContentLayout.
        travelingFragment = (MapTravelingFragment) getSupportFragmentManager().findFragmentById(R.id.traveling_fragment);
        Intent intent = getIntent();
        travelingFragment.setOrderId(intent.getStringExtra("driverId"));
        Object journey = intent.getSerializableExtra("journey");
        // myUnderWayOrder wins over journey, which wins over order. A journey extra that is not a
        // MyJourneys is ignored. With none of the three, the fragment gets no order, but the
        // valuation view is still updated.
        if (intent.hasExtra("myUnderWayOrder")) {
            travelingFragment.bindUnderWayOrder((MyUnderWayOrder.Body) intent.getSerializableExtra("myUnderWayOrder"));
        } else if (journey instanceof MyJourneys) {
            travelingFragment.bindJourneys((MyJourneys) journey);
        } else if (intent.hasExtra("order")) {
            travelingFragment.bindReceiveOrder((ReceiveOrder) intent.getSerializableExtra("order"));
        }
        travelingFragment.updateValuationView(app2);
    }

    @Override
    public void onTravelingReceived(Traveling traveling) {
        travelingFragment.showTravelingInfo(traveling);
    }

    @Override
    public void handlePayment(String message) {
        travelingFragment.navigateAfterPayment(message);
    }
}
