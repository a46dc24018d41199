/*
 * Binds MultiRouteMainView's views to its annotated fields and wires three click listeners, as
 * ButterKnife.bind does for that class. The constructor looks up each id in the source view and
 * throws if a view is missing or has the wrong type. It keeps the clicked views so that unbind can
 * detach their listeners. unbind nulls every bound field and may be called only once.
 */
package com.zalvivio.pass.ui.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;

public class MultiRouteMainView_ViewBinding implements Unbinder {
  private MultiRouteMainView target;

  /**
   * Kept only so that unbind can remove the click listeners set in the constructor.
   */
  private View viewRouteBeginMsg;

  private View viewBookOrderText;

  private View viewMultiRouteConfirm;

  @UiThread
  public MultiRouteMainView_ViewBinding(MultiRouteMainView target) {
    // Uses the view itself as the source, because MultiRouteMainView inflates its layout into
    // itself.
    this(target, target);
  }

  @UiThread
  public MultiRouteMainView_ViewBinding(final MultiRouteMainView target, View source) {
    this.target = target;

    View view;
    target.idMulilayout = Utils.findRequiredViewAsType(source, R.id.id_mulilayout, "field 'idMulilayout'", RelativeLayout.class);
    target.multiRouteLayout = Utils.findRequiredViewAsType(source, R.id.multi_route, "field 'multiRouteLayout'", LinearLayout.class);
    target.idRouteTimeMsg = Utils.findRequiredViewAsType(source, R.id.id_route_timeMsg, "field 'idRouteTimeMsg'", TextView.class);
    target.idRoutePriceMsg = Utils.findRequiredViewAsType(source, R.id.id_route_priceMsg, "field 'idRoutePriceMsg'", TextView.class);
    // Both the time label and the booking text call onRouteTime. DebouncingOnClickListener drops
    // rapid repeat clicks, so one tap opens one request.
    view = Utils.findRequiredView(source, R.id.id_route_beginMsg, "field 'routeTimeView' and method 'onRouteTime'");
    target.routeTimeView = Utils.castView(view, R.id.id_route_beginMsg, "field 'routeTimeView'", TextView.class);
    viewRouteBeginMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRouteTime(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.book_order_text, "field 'bookOrderText' and method 'onRouteTime'");
    target.bookOrderText = Utils.castView(view, R.id.book_order_text, "field 'bookOrderText'", TextView.class);
    viewBookOrderText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRouteTime(v);
      }
    });
    target.routeTourTipsBox = Utils.findRequiredViewAsType(source, R.id.route_tour_tips, "field 'routeTourTipsBox'", CheckBox.class);
    // The confirm button calls onCallCar, which either opens the booking dialogs or submits the
    // order directly.
    view = Utils.findRequiredView(source, R.id.multi_route_confirm, "field 'confirmBtn' and method 'onCallCar'");
    target.confirmBtn = Utils.castView(view, R.id.multi_route_confirm, "field 'confirmBtn'", Button.class);
    viewMultiRouteConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCallCar(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiRouteMainView target = this.target;
    // Clearing target first makes any second call to unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idMulilayout = null;
    target.multiRouteLayout = null;
    target.idRouteTimeMsg = null;
    target.idRoutePriceMsg = null;
    target.routeTimeView = null;
    target.bookOrderText = null;
    target.routeTourTipsBox = null;
    target.confirmBtn = null;

    // Removing the listeners drops their captured reference to the target, so the view is no
    // longer held through them.
    viewRouteBeginMsg.setOnClickListener(null);
    viewRouteBeginMsg = null;
    viewBookOrderText.setOnClickListener(null);
    viewBookOrderText = null;
    viewMultiRouteConfirm.setOnClickListener(null);
    viewMultiRouteConfirm = null;
  }
}
