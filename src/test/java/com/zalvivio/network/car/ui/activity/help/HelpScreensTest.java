/*
 * Robolectric checks of the help, FAQ, feedback and legal screens. The first test captures the
 * intent HelpActivity starts and builds CommonProblemActivity from it. The second drives
 * FeedBackActivity through a refused blank submission and then a successful one. The third checks
 * the titles, URLs and texts shown by the legal-terms list, the pricing-rules web page and the
 * service-deal screen.
 */
package com.zalvivio.network.car.ui.activity.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvivio.network.car.ui.activity.app.CommonProblemActivity;
import com.zalvivio.network.car.ui.activity.app.ServiceDealActivity;
import com.zalvivio.pass.AccountSupport;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HelpScreensTest extends AppTest {

    /**
     * Measures with MeasureSpec UNSPECIFIED and lays the list out in a 480 by 2400 pixel frame so
     * its rows are bound as view holders. findViewHolderForAdapterPosition only finds rows that a
     * layout pass has created.
     */
    private static RecyclerView rows(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2400);
        return rv;
    }

    @Test
    public void helpOpensFaqWhoseAnswersUnfold() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.helpCommonBtn).performClick();
        Intent faq = shadowOf(help).getNextStartedActivity();
        assertEquals(CommonProblemActivity.class.getName(), faq.getComponent().getClassName());
        help.findViewById(R.id.helpCallServiceBtn).performClick();
        // Only the dialog's appearance is checked; none of its buttons is pressed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The FAQ screen is built from the captured intent, so it starts with exactly the extras
        // HelpActivity supplied.
        CommonProblemActivity problems = Robolectric.buildActivity(CommonProblemActivity.class, faq).setup().get();
        RecyclerView rv = rows(problems.findViewById(R.id.commonProblemRv));
        assertEquals(5, rv.getAdapter().getItemCount());
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("如何取消订单？", ((TextView) row.findViewById(R.id.itemCommonProblemTitleTv)).getText().toString());
        // Tapping the row's button must switch its content layout to VISIBLE, which is how the
        // answer unfolds.
        row.findViewById(R.id.itemCommonProblemBtn).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.itemCommonProblemContentLayout).getVisibility());
    }

    @Test
    public void feedbackRefusesEmptyTextAndSendsTheRest() {
        AccountSupport.login(backend, "13800000701");
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText text = screen.findViewById(R.id.feedBackContentEt);
        // Three spaces count as empty text, so the content is judged after trimming; the screen
        // must stay open afterwards.
        text.setText("   ");
        screen.findViewById(R.id.feedBackCommitBtn).performClick();
        assertEquals("意见内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        text.setText("司机很准时");
        // The counter shows the typed length against 500; the five-character text gives 5/500.
        assertEquals("5/500", ((TextView) screen.findViewById(R.id.feedBackContentHintTv)).getText().toString());
        pass(4);
        screen.findViewById(R.id.feedBackCommitBtn).performClick();
        pass(1);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // isFinishing turns true only after the successful submission, unlike the refused one
        // above.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void legalTermsPricingRulesAndServiceDealShowTheServersTexts() {
        LegalTermsActivity terms = Robolectric.buildActivity(LegalTermsActivity.class).setup().get();
        RecyclerView rv = rows(terms.findViewById(R.id.legalTermsRv));
        assertEquals("平台服务协议", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemLawMenuTitleTv)).getText().toString());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = shadowOf(terms).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The first legal row opens WebActivity with a lawUrl extra that ends in the page with id
        // 1.
        assertTrue(web.getStringExtra("lawUrl").endsWith("passenger/page?id=1"));

        NetCarPricingRulesActivity rules = Robolectric.buildActivity(NetCarPricingRulesActivity.class,
                new Intent().putExtra("adCode", "500103")).setup().get();
        // The adCode extra reaches the loaded URL as district_id, followed by car_type=2.
        assertTrue(shadowOf((WebView) rules.findViewById(R.id.pricingRulesWeb)).getLastLoadedUrl().endsWith("?district_id=500103&car_type=2"));

        // A type extra of 0 selects the service agreement, whose title and body are checked below.
        ServiceDealActivity deal = Robolectric.buildActivity(ServiceDealActivity.class, new Intent().putExtra("type", 0)).setup().get();
        assertEquals("服务协议", ((TextView) deal.findViewById(R.id.tv_titleTextView)).getText().toString());
        assertTrue(((TextView) deal.findViewById(R.id.activity_service_deal_tv_deal)).getText().toString().contains("用户服务规则"));
    }
}
