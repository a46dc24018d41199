/*
 * Connects MultiRouteView to its layout and disconnects it again. The constructor stores
 * multi_route in multiRouteLayout and gives multi_route_confirm a debouncing click listener that
 * calls onRouteConfirmClick. unbind clears the target, that field and the listener.
 */
package com.zalvivio.pass.ui.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;

public class MultiRouteView_ViewBinding implements Unbinder {
  private MultiRouteView target;

  private View confirmView;

  @UiThread
  public MultiRouteView_ViewBinding(MultiRouteView target) {
    this(target, target);
  }

  @UiThread
  public MultiRouteView_ViewBinding(final MultiRouteView target, View source) {
    this.target = target;

    View view;
    target.multiRouteLayout = Utils.findRequiredViewAsType(source, R.id.multi_route, "field 'multiRouteLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.multi_route_confirm, "method 'onRouteConfirmClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRouteConfirmClick(clickedView);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    MultiRouteView target = this.target;
    // A second unbind throws, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiRouteLayout = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
