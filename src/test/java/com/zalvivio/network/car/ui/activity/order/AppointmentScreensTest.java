/*
 * Sets up bookings on the test backend through TripSupport and opens AppointmentSuccessActivity or
 * TaxiAppointmentSuccessActivity with the order number as an extra. The screens are then driven by
 * EventBus posts or dialog taps, and isFinishing() shows whether the push or tap closed them. Push
 * payloads come from TripSupport.lastPush(), parsed by GsonUtils into EMessageInfo, so the posted
 * events carry what the backend sent.
 */
package com.zalvivio.network.car.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvivio.network.car.event.AppointmentEvent;
import com.zalvivio.network.car.event.CancelTaxiOrderEvent;
import com.zalvivio.network.car.event.Stroke2Event;
import com.zalvivio.network.car.event.StrokeEvent;
import com.zalvivio.network.car.model.EMessageInfo;
import com.zalvivio.network.car.ui.activity.stroke.StrokeRecordActivity;
import com.zalvivio.network.car.ui.activity.stroke.TaxiStrokeCancelActivity;
import com.zalvivio.network.car.ui.fragment.stroke.record.UnCompletedFragment;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.R;
import com.zalvivio.pass.TapSupport;
import com.zalvivio.pass.TripSupport;
import com.zalvivio.pass.util.GsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Appointments: the booking opened from the trip records, closed by the platform's cancel push; the taxi booking closed by its pushes or cancelled with a reason. */
public class AppointmentScreensTest extends AppTest {

    /**
     * Opens the trip records, finds the UnCompletedFragment's list among the attached fragments,
     * clicks row 0 and returns the intent that click started.
     */
    private Intent openFromRecords() {
        StrokeRecordActivity records = Robolectric.buildActivity(StrokeRecordActivity.class).setup().get();
        pass(1);
        RecyclerView rv = null;
        for (Fragment f : records.getSupportFragmentManager().getFragments()) {
            if (f instanceof UnCompletedFragment) rv = f.getView().findViewById(R.id.fragmentRv);
        }
        // The list is measured and laid out at 1080x1920 because findViewByPosition returns null
        // for a position that has no laid-out view.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.getLayoutManager().findViewByPosition(0).performClick();
        return shadowOf(records).getNextStartedActivity();
    }

    @Test
    public void bookingShownThenCancelledByPlatform() throws Exception {
        TripSupport.login(backend, "13911110010");
        // The booking is for a future time, so its records row must lead to
        // AppointmentSuccessActivity rather than a live trip screen.
        String orderNo = TripSupport.order(backend, "2030-01-01 08:00:00");
        Intent intent = openFromRecords();
        assertEquals(AppointmentSuccessActivity.class.getName(), intent.getComponent().getClassName());
        AppointmentSuccessActivity activity = Robolectric.buildActivity(AppointmentSuccessActivity.class, intent).setup().get();
        pass(1);
        // After pass(1), the order held by getAttache() must carry the number the backend issued.
        assertEquals(orderNo, activity.getAttache().getOrder().getOrderNum());
        assertEquals("解放碑", ((TextView) activity.findViewById(R.id.appointmentSuccessStartAddressTv)).getText().toString());

        // The backend cancels the order, and the push it produced is posted as a StrokeEvent.
        TripSupport.advance(backend, orderNo, "cancel");
        EventBus.getDefault().post(new StrokeEvent(GsonUtils.toObj(TripSupport.lastPush(), EMessageInfo.class)));
        pass(1);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.dialogWarningContentTv);
        // The warning joins a fixed apology, a newline and the reason from the push; confirming it
        // must finish the activity.
        assertEquals("对不起，您的订单已被平台取消\n理由：平台取消", content.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogWarningConfirmBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bookingClosedWhenDispatched() {
        TripSupport.login(backend, "13911110011");
        String orderNo = TripSupport.order(backend, "2030-01-01 08:00:00");
        // Opened by order number alone, without the records list; an AppointmentEvent with 1 must
        // finish it, with no pass() in between.
        Intent intent = new Intent().putExtra("orderNumber", orderNo);
        AppointmentSuccessActivity activity = Robolectric.buildActivity(AppointmentSuccessActivity.class, intent).setup().get();
        EventBus.getDefault().post(new AppointmentEvent(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void taxiBookingShownThenClosedByCancelPush() throws Exception {
        TripSupport.login(backend, "13911110012");
        String orderNo = TripSupport.taxiOrder("2030-01-01 08:00:00");
        TripSupport.advance(backend, orderNo, "accept");
        Intent intent = new Intent().putExtra("orderNo", orderNo);
        TaxiAppointmentSuccessActivity activity = Robolectric.buildActivity(TaxiAppointmentSuccessActivity.class, intent).setup().get();
        pass(1);
        assertEquals("解放碑", ((TextView) activity.findViewById(R.id.taxiAppointmentStartAddressTv)).getText().toString());
        // A Stroke2Event of type 1005 is a push of some other kind; the screen must ignore it and
        // stay open.
        EMessageInfo other = new EMessageInfo();
        other.setType(1005);
        EventBus.getDefault().post(new Stroke2Event(other));
        assertFalse(activity.isFinishing());

        TripSupport.advance(backend, orderNo, "cancel");
        // The cancel push has type 3; CancelTaxiOrderEvent is posted with type - 3, which is 0,
        // and that must finish the screen.
        int type = GsonUtils.toObj(TripSupport.lastPush(), EMessageInfo.class).getType();
        assertEquals(3, type);
        EventBus.getDefault().post(new CancelTaxiOrderEvent(type - 3));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void taxiBookingCancelledWithAPickedReason() {
        TripSupport.login(backend, "13911110013");
        String orderNo = TripSupport.taxiOrder("2030-01-01 08:00:00");
        // The accept reply is kept because its order_id is needed later to open the cancel record.
        JsonObject accepted = TripSupport.advance(backend, orderNo, "accept");
        TaxiAppointmentSuccessActivity activity = Robolectric.buildActivity(TaxiAppointmentSuccessActivity.class,
                new Intent().putExtra("orderNo", orderNo)).setup().get();
        pass(1);
        TapSupport.tap(activity.findViewById(R.id.taxiAppointmentCancelBtn));
        Dialog reasons = ShadowDialog.getLatestDialog();
        RecyclerView rows = reasons.findViewById(R.id.dialogCancelReasonRv);
        // Row 1 of the reason dialog is picked; the cancel record opened below must show that
        // reason's text.
        TapSupport.tap(rows.getChildAt(1));
        TapSupport.tap(reasons.findViewById(R.id.dialogCancelReasonConfirmBtn));
        pass(1);
        assertTrue(activity.isFinishing());

        // The cancel record screen is given the numeric order id, the order number and orderType
        // 1, rebuilt from the accept reply.
        Intent cancelled = new Intent().putExtra("orderId", accepted.get("order_id").getAsInt()).putExtra("orderNo", orderNo).putExtra("orderType", 1);
        TaxiStrokeCancelActivity shown = Robolectric.buildActivity(TaxiStrokeCancelActivity.class, cancelled).setup().get();
        pass(1);
        assertEquals("取消理由：我不想等了", ((TextView) shown.findViewById(R.id.taxiStrokeCancelReasonTv)).getText().toString());
    }
}
