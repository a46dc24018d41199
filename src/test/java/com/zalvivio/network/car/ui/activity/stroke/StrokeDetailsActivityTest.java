/*
 * Covers two screens reached after a trip. StrokeDetailsActivity opens for an order walked to end
 * and passed with orderState 4, and it leads to StrokeComplaintsActivity.
 * TaxiStrokeEvaluationActivity is built directly. Refusals are read from the latest toast; the
 * complaint flow then submits valid text and expects a reminder dialog.
 */
package com.zalvivio.network.car.ui.activity.stroke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.R;
import com.zalvivio.pass.TripSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A finished trip's details, a complaint about its driver (under six characters refused), a taxi rating without a score refused. */
public class StrokeDetailsActivityTest extends AppTest {

    @Test
    public void detailsThenComplaint() {
        TripSupport.login(backend, "13911110004");
        String orderNo = TripSupport.order(backend, null);
        for (String state : new String[]{"accept", "arrive", "start", "end"}) TripSupport.advance(backend, orderNo, state);
        // The order is loaded by the screen itself, as the start address read after pass(1) shows.
        Intent intent = new Intent().putExtra("orderNumber", orderNo).putExtra("orderType", 1).putExtra("orderState", 4);
        StrokeDetailsActivity details = Robolectric.buildActivity(StrokeDetailsActivity.class, intent).setup().get();
        pass(1);
        assertEquals("解放碑", ((TextView) details.findViewById(R.id.strokeDetailsStartAddressTv)).getText().toString());

        details.findViewById(R.id.strokeDetailsComplaintsBtn).performClick();
        Intent complaint = shadowOf(details).getNextStartedActivity();
        StrokeComplaintsActivity activity = Robolectric.buildActivity(StrokeComplaintsActivity.class, complaint).setup().get();
        EditText content = activity.findViewById(R.id.complaintsContentEt);
        // Three characters is under the six-character minimum, so the submit stops at a toast.
        content.setText("太慢了");
        activity.findViewById(R.id.complaintsSubmitBtn).performClick();
        assertEquals("投诉内容不得少于6个字", ShadowToast.getTextOfLatestToast());
        // Nine characters pass the check; after pass(1) the latest dialog must hold the reminder
        // content view.
        content.setText("司机绕路还态度不好");
        activity.findViewById(R.id.complaintsSubmitBtn).performClick();
        pass(1);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.remindDialogContentTv));
    }

    @Test
    public void taxiRatingWithoutScoreRefused() {
        TripSupport.login(backend, "13911110005");
        // No taxi order is placed for this check; order number "0" with orderType 3 is enough to
        // test that a zero score is refused.
        Intent intent = new Intent().putExtra("orderNo", "0").putExtra("orderType", 3);
        TaxiStrokeEvaluationActivity activity = Robolectric.buildActivity(TaxiStrokeEvaluationActivity.class, intent).setup().get();
        ((RatingBar) activity.findViewById(R.id.taxiStrokeEvaluationRatingBar)).setRating(0);
        activity.findViewById(R.id.taxiStrokeEvaluationCommitBtn).performClick();
        assertEquals("请给司机评分", ShadowToast.getTextOfLatestToast());
    }
}
