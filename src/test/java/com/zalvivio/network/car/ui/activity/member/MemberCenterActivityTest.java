/*
 * Robolectric checks of the member center, the points mall and the points history. Each test logs
 * in its own account, and most record a finished trip through WalletSupport so the account holds
 * points. Later screens are built from the intent the previous screen started. One test swaps
 * RxJava's io scheduler for a TestScheduler to decide when a network reply arrives.
 */
package com.zalvivio.network.car.ui.activity.member;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.R;
import com.zalvivio.pass.TapSupport;
import com.zalvivio.pass.WalletSupport;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MemberCenterActivityTest extends AppTest {

    /**
     * Reads a TextView's text as a String for the label checks below.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLevelPointsAndPrivilegesAndLeadsToTheMall() {
        WalletSupport.login("13900000904");
        WalletSupport.finishedTrip("105");
        MemberCenterActivity center = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        // After the 105 fare the account shows 100 points at the basic level; those same 100
        // points reach the mall as userIntegral.
        assertEquals("100", text(center, R.id.memberCenterPointTv));
        assertEquals("普通会员", text(center, R.id.memberCenterLevelTv));
        RecyclerView privileges = center.findViewById(R.id.memberCenterPrivilegeRv);
        assertEquals(1, privileges.getAdapter().getItemCount());
        privileges.getChildAt(0).performClick();
        // The single privilege row passes its id, 1, under the key taken from
        // MemberPrivilegeActivity's companion.
        assertEquals("1", shadowOf(center).getNextStartedActivity().getStringExtra(MemberPrivilegeActivity.Companion.getEXTRA_PRIVILEGE_ID()));
        center.findViewById(R.id.memberCenterMallBtn).performClick();
        Intent mall = shadowOf(center).getNextStartedActivity();
        assertEquals(ExchangeGoodsActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals(100, mall.getIntExtra("userIntegral", 0));
    }

    @Test
    public void exchangingGoodsSpendsPointsAndShowsInTheHistory() {
        WalletSupport.login("13900000905");
        WalletSupport.finishedTrip("105");
        ExchangeGoodsActivity mall = Robolectric.buildActivity(ExchangeGoodsActivity.class,
                new Intent().putExtra("userGradle", "普通会员").putExtra("userIntegral", 100)).setup().get();
        pass(1);
        RecyclerView goods = mall.findViewById(R.id.exchangeGoodsRv);
        // Two goods are listed, and the first opens the details of the 5-yuan ride coupon.
        assertEquals(2, goods.getAdapter().getItemCount());
        goods.getChildAt(0).performClick();
        Intent detail = shadowOf(mall).getNextStartedActivity();
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, detail).setup().get();
        assertEquals("5元乘车券", text(details, R.id.goodsDetailsNameTv));
        details.findViewById(R.id.goodsDetailsExchangeBtn).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TapSupport.tap(confirm.findViewById(R.id.dialogNormalConfirmBtn));
        pass(1);
        // The exchange is only confirmed through the dialog's confirm button; the success toast
        // appears after pass(1).
        assertEquals("兑换成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        mall.findViewById(R.id.exchangeGoodsUserIntegralTv).performClick();
        IntegralDetailsActivity history = Robolectric.buildActivity(IntegralDetailsActivity.class,
                shadowOf(mall).getNextStartedActivity()).setup().get();
        RecyclerView entries = history.findViewById(R.id.integralDetailsRv);
        // After the exchange the history holds two entries, and the first one shows 50.
        assertEquals(2, entries.getAdapter().getItemCount());
        assertEquals("50", ((TextView) entries.getChildAt(0).findViewById(R.id.itemIntegralPointTv)).getText().toString());
    }

    @Test
    public void aPageAskedForByATabLeftMeanwhileStaysInThatTab() {
        WalletSupport.login("13900000916");
        WalletSupport.finishedTrip("30");
        io.reactivex.schedulers.TestScheduler network = new io.reactivex.schedulers.TestScheduler();
        // RxJavaPlugins routes every Schedulers.io() request to the TestScheduler, so replies are
        // held until triggerActions runs. This lets the tab change land between the request and
        // its reply.
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(s -> network);
        IntegralDetailsActivity history = Robolectric.buildActivity(IntegralDetailsActivity.class).setup().get();
        // the income tab is chosen while the first page of all points is still on its way
        history.findViewById(R.id.integralDetailsIncomeRb).performClick();
        // The held reply for the all-points page arrives only now, after the income tab was
        // chosen. It must not replace that tab's list, which shows one entry.
        network.triggerActions();
        RecyclerView entries = history.findViewById(R.id.integralDetailsRv);
        assertEquals(1, entries.getAdapter().getItemCount());
        history.findViewById(R.id.integralDetailsAllRb).performClick();
        assertEquals(1, entries.getAdapter().getItemCount());
    }

    @Test
    public void exchangeWithoutEnoughPointsIsRefused() {
        WalletSupport.login("13900000906");
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent().putExtra("goodsId", "2").putExtra("adCode", "500103")).setup().get();
        details.findViewById(R.id.goodsDetailsExchangeBtn).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialogNormalConfirmBtn).performClick();
        pass(1);
        // Confirming the exchange ends in the not-enough-points toast.
        assertEquals("积分不足", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
