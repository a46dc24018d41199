/*
 * Taps each wallet entry in turn and checks which activity it starts. buttons and screens are
 * parallel arrays, so entry k must open screens[k]. The login goes through WalletSupport and takes
 * no backend argument.
 */
package com.zalvivio.network.car.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.zalvivio.network.car.ui.activity.coupon.CouponActivity;
import com.zalvivio.network.car.ui.activity.invoice.InvoiceActivity;
import com.zalvivio.network.car.ui.activity.member.ExchangeGoodsActivity;
import com.zalvivio.network.car.ui.activity.member.MemberCenterActivity;
import com.zalvivio.network.car.ui.activity.pay.PayCenterActivity;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.R;
import com.zalvivio.pass.WalletSupport;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WalletActivityTest extends AppTest {

    @Test
    public void eachEntryOpensItsScreen() {
        WalletSupport.login("13900000901");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        int[] buttons = {R.id.walletMemberBtn, R.id.walletScoreBtn, R.id.walletPayMethodBtn, R.id.walletCouponBtn, R.id.walletInvoiceBtn};
        Class<?>[] screens = {MemberCenterActivity.class, ExchangeGoodsActivity.class, PayCenterActivity.class, CouponActivity.class, InvoiceActivity.class};
        for (int k = 0; k < buttons.length; k++) {
            wallet.findViewById(buttons[k]).performClick();
            // pass lets any request the tap starts return before the started activity is read.
            // getNextStartedActivity takes one start off the queue each round, so each round sees
            // only its own tap's activity.
            pass(1);
            assertEquals(screens[k].getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
