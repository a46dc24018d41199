/*
 * Binds CurrentOrderFragment's three view fields. The constructor looks each id up in the source
 * view and assigns it, and ButterKnife's required lookups throw when an id is missing or the list
 * has the wrong type. unbind nulls the fields and the stored target, so it may run only once; a
 * second call throws IllegalStateException.
 */
package com.zalvivio.pass.ui.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;
import com.zalvivio.pass.widget.sdlv.SlideAndDragListView;

public class CurrentOrderFragment_ViewBinding implements Unbinder {
  private CurrentOrderFragment target;

  @UiThread
  public CurrentOrderFragment_ViewBinding(CurrentOrderFragment target, View source) {
    this.target = target;

    target.slideAndDragListView = Utils.findRequiredViewAsType(source, R.id.fragment_current_order_sdlv_lv, "field 'slideAndDragListView'", SlideAndDragListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.fragment_current_order__in_let, "field 'emptyView'");
    target.noWifyView = Utils.findRequiredView(source, R.id.fragment_current_order__in_lnw, "field 'noWifyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrentOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slideAndDragListView = null;
    target.emptyView = null;
    target.noWifyView = null;
  }
}
