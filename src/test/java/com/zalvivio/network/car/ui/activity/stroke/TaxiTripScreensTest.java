/*
 * Drives taxi orders through backend states with TripSupport, then opens the trip screens under
 * Robolectric with the order's id, number and type in the intent, and checks what each screen
 * shows. The rating test chains two screens: the score and text committed on the evaluation screen
 * must come back on the details screen, so the details screen is built only after the commit has
 * run. The evaluation-content test needs no login or order, since everything it shows comes from
 * intent extras.
 */
package com.zalvivio.network.car.ui.activity.stroke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.R;
import com.zalvivio.pass.TripSupport;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Taxi trips: a cancelled one with its reason, a finished one rated and then shown with its rating; an evaluation shown. */
public class TaxiTripScreensTest extends AppTest {

    /**
     * Builds the intent every trip screen here reads. order_id and order_num come from the JSON
     * that the last advance returned, and orderType is fixed at 1 for these taxi trips.
     */
    private Intent order(JsonObject order) {
        return new Intent().putExtra("orderId", order.get("order_id").getAsInt()).putExtra("orderNo", order.get("order_num").getAsString())
                .putExtra("orderType", 1);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cancelledTripShowsReason() {
        TripSupport.login(backend, "13911110030");
        String orderNo = TripSupport.taxiOrder(null);
        // The accepted state's JSON is kept because it carries the driver surname that the cancel
        // screen shows, while the cancelled JSON feeds the intent.
        JsonObject accepted = TripSupport.advance(backend, orderNo, "accept");
        JsonObject cancelled = TripSupport.advance(backend, orderNo, "cancel");
        TaxiStrokeCancelActivity activity = Robolectric.buildActivity(TaxiStrokeCancelActivity.class, order(cancelled)).setup().get();
        // One second of the test clock plus looper idling lets the screen's order request deliver
        // before any text is read.
        pass(1);
        assertEquals(accepted.get("driver_surname").getAsString() + "师傅", text(activity, R.id.taxiStrokeCancelDriverNameTv));
        assertEquals("取消理由：平台取消", text(activity, R.id.taxiStrokeCancelReasonTv));
    }

    @Test
    public void finishedTripRatedThenShownWithRating() {
        TripSupport.login(backend, "13911110031");
        String orderNo = TripSupport.taxiOrder(null);
        JsonObject ended = null;
        // Each advance moves the order one state on, in the order accept, arrive, start, end. Only
        // the last response is kept, since both later screens are opened for the ended order.
        for (String state : new String[]{"accept", "arrive", "start", "end"}) ended = TripSupport.advance(backend, orderNo, state);
        TaxiStrokeEvaluationActivity rate = Robolectric.buildActivity(TaxiStrokeEvaluationActivity.class, order(ended)).setup().get();
        pass(1);
        ((RatingBar) rate.findViewById(R.id.taxiStrokeEvaluationRatingBar)).setRating(4);
        ((EditText) rate.findViewById(R.id.taxiStrokeEvaluationContentEt)).setText("准时到达");
        rate.findViewById(R.id.taxiStrokeEvaluationCommitBtn).performClick();
        pass(1);
        // The evaluation screen finishing after the commit shows the rating was accepted.
        assertTrue(rate.isFinishing());

        TaxiStrokeDetailsActivity details = Robolectric.buildActivity(TaxiStrokeDetailsActivity.class, order(ended)).setup().get();
        pass(1);
        assertEquals("解放碑", text(details, R.id.taxiStrokeDetailsStartAddressTv));
        // getRating returns a float, so the comparison allows a 0.01 tolerance.
        assertEquals(4f, ((RatingBar) details.findViewById(R.id.taxiStrokeDetailsScore)).getRating(), 0.01);
        assertEquals("准时到达", text(details, R.id.taxiStrokeDetailsEvaluationContentTv));
    }

    @Test
    public void evaluationShown() {
        Intent intent = new Intent().putExtra("evaluationScore", 3f).putExtra("evaluationContent", "聊得来");
        StrokeEvaluationContentActivity activity = Robolectric.buildActivity(StrokeEvaluationContentActivity.class, intent).setup().get();
        assertEquals(3f, ((RatingBar) activity.findViewById(R.id.evaluationContentRatingBar)).getRating(), 0.01);
        assertEquals("聊得来", text(activity, R.id.evaluationContentTv));
    }
}
