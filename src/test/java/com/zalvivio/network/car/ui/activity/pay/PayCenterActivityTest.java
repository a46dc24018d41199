/*
 * Checks the pay center: a logged-in account lists three pay methods, each with its free-pay
 * binding state. A build with no login makes the state query fail, so the default layout shows in
 * place of the list.
 */
package com.zalvivio.network.car.ui.activity.pay;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.R;
import com.zalvivio.pass.WalletSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PayCenterActivityTest extends AppTest {

    @Test
    public void showsFreePayStateOfEachMethod() {
        WalletSupport.login("13900000902");
        PayCenterActivity screen = Robolectric.buildActivity(PayCenterActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.payCenterRecyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 1 is the second method; for this fresh account its status must read as unbound.
        View ywt = list.getChildAt(1);
        assertEquals("一网通银行卡解绑", ((TextView) ywt.findViewById(R.id.itemPayMethodNameTv)).getText().toString());
        assertEquals("未绑定", ((TextView) ywt.findViewById(R.id.itemPayMethodStatusTv)).getText().toString());
        // Tapping row 0 only raises a toast saying the method is not supported.
        list.getChildAt(0).performClick();
        assertEquals("暂不支持", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedStateQueryShowsNotEnabled() {
        // No login precedes this build, so the state query fails; the default layout shows and the
        // list is gone.
        PayCenterActivity screen = Robolectric.buildActivity(PayCenterActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.payCenterDefaultLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.payCenterRecyclerView).getVisibility());
    }
}
