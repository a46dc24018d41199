/*
 * Connects FeedBackActivity's edit field and counter text to the layout, and gives the submit
 * button and the help-phone view debounced listeners that both call onClick. The clickable views
 * are kept so that unbind can detach their listeners. unbind clears the fields and listeners,
 * throws if called again, and then clears the base bindings.
 */
package com.zalvivio.pass.ui.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;
import com.zalvivio.pass.ui.base.AppBarActivity_ViewBinding;

public class FeedBackActivity_ViewBinding extends AppBarActivity_ViewBinding {
  private FeedBackActivity target;

  private View viewSubmit;

  private View viewHelpPhone;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Searches the window's decor view, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mFeedBack = Utils.findRequiredViewAsType(source, R.id.activity_feed_back_et_feedback, "field 'mFeedBack'", EditText.class);
    target.mWatcher = Utils.findRequiredViewAsType(source, R.id.activity_feed_back_tv_feed_watcher, "field 'mWatcher'", TextView.class);
    // Neither clickable view has a field; onClick tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.activity_feed_back_bt_submit, "method 'onClick'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_helphone, "method 'onClick'");
    viewHelpPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    // A null target means the bindings were already cleared, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedBack = null;
    target.mWatcher = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewHelpPhone.setOnClickListener(null);
    viewHelpPhone = null;

    super.unbind();
  }
}
