/*
 * Robolectric checks of the invoicing screens. After navigation checks from the hub and the type
 * picker, one long test carries a single 45-yuan trip through selection, merging, the details
 * form, the record list, payment and the detail screens. It does this by passing each captured
 * intent into the next activity. Other tests cover select-all with fares that do not add up
 * exactly, an amount above the available total, and saving and then picking a title preset. Tests
 * that need data first log in their own account through WalletSupport.
 */
package com.zalvivio.network.car.ui.activity.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.R;
import com.zalvivio.pass.TapSupport;
import com.zalvivio.pass.WalletSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InvoiceFlowTest extends AppTest {

    /**
     * Reads a TextView's text as a String, for comparing against expected labels.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Pops the queue of started intents, so each call returns the activity started since the
     * previous call. A second call for one click would get null and throw a NullPointerException.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void hubAndTypeButtonsOpenTheirOwnScreens() {
        InvoiceActivity hub = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        hub.findViewById(R.id.invoiceDoBtn).performClick();
        assertEquals(InvoicingByStrokeActivity.class.getName(), next(hub));
        hub.findViewById(R.id.invoiceRecordBtn).performClick();
        assertEquals(InvoiceRecordActivity.class.getName(), next(hub));
        hub.findViewById(R.id.invoiceSetBtn).performClick();
        assertEquals(InvoiceSettingActivity.class.getName(), next(hub));
        InvoiceTypeActivity type = Robolectric.buildActivity(InvoiceTypeActivity.class).setup().get();
        type.findViewById(R.id.invoiceByAmountBtn).performClick();
        assertEquals(InvoicingByAmountActivity.class.getName(), next(type));
        type.findViewById(R.id.invoiceByStrokeBtn).performClick();
        assertEquals(InvoicingByStrokeActivity.class.getName(), next(type));
    }

    @Test
    public void invoiceByTripIsAppliedListedDetailedAndLeftUnpaid() {
        WalletSupport.login("13900000911");
        String trip = WalletSupport.finishedAppointments("45", 3).get(2); // the newest, listed first; the first one used the coupon
        InvoicingByStrokeActivity byTrip = Robolectric.buildActivity(InvoicingByStrokeActivity.class).setup().get();
        RecyclerView trips = byTrip.findViewById(R.id.invoicingOrderRv);
        // All three finished trips are listed. The id kept above must match the first row's order,
        // as the realTimeOrder extra and the payment URL show further down.
        assertEquals(3, trips.getAdapter().getItemCount());
        TapSupport.tap(trips.getChildAt(0));
        // One tapped row gives a count of 1 and a quota equal to its fare, 45 formatted with two
        // decimals.
        assertEquals("已选择行程1个", text(byTrip, R.id.invoicingSelectCountTv));
        assertEquals("开票金额45.00元", text(byTrip, R.id.invoicingSelectQuotaTv));
        // Choosing the merge option is what makes the isMerge extra 1; getIntExtra would otherwise
        // fall back to 0.
        TapSupport.tap(byTrip.findViewById(R.id.invoicingMergeRb));
        TapSupport.tap(byTrip.findViewById(R.id.invoicingNextBtn));
        Intent perfectIntent = shadowOf(byTrip).getNextStartedActivity();
        assertEquals(trip, perfectIntent.getStringArrayListExtra("realTimeOrder").get(0));
        assertEquals(1, perfectIntent.getIntExtra("isMerge", 0));

        // The form is built from the intent byTrip started, so it receives the selected trip ids
        // and the merge flag.
        InvoicePerfectActivity perfect = Robolectric.buildActivity(InvoicePerfectActivity.class, perfectIntent).setup().get();
        ((EditText) perfect.findViewById(R.id.invoicePerfectTitleEt)).setText("张三");
        ((EditText) perfect.findViewById(R.id.invoicePerfectEmailEt)).setText("zs@example.com");
        // Once title and email are filled, submitting shows a success dialog rather than a toast.
        perfect.findViewById(R.id.invoicePerfectSubmitBtn).performClick();
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        assertEquals("提交成功", ((TextView) done.findViewById(R.id.dialogInvoiceSuccessTitleTv)).getText().toString());

        InvoiceRecordActivity records = Robolectric.buildActivity(InvoiceRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.invoiceRecordRv);
        // Only the invoice just submitted is listed, and its state reads unpaid.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("未支付", ((TextView) list.getChildAt(0).findViewById(R.id.itemInvoiceRecordStateTv)).getText().toString());
        list.getChildAt(0).performClick();
        // This one intent is reused for the pay screen and both detail screens below, so all of
        // them show the same invoice record.
        Intent payIntent = shadowOf(records).getNextStartedActivity();
        InvoicePayActivity pay = Robolectric.buildActivity(InvoicePayActivity.class, payIntent).setup().get();
        // The fee equals the single trip's fare, 45.00.
        assertEquals("开票金额45.00元", text(pay, R.id.invoicePayInvoiceFeeTv));
        pay.findViewById(R.id.invoicePayNextBtn).performClick();
        Intent browser = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Paying starts an ACTION_VIEW intent whose URL carries the trip id as orderNum and zfb as
        // paymentMethod.
        assertTrue(browser.getDataString().contains("orderNum=" + trip + "&paymentMethod=zfb"));

        ElectronicInvoiceDetailActivity detail = Robolectric.buildActivity(ElectronicInvoiceDetailActivity.class, payIntent).setup().get();
        // The hint counts the trips in the invoice: one trip gives 含1个行程. The trip list opened
        // from here has one row to match.
        assertEquals("含1个行程", text(detail, R.id.invoiceDetailHintTv));
        assertEquals("zs@example.com", text(detail, R.id.invoiceDetailEmailTv));
        detail.findViewById(R.id.invoiceDetailStrokeBtn).performClick();
        InvoiceStrokeActivity strokes = Robolectric.buildActivity(InvoiceStrokeActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals(1, ((RecyclerView) strokes.findViewById(R.id.invoiceStrokeRecyclerView)).getAdapter().getItemCount());
        // The paper-invoice detail shows the title typed into the form.
        InvoiceDetailActivity paper = Robolectric.buildActivity(InvoiceDetailActivity.class, payIntent).setup().get();
        assertEquals("张三", text(paper, R.id.invoiceDetailTitleTv));
    }

    @Test
    public void allTripsWhoseFaresAddUpInexactlyStayWithinTheQuota() {
        WalletSupport.login("13900000915");
        // The three 30.1 fares are binary doubles, so their sum need not be exactly 90.3. After
        // select-all, Next is still expected to open the details form.
        WalletSupport.finishedAppointments("30.1", 3);
        InvoicingByStrokeActivity byTrip = Robolectric.buildActivity(InvoicingByStrokeActivity.class).setup().get();
        TapSupport.tap(byTrip.findViewById(R.id.invoicingSelectAllBtn));
        TapSupport.tap(byTrip.findViewById(R.id.invoicingNextBtn));
        assertEquals(InvoicePerfectActivity.class.getName(), next(byTrip));
    }

    @Test
    public void amountOutsideTheQuotaIsRefused() {
        WalletSupport.login("13900000912");
        WalletSupport.finishedTrip("45");
        InvoicingByAmountActivity byAmount = Robolectric.buildActivity(InvoicingByAmountActivity.class).setup().get();
        // The available total shows 40.00, so 60 lies above it and 25 within it.
        assertEquals("40.00", text(byAmount, R.id.invoiceByAmountTotalTv));
        EditText money = byAmount.findViewById(R.id.invoiceByAmountMoneyEt);
        // Typing alone triggers the check: the toast and the disabled button follow setText
        // without any click.
        money.setText("60");
        assertEquals("您的可开票额度不足", ShadowToast.getTextOfLatestToast());
        assertFalse(byAmount.findViewById(R.id.invoiceByAmountNextBtn).isEnabled());
        money.setText("25");
        assertTrue(byAmount.findViewById(R.id.invoiceByAmountNextBtn).isEnabled());
        byAmount.findViewById(R.id.invoiceByAmountNextBtn).performClick();
        // The typed amount travels as a double in the byAmount extra, compared within 0.001.
        assertEquals(25.0, shadowOf(byAmount).getNextStartedActivity().getDoubleExtra("byAmount", 0), 0.001);
    }

    @Test
    public void titlePresetIsSavedListedAndPicked() {
        WalletSupport.login("13900000913");
        InvoiceDefaultActivity preset = Robolectric.buildActivity(InvoiceDefaultActivity.class, new Intent().putExtra("operateType", 1)).setup().get();
        // A dialog shown when the form opens is dismissed first, so the fields can be filled and
        // the area picker becomes the latest dialog.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) preset.findViewById(R.id.invoiceDefaultTitleEt)).setText("李四");
        ((EditText) preset.findViewById(R.id.invoiceDefaultEmailEt)).setText("ls@example.com");
        ((EditText) preset.findViewById(R.id.invoiceDefaultContactPersonEt)).setText("李四");
        ((EditText) preset.findViewById(R.id.invoiceDefaultContactPhoneEt)).setText("123");
        ((EditText) preset.findViewById(R.id.invoiceDefaultAddressEt)).setText("解放碑1号");
        preset.findViewById(R.id.invoiceDefaultAreaBtn).performClick();
        // Confirming the picker without scrolling keeps its initial selection, shown as province,
        // city and district joined together.
        ShadowDialog.getLatestDialog().findViewById(R.id.pickerConfirmBtn).performClick();
        assertEquals("重庆市重庆市渝中区", text(preset, R.id.invoiceDefaultAreaBtn));
        preset.findViewById(R.id.invoiceDefaultSaveBtn).performClick();
        // The phone number 123 is refused with a format error and nothing is saved; a valid number
        // is entered next.
        assertEquals("电话号码格式错误", ShadowToast.getTextOfLatestToast());
        ((EditText) preset.findViewById(R.id.invoiceDefaultContactPhoneEt)).setText("13900000913");
        pass(3);
        preset.findViewById(R.id.invoiceDefaultSaveBtn).performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        InvoiceSettingActivity pick = Robolectric.buildActivity(InvoiceSettingActivity.class,
                new Intent().putExtra("resultChoose", 637).putExtra("resultType", 1)).setup().get();
        RecyclerView list = pick.findViewById(R.id.invoiceSetRv);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.itemInvoiceDefaultView).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertTrue(shadowOf(pick).getResultIntent().hasExtra("chooseDefault"));
    }
}
