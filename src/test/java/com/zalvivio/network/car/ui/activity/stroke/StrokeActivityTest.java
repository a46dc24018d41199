/*
 * Each test places an order through TripSupport, advances it on the backend, then opens
 * StrokeActivity through open() with orderType 1 and a pass(1). Expected texts come from the
 * backend's JSON replies, such as driver_name, order_total and pre_distance, so the screen is
 * compared with what the server holds. After the trip ends, the screen's MViewPager shows the fare
 * on page 1. The pay button moves it to the evaluation on page 2.
 */
package com.zalvivio.network.car.ui.activity.stroke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvivio.network.car.ui.activity.order.CostDetailsActivity;
import com.zalvivio.network.car.view.MViewPager;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.R;
import com.zalvivio.pass.TripSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** In a trip: the driver card and cancelling with a reason; after the trip its fare, cost details and evaluation. */
public class StrokeActivityTest extends AppTest {

    /**
     * Every test reaches the trip screen through here; pass(1) runs before any field filled from
     * the order is read.
     */
    private StrokeActivity open(String orderNo) {
        Intent intent = new Intent().putExtra("orderNumber", orderNo).putExtra("orderType", 1);
        StrokeActivity activity = Robolectric.buildActivity(StrokeActivity.class, intent).setup().get();
        pass(1);
        return activity;
    }

    /**
     * Reads a TextView's text by id from any activity; used for both StrokeActivity and
     * CostDetailsActivity.
     */
    private String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void driverCardThenCancelWithReason() {
        TripSupport.login(backend, "13911110002");
        String orderNo = TripSupport.order(backend, null);
        // Only accept is applied, so the driver card and its cancel button are shown.
        JsonObject order = TripSupport.advance(backend, orderNo, "accept");
        StrokeActivity activity = open(orderNo);
        assertEquals(order.get("driver_name").getAsString(), text(activity, R.id.strokeInfoDriverNameTv));

        activity.findViewById(R.id.strokeInfoCancelBtn).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        // Confirm is pressed without picking a reason row; the cancel still succeeds with a
        // success toast and the screen finishes.
        reasons.findViewById(R.id.dialogCancelReasonConfirmBtn).performClick();
        pass(1);
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fareCostDetailsAndEvaluation() {
        TripSupport.login(backend, "13911110003");
        String orderNo = TripSupport.order(backend, null);
        for (String state : new String[]{"accept", "arrive", "start"}) TripSupport.advance(backend, orderNo, state);
        // The end reply supplies order_total and pre_distance for the checks below.
        JsonObject ended = TripSupport.advance(backend, orderNo, "end");
        StrokeActivity activity = open(orderNo);
        MViewPager pager = activity.findViewById(R.id.strokeViewPager);
        // An ended order opens on page 1, and the emergency entry is hidden.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_right_btn).getVisibility()); // no emergency help after the trip
        assertEquals(ended.get("order_total").getAsString(), text(activity, R.id.goPayMoneyTv));

        activity.findViewById(R.id.goPayCostDetailBtn).performClick();
        Intent costs = shadowOf(activity).getNextStartedActivity();
        // pre_distance arrives as a string in the reply and must equal the costDistance double
        // extra within 0.001.
        assertEquals(Double.parseDouble(ended.get("pre_distance").getAsString()), costs.getDoubleExtra("costDistance", 0), 0.001);
        CostDetailsActivity details = Robolectric.buildActivity(CostDetailsActivity.class, costs).setup().get();
        // Cost details show the same total string followed by the yuan character.
        assertEquals(ended.get("order_total").getAsString() + "元", text(details, R.id.costDetailTotalMoneyTv));

        // The pay button moves the pager to page 2, the evaluation.
        activity.findViewById(R.id.goPayBtn).performClick();
        assertEquals(2, pager.getCurrentItem());
        RatingBar rating = activity.findViewById(R.id.evaluationRatingBar);
        // A zero rating is refused with a toast asking for a score; after that, a rating of 4 is
        // submitted and must finish the activity.
        rating.setRating(0);
        activity.findViewById(R.id.evaluationSubmitBtn).performClick();
        assertEquals("请给司机评分", ShadowToast.getTextOfLatestToast());
        pass(3);
        rating.setRating(4);
        activity.findViewById(R.id.evaluationSubmitBtn).performClick();
        pass(1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void costDetailsFromTheRatingPageShowTheTripMinutes() {
        TripSupport.login(backend, "13919190002");
        String orderNo = TripSupport.order(backend, null);
        for (String state : new String[]{"accept", "arrive", "start"}) TripSupport.advance(backend, orderNo, state);
        // The trip is ended through the backend API directly so the minutes can be set to 17,
        // which the time row checked below must show.
        backend.getApi().driverAdvance(orderNo, "end", java.util.Collections.singletonMap("minutes", "17"));
        StrokeActivity activity = open(orderNo);
        // Pay moves to the evaluation page, and tapping its money text opens cost details from
        // there.
        activity.findViewById(R.id.goPayBtn).performClick();
        activity.findViewById(R.id.evaluationMoneyTv).performClick();
        CostDetailsActivity details = Robolectric.buildActivity(CostDetailsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        android.support.v7.widget.RecyclerView rows = details.findViewById(R.id.costDetailRv);
        // Row 2 is scrolled in and the list laid out at 1080x1920 so findViewByPosition(2) returns
        // a view; its label must carry the 17 minutes.
        rows.scrollToPosition(2);
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals("时长费(17分钟)", ((TextView) rows.getLayoutManager().findViewByPosition(2).findViewById(R.id.itemCostCategoryNameTv)).getText().toString());
    }
}
