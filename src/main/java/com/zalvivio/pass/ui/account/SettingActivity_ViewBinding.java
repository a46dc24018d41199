/*
 * Connects SettingActivity to its views. The version and cache labels are stored in the activity's
 * fields, and four rows plus the exit button get debounced listeners that all call the activity's
 * click(View). The five clickable views are kept in fields only so unbind can detach their
 * listeners. unbind clears the labels and those listeners and then calls the parent, and calling
 * it a second time throws.
 */
package com.zalvivio.pass.ui.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;
import com.zalvivio.pass.ui.base.AppBarActivity_ViewBinding;

public class SettingActivity_ViewBinding extends AppBarActivity_ViewBinding {
  /**
   * Set to null by unbind; this is the marker checked to reject a second unbind.
   */
  private SettingActivity activity;

  private View lawProvisionView;

  private View versionView;

  private View clearCacheView;

  private View aboutView;

  private View exitView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity activity) {
    // The window's decor view is the lookup root, so ids are searched across the whole window.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity activity, View source) {
    // The parent binds its own views first.
    super(activity, source);

    this.activity = activity;

    activity.mVersion = Utils.findRequiredViewAsType(source, R.id.activity_setting_tv_version, "field 'mVersion'", TextView.class);
    activity.cache = Utils.findRequiredViewAsType(source, R.id.activity_setting_tv_cache, "field 'cache'", TextView.class);
    View view;
    // Each required lookup throws if the layout lacks the id, so removing one of these ids from
    // the layout fails at bind time.
    view = Utils.findRequiredView(source, R.id.activity_setting_rl_law_provision, "method 'click'");
    lawProvisionView = view;
    // Debouncing ignores a tap that arrives before the previous click has been reset on the main
    // thread, so a double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_rl_version, "method 'click'");
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_rl_clear_cache, "method 'click'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_rl_about_brake, "method 'click'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_bt_exit, "method 'click'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mVersion = null;
    activity.cache = null;

    // The fields are the only references to these views here, so each listener is removed before
    // its field is nulled.
    lawProvisionView.setOnClickListener(null);
    lawProvisionView = null;
    versionView.setOnClickListener(null);
    versionView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    exitView.setOnClickListener(null);
    exitView = null;

    // The parent unbinds last, reversing the constructor's order.
    super.unbind();
  }
}
