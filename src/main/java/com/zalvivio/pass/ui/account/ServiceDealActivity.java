/*
 * Shows a legal or rules text chosen by the integer extra "type". Types 0 and 2 load the fixed
 * clause ids 4 and 10 under fixed titles. Type 1 loads the clause id from the extra "id" and takes
 * its title from the response. Type 3 only sets a title. Loaded text goes into a TextView inside
 * the scroll view, with the web view hidden. onResume prepares the web view so that a finished
 * page reports its body height through the JavaScript bridge named App, and resize then sizes the
 * web view to full screen width and that height.
 */
package com.zalvivio.pass.ui.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvivio.frame1.util.ConfigurationCache;
import com.zalvivio.pass.R;
import com.zalvivio.pass.data.model.LawDetail;
import com.zalvivio.pass.ui.base.AppBarActivity;

import com.zalvivio.pass.util.Logger;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class ServiceDealActivity extends AppBarActivity {
	protected @BindView(R.id.activity_service_deal_tv_deal)
	TextView mDeal;
	protected @BindView(R.id.activity_service_deal_wv)
	WebView webView;
	protected @BindView(R.id.activity_service_deal_sl)
	ScrollView scrollView;

	/**
	 * Read from the intent in initData and checked again in the load callback to decide whether
	 * the response supplies the title.
	 */
	private int dealType;

	@Override
	protected void initData(@Nullable Bundle savedInstanceState) {
		setContentLayout(R.layout.activity_service_deal);
		setUpIconRes(R.drawable.up_icon);
		// A missing extra defaults to 0, the service deal text.
		dealType = getIntent().getIntExtra("type", 0);
		ConfigurationCache.API_ENVIRONMENT.getValue(this);
		switch (dealType) {
		case 0:
			setTitle(R.string.service_deal);
			loadLawClause(4);
			scrollView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			break;
		case 1:
			// No title is set here; the response callback fills it in from law_category.
			loadLawClause(getIntent().getIntExtra("id", 0));
			scrollView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			break;
		case 2:
			setTitle("计价规则");
			loadLawClause(10);
			scrollView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			break;
		case 3:
			setTitle("关于刹一脚");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After each page load the page is asked to call App.resize with its body height in CSS
		// pixels.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				webView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
				super.onPageFinished(view, url);
			}
		});
		// Exposes this activity's @JavascriptInterface methods, here resize, to page scripts under
		// the name App.
		webView.addJavascriptInterface(this, "App");
	}

	@JavascriptInterface
	public void resize(final float height) {
		// Bridge calls arrive off the UI thread, so the layout change is posted to it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The height is multiplied by the screen density to get device pixels; for
				// example, 500 at density 2.0 gives 1000.
				webView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels,
						(int) (height * getResources().getDisplayMetrics().density)));
			}
		});

	}

	private void sendReceipt(String s) {
		Logger.e("==url==" + s);
		WebSettings setting = webView.getSettings();
		setting.setBuiltInZoomControls(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		setting.setSupportZoom(true);
		webView.loadUrl(s);
	}

	private void loadLawClause(int id) {
		showLoading();
		// The loading indicator shown above is hidden on the first line of the callback, before
		// the content is applied.
		userService.getLawClauseDetail("user.common.lawinfo", id, new Function<LawDetail, Void>() {
			@Override
			public Void apply(@NonNull LawDetail detail) throws Exception {
				hideLoading();
				// A response missing result or its fields throws here, and the error is logged and
				// shown as a toast instead of crashing the screen.
				try {
					mDeal.setText(detail.result.law_content);
					if (dealType == 1) {
						setTitle(detail.result.law_category);
					}
				} catch (Exception e) {
					Logger.e("==lawClause==" + id + " " + e);
					showToast("加载失败");
				}
				return null;
			}
		});
	}
}
