/*
 * Connects ActivityAdDialog's banner field and back-click handler to views found by id, and undoes
 * both in unbind.
 */
package com.zalvivio.pass.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;
import com.altetro.banner.ZYBanner;

public class ActivityAdDialog_ViewBinding implements Unbinder {
  private ActivityAdDialog target;

  private View viewBack;

  @UiThread
  public ActivityAdDialog_ViewBinding(ActivityAdDialog target) {
    // With no source given, lookups search the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityAdDialog_ViewBinding(final ActivityAdDialog target, View source) {
    this.target = target;

    View view;
    target.zyBanner = Utils.findRequiredViewAsType(source, R.id.zy_banner, "field 'zyBanner'", ZYBanner.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    viewBack = view;
    // The debouncing listener drops rapid repeat taps before it calls onBackClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAdDialog target = this.target;
    // Bindings can be cleared only once; a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zyBanner = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
