/*
 * Binds the text, scroll and web views of ServiceDealActivity into its fields when constructed and
 * clears them in unbind. The parent binding runs first on bind and last on unbind. No click
 * listeners are attached, so unbind has only fields to clear.
 */
package com.zalvivio.pass.ui.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalvivio.pass.R;
import com.zalvivio.pass.ui.base.AppBarActivity_ViewBinding;

public class ServiceDealActivity_ViewBinding extends AppBarActivity_ViewBinding {
  private ServiceDealActivity activity;

  @UiThread
  public ServiceDealActivity_ViewBinding(ServiceDealActivity activity) {
    // Searches the whole window's decor view for the three ids.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ServiceDealActivity_ViewBinding(ServiceDealActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    activity.mDeal = Utils.findRequiredViewAsType(source, R.id.activity_service_deal_tv_deal, "field 'mDeal'", TextView.class);
    activity.scrollView = Utils.findRequiredViewAsType(source, R.id.activity_service_deal_sl, "field 'scrollView'", ScrollView.class);
    activity.webView = Utils.findRequiredViewAsType(source, R.id.activity_service_deal_wv, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    ServiceDealActivity activity = this.activity;
    // The activity field is cleared on the first unbind, so a repeat call throws here.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mDeal = null;
    activity.scrollView = null;
    activity.webView = null;

    super.unbind();
  }
}
