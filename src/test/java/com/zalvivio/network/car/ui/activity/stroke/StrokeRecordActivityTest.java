/*
 * Builds StrokeRecordActivity against orders set up through TripSupport and inspects the two
 * record lists held by UnCompletedFragment and CompletedFragment. list() finds a fragment's
 * RecyclerView by class, and row() forces a fixed layout so a position has a view to click.
 * Cancelled orders land in the finished list and accepted ones in the unfinished list. The tests
 * open rows, delete a finished trip and check it stays gone in a new activity, and scroll past the
 * end to check paging.
 */
package com.zalvivio.network.car.ui.activity.stroke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalvivio.network.car.ui.fragment.stroke.record.CompletedFragment;
import com.zalvivio.network.car.ui.fragment.stroke.record.UnCompletedFragment;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.R;
import com.zalvivio.pass.TapSupport;
import com.zalvivio.pass.TripSupport;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Trip records: the unfinished and finished lists, a finished trip deleted, a row opens its screen. */
public class StrokeRecordActivityTest extends AppTest {

    /**
     * Returns the fragmentRv of the first attached fragment of the given type; if none is
     * attached, the AssertionError names the type.
     */
    private RecyclerView list(StrokeRecordActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView().findViewById(R.id.fragmentRv);
        }
        throw new AssertionError(type);
    }

    /**
     * Measures and lays out at 1080x1920 before each lookup, because findViewByPosition returns
     * null for a position with no laid-out view; repeating it lets later calls see the current
     * adapter.
     */
    private View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    @Test
    public void acceptedTaxiOrderOpensTheLiveTaxiScreen() {
        TripSupport.login(backend, "13919190001");
        TripSupport.advance(backend, TripSupport.taxiOrder(null), "accept");
        StrokeRecordActivity activity = Robolectric.buildActivity(StrokeRecordActivity.class).setup().get();
        pass(1);
        RecyclerView unfinished = list(activity, UnCompletedFragment.class);
        // Idling the main looper runs posted work before row 0 is read; the accepted taxi order
        // must show as accepted and open TaxiStrokeActivity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("已接单", ((TextView) unfinished.getChildAt(0).findViewById(R.id.itemStrokeRecordStatusTv)).getText().toString());
        TapSupport.tap(unfinished.getChildAt(0));
        assertEquals(TaxiStrokeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsDeletesAndOpensTrips() {
        TripSupport.login(backend, "13911110001");
        // One cancelled order for the finished list and one accepted order for the unfinished
        // list, so each list has exactly one row.
        String cancelled = TripSupport.order(backend, null);
        TripSupport.advance(backend, cancelled, "cancel");
        String riding = TripSupport.order(backend, null);
        TripSupport.advance(backend, riding, "accept");

        StrokeRecordActivity activity = Robolectric.buildActivity(StrokeRecordActivity.class).setup().get();
        pass(1);
        RecyclerView unfinished = list(activity, UnCompletedFragment.class);
        RecyclerView finished = list(activity, CompletedFragment.class);
        assertEquals(1, unfinished.getAdapter().getItemCount());
        assertEquals("等待接驾", ((TextView) row(unfinished, 0).findViewById(R.id.itemStrokeRecordStatusTv)).getText().toString());
        assertEquals(1, finished.getAdapter().getItemCount());

        row(unfinished, 0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StrokeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(riding, started.getStringExtra("orderNumber"));

        // In the finished list the click goes to the row's itemStrokeRecordItem view and must open
        // the details of the cancelled order.
        row(finished, 0).findViewById(R.id.itemStrokeRecordItem).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StrokeDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(cancelled, started.getStringExtra("orderNumber"));

        // Deleting empties the finished adapter after pass(1); a new activity loading from the
        // backend must also show no finished rows.
        row(finished, 0).findViewById(R.id.itemRecordDeleteBtn).performClick();
        pass(1);
        assertEquals(0, finished.getAdapter().getItemCount());
        activity.finish();
        activity = Robolectric.buildActivity(StrokeRecordActivity.class).setup().get();
        pass(1);
        assertEquals(0, list(activity, CompletedFragment.class).getAdapter().getItemCount());
    }

    /**
     * Logs in, creates the given number of orders and cancels each so they land in the finished
     * list, then opens the records and returns that list.
     */
    private RecyclerView finishedTrips(String phone, int trips) {
        TripSupport.login(backend, phone);
        for (int i = 0; i < trips; i++) TripSupport.advance(backend, TripSupport.order(backend, null), "cancel");
        StrokeRecordActivity activity = Robolectric.buildActivity(StrokeRecordActivity.class).setup().get();
        pass(1);
        return list(activity, CompletedFragment.class);
    }

    /**
     * A positive height shows the list was laid out; scrolling by 100000 pixels passes any content
     * end, and pass(1) follows.
     */
    private void scrollPastTheEnd(RecyclerView rv) {
        assertTrue(rv.getHeight() > 0);
        rv.scrollBy(0, 100000);
        pass(1);
    }

    @Test
    public void scrollingPastTheLastFinishedTripKeepsTheRows() {
        // Ten trips fill the list; scrolling past the end must neither add nor drop rows, and the
        // list stays visible.
        RecyclerView finished = finishedTrips("13911110002", 10);
        assertEquals(10, finished.getAdapter().getItemCount());
        scrollPastTheEnd(finished);
        assertEquals(10, finished.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, finished.getVisibility());
    }

    @Test
    public void aShortFinishedPageEndsPaging() {
        // With 11 trips, a scroll past the end must leave 11 rows. Ten more trips are then created
        // on the backend, yet a second scroll must still show 11, so no further page is expected
        // after a short one.
        RecyclerView finished = finishedTrips("13911110003", 11);
        scrollPastTheEnd(finished);
        assertEquals(11, finished.getAdapter().getItemCount());
        for (int i = 0; i < 10; i++) TripSupport.advance(backend, TripSupport.order(backend, null), "cancel");
        scrollPastTheEnd(finished);
        assertEquals(11, finished.getAdapter().getItemCount());
    }
}
