/*
 * Tests the journey list, detail, evaluation and cancel screens with orders held by the backend.
 * Each order is placed through ShellSupport for a passenger logged in by JavaUiSupport, then moved
 * on by the backend's driver side (accept, arrive, start, end, or cancel) before the screen opens.
 * To open a row, the test taps a list item, captures the intent it starts, and builds that
 * activity from it. Shown values are compared with the fields of the driver side's answer to the
 * last step, and ended orders stay unpaid.
 */
package com.zalvivio.pass.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.JavaUiSupport;
import com.zalvivio.pass.R;
import com.zalvivio.pass.ShellSupport;
import com.zalvivio.pass.TapSupport;
import com.zalvivio.pass.ui.HomeActivity;
import com.zalvivio.pass.ui.account.fragment.AppointmentFragment;
import com.zalvivio.pass.ui.account.fragment.CurrentOrderFragment;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The journey screens with real orders: placed through the app, driven to their end by the backend's driver side. */
public class JourneyScreensTest extends AppTest {
    /**
     * ShellSupport.order treats any non-empty time as an appointment, so this fixed future time is
     * what makes those orders appointments.
     */
    private static final String LATER = "2030-01-02 08:30:00";

    @Test
    public void aSubmitTimeInNoKnownStyleShowsNothing() {
        // The test expects convertStyle to return null for text that parses in none of the known
        // styles.
        org.junit.Assert.assertNull(com.zalvivio.pass.util.time.DateUtil.convertStyle("明天早上", com.zalvivio.pass.util.time.DateStyle.MM_DD_HH_MM_CN));
    }

    /** Places an order (an appointment when time is given) and lets a driver take it to its end: unpaid. */
    private JsonObject finishedOrder(String phone, String time) {
        // The id from placement goes straight into the driver steps. The result is the driver
        // side's answer to the end step, from which tests read driver_surname, number_plate,
        // order_total and order_id.
        return finish(ShellSupport.order(phone, time).result.orderId);
    }

    private JsonObject finish(String no) {
        // The steps go in order accept, arrive, start, then end. No extra fields are sent, so end
        // carries no price, and only the end answer is returned.
        for (String step : new String[]{"accept", "arrive", "start"}) backend.getApi().driverAdvance(no, step, null);
        return backend.getApi().driverAdvance(no, "end", null);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Both tabs use the same list id, so the fragment's own view must be searched. An unattached
     * tab fails with the tab's name.
     */
    private static ListView list(MyJourneyActivity screen, Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.fragment_current_order_sdlv_lv);
        }
        throw new AssertionError(tab.getSimpleName());
    }

    /** Taps the first row of a tab and starts the screen it asks for. */
    private static <T extends Activity> T openFirstRow(MyJourneyActivity screen, Class<? extends Fragment> tab, Class<T> cls) {
        ListView lv = list(screen, tab);
        // performItemClick runs the list's item click listener, which starts the detail screen.
        shadowOf(lv).performItemClick(0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The started screen's class is checked before building it, so a wrong target fails here
        // rather than on a missing view.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    @Test
    public void myJourneyListsTheInstantOrderAndTheAppointmentInTheirTabs() throws Exception {
        String phone = JavaUiSupport.login(backend);
        String appointment = ShellSupport.order(phone, LATER).result.orderId;
        finishedOrder(phone, "");
        // Both orders have ended before the screen opens, so each tab must hold exactly one row,
        // in the unpaid state.
        finish(appointment);
        MyJourneyActivity screen = Robolectric.buildActivity(MyJourneyActivity.class).setup().get();
        for (Class<? extends Fragment> tab : java.util.Arrays.asList(CurrentOrderFragment.class, AppointmentFragment.class)) {
            ListView lv = list(screen, tab);
            assertEquals(1, lv.getAdapter().getCount());
            android.view.View row = lv.getAdapter().getView(0, null, lv);
            // The two tabs' row layouts use different ids for the state text, chosen by which tab
            // is being checked.
            assertEquals("待支付", ((TextView) row.findViewById(tab == CurrentOrderFragment.class
                    ? R.id.adapter_my_journey_tv_order_state : R.id.adapter_my_journey_s_tv_order_state)).getText().toString());
            assertEquals("解放碑", ((TextView) row.findViewById(R.id.adapter_my_journey_tv_start_point)).getText().toString());
        }
    }

    @Test
    public void deleteModeKeepsTheBackIconAndGivesTheDownIconBack() throws Exception {
        finishedOrder(JavaUiSupport.login(backend), "");
        MyJourneyActivity screen = Robolectric.buildActivity(MyJourneyActivity.class).setup().get();
        // The down icon enters delete mode: the delete button shows, the down text becomes the
        // cancel label, and the up icon stays. Tapping that text then leaves delete mode and
        // brings the down icon back.
        screen.findViewById(R.id.down_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.activity_my_journey_bt_delete).getVisibility());
        assertEquals("取消", text(screen, R.id.down_text));
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.up_icon).getVisibility());
        screen.findViewById(R.id.down_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.activity_my_journey_bt_delete).getVisibility());
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.down_icon).getVisibility());
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.up_icon).getVisibility());
    }

    @Test
    public void evaluatingAnAppointmentWithoutItsNumberLeavesTheScreenFree() throws Exception {
        JavaUiSupport.login(backend);
        Robolectric.buildActivity(EvaluateActivity.class, new Intent().putExtra(EvaluateActivity.EXTRA_PAYMENT,
                "{\"attache\":{\"order_id\":0,\"order_type\":2,\"type\":2}}")).setup();
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Passes when no dialog was shown or when the latest one is no longer showing.
        assertFalse(loading != null && loading.isShowing());
    }

    @Test
    public void journeyDetailShowsDriverAndFareAndPaymentStaysUnpaid() throws Exception {
        JsonObject order = finishedOrder(JavaUiSupport.login(backend), "");
        MyJourneyActivity journeys = Robolectric.buildActivity(MyJourneyActivity.class).setup().get();
        MyJourneyDetailActivity screen = openFirstRow(journeys, CurrentOrderFragment.class, MyJourneyDetailActivity.class);
        assertEquals(order.get("driver_surname").getAsString() + "师傅", text(screen, R.id.activity_my_journey_detail_tv_name));
        assertEquals(order.get("number_plate").getAsString(), text(screen, R.id.activity_my_journey_detail_tv_car_license_tag));
        // The fare is ¥ plus Float.toString of order_total, which always keeps a decimal: a total
        // of "25" shows as ¥25.0.
        assertEquals("¥" + Float.parseFloat(order.get("order_total").getAsString()), text(screen, R.id.layout_cash_tv_money));
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.activity_my_journey_detail_in_lp).getVisibility());
        // Picking WeChat pay keeps the pay panel visible and in_el hidden; nothing gets paid in
        // the test.
        screen.findViewById(R.id.layout_pay_wx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.activity_my_journey_detail_in_lp).getVisibility());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.activity_my_journey_detail_in_el).getVisibility());
    }

    @Test
    public void appointmentDetailShowsTheFinishedAppointment() throws Exception {
        JsonObject order = finishedOrder(JavaUiSupport.login(backend), LATER);
        MyJourneyActivity journeys = Robolectric.buildActivity(MyJourneyActivity.class,
                new Intent().putExtra("isyu", true)).setup().get();
        AppointmentDetailActivity screen = openFirstRow(journeys, AppointmentFragment.class, AppointmentDetailActivity.class);
        assertEquals(order.get("driver_surname").getAsString() + "师傅", text(screen, R.id.activity_my_journey_detail_tv_name));
        assertEquals("观音桥", text(screen, R.id.activity_my_journey_detail_tv_end_point));
        assertEquals("¥" + Float.parseFloat(order.get("order_total").getAsString()), text(screen, R.id.layout_cash_tv_money));
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.activity_my_journey_detail_in_lp).getVisibility());
    }

    @Test
    public void cancelledTripDetailShowsTheReasonAndNoPayment() throws Exception {
        String no = ShellSupport.order(JavaUiSupport.login(backend), "").result.orderId;
        Map<String, String> reason = new HashMap<>();
        reason.put("reason", "车辆故障");
        // The cancel step carries the reason that the detail screen must show.
        backend.getApi().driverAdvance(no, "cancel", reason);
        com.hyphenate.chat.EMClient.pollNow(); // the cancel push reaches this test's app, not a later one
        shadowOf(Looper.getMainLooper()).idle();
        MyJourneyActivity journeys = Robolectric.buildActivity(MyJourneyActivity.class).setup().get();
        MyJourneyDetailActivity screen = openFirstRow(journeys, CurrentOrderFragment.class, MyJourneyDetailActivity.class);
        assertEquals("车辆故障", text(screen, R.id.order_cancel_reason_text));
        // isShown is false if the view or any ancestor is not visible, so each of these may be
        // hidden directly or through a parent.
        for (int id : new int[]{R.id.activity_my_journey_detail_in_lp, R.id.activity_my_journey_detail_in_el, R.id.activity_my_journey_detail_iv_contact,
                R.id.activity_setting_bt_star_order}) {
            assertFalse(screen.findViewById(id).isShown());
        }
    }

    @Test
    public void appointmentWithoutDriverShowsOnlyWhatItsDetailHandles() throws Exception {
        // The appointment is never advanced, so no driver is attached to it.
        ShellSupport.order(JavaUiSupport.login(backend), LATER);
        MyJourneyActivity journeys = Robolectric.buildActivity(MyJourneyActivity.class,
                new Intent().putExtra("isyu", true)).setup().get();
        AppointmentDetailActivity screen = openFirstRow(journeys, AppointmentFragment.class, AppointmentDetailActivity.class);
        assertEquals("观音桥", text(screen, R.id.activity_my_journey_detail_tv_end_point));
        for (int id : new int[]{R.id.activity_my_journey_detail_iv_contact, R.id.activity_my_journey_detail_in_lp,
                R.id.activity_my_journey_detail_in_el, R.id.activity_setting_bt_star_order}) {
            assertFalse(screen.findViewById(id).isShown());
        }
        // TapSupport.tap fails unless the button has a size and lies inside the window, so this
        // also checks that the complain button is really on screen.
        TapSupport.tap(screen.findViewById(R.id.activity_my_journey_detail_bt_complain));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void evaluateRefusesNoStarsThenSendsTheRatingAndGoesHome() throws Exception {
        JsonObject order = finishedOrder(JavaUiSupport.login(backend), "");
        // The payment JSON holds the order id unquoted, order_type 1 and type 2. The id must be
        // numeric for the JSON to be valid.
        String payment = "{\"attache\":{\"order_id\":" + order.get("order_id").getAsString() + ",\"order_type\":1,\"type\":2}}";
        EvaluateActivity screen = Robolectric.buildActivity(EvaluateActivity.class,
                new Intent().putExtra(EvaluateActivity.EXTRA_PAYMENT, payment)).setup().get();
        assertEquals(order.get("driver_surname").getAsString() + "师傅", text(screen, R.id.activity_evaluate_tv_name));
        screen.findViewById(R.id.layout_evaluate_bt_evaluate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no rating given, submitting only draws a toast; the screen goes on to be used.
        assertEquals("您还没有评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) screen.findViewById(R.id.layout_evaluate_rb_big)).setRating(5f);
        // After a five-star rating, the first tag must carry this label before it is ticked.
        assertEquals("态度很好", text(screen, R.id.layout_evaluate_cb_one));
        screen.findViewById(R.id.layout_evaluate_cb_one).performClick();
        screen.findViewById(R.id.layout_evaluate_bt_evaluate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        float[] score = new float[1];
        // The stored score is read back; the test relies on the callback running before the
        // assertion. The error callback is dropped, which would leave 0 and fail.
        new com.zalvivio.pass.data.api.UserServiceProvider().getJourneyDetail("user.order.getorderdetail",
                order.get("order_id").getAsInt(), j -> { score[0] = j.result.comment_score; return null; }, e -> null);
        assertEquals(5f, score[0], 0f);
    }

    @Test
    public void appointmentIsCancelledWithTheChosenReason() throws Exception {
        String no = ShellSupport.order(JavaUiSupport.login(backend), LATER).result.orderId;
        // The appointment is accepted by a driver before its detail screen opens.
        backend.getApi().driverAdvance(no, "accept", null);
        MyJourneyActivity journeys = Robolectric.buildActivity(MyJourneyActivity.class,
                new Intent().putExtra("isyu", true)).setup().get();
        AppointmentDetailActivity screen = openFirstRow(journeys, AppointmentFragment.class, AppointmentDetailActivity.class);
        screen.findViewById(R.id.activity_setting_bt_cancel_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.order_cancel_reason_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming with no reason picked draws a toast, and the same dialog is used again
        // afterwards.
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        TextView reason = dialog.findViewById(R.id.order_cancel_change_plan);
        // Picking this reason, then confirming, must finish the screen. The reason's text is what
        // the backend must hold afterwards.
        reason.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.order_cancel_reason_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, screen.isFinishing());
        String[] held = new String[1];
        new com.zalvivio.pass.data.api.UserServiceProvider().getAppointmentDetail("user.appointment.orderinfo", no,
                j -> { held[0] = j.result.cancel_reason; return null; }, e -> null);
        // The held reason is compared with the tapped view's text, not with a fixed string.
        assertEquals(reason.getText().toString(), held[0]);
    }
}
