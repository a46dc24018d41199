/*
 * Robolectric checks of the coupon screen. Each test logs in its own account through WalletSupport
 * before CouponActivity is built, so the first load uses that account's data. One test reads the
 * single listed coupon row and checks that the toolbar's right button starts
 * CouponDescriptionActivity. The other checks the empty view's text after a finished trip has been
 * recorded.
 */
package com.zalvivio.network.car.ui.activity.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.R;
import com.zalvivio.pass.WalletSupport;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CouponActivityTest extends AppTest {

    @Test
    public void listsTheAccountsCouponsAndOpensTheRules() {
        WalletSupport.login("13900000903");
        CouponActivity screen = Robolectric.buildActivity(CouponActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.couponRecyclerView);
        // The row checks below read getChildAt(0), so they only mean something once exactly one
        // row is bound.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("新用户无门槛券", ((TextView) list.getChildAt(0).findViewById(R.id.itemCouponNameTv)).getText().toString());
        assertEquals("5.00", ((TextView) list.getChildAt(0).findViewById(R.id.itemCouponMoneyTv)).getText().toString());
        screen.findViewById(R.id.toolbar_right_btn).performClick();
        // getNextStartedActivity pops Robolectric's queue of started intents, so it returns the
        // intent started by the click just above.
        assertEquals(CouponDescriptionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noCouponLeftSaysSoInTheEmptyLayout() {
        WalletSupport.login("13900000914");
        WalletSupport.finishedTrip("45"); // the trip used the welcome coupon
        CouponActivity screen = Robolectric.buildActivity(CouponActivity.class).setup().get();
        assertEquals("暂无可用优惠券", ((TextView) screen.findViewById(R.id.emptyView)).getText().toString());
    }
}
