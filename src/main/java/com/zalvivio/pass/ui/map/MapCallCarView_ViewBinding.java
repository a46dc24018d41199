/*
 * Connects MapCallCarView's count text and ripple view to views found by id, and wires its cancel
 * and add-money clicks; unbind undoes all of it. Both click handlers are debounced against rapid
 * repeat taps.
 */
package com.zalvivio.pass.ui.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;
import com.zalvivio.pass.widget.RippleView;

public class MapCallCarView_ViewBinding implements Unbinder {
  private MapCallCarView target;

  private View viewCancelCallCar;

  private View viewCallCarAddMoney;

  @UiThread
  public MapCallCarView_ViewBinding(MapCallCarView target) {
    // The view serves as its own source, since MapCallCarView inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public MapCallCarView_ViewBinding(final MapCallCarView target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws, and the message names the field.
    target.countTimeView = Utils.findRequiredViewAsType(source, R.id.call_car_count_time, "field 'countTimeView'", TextView.class);
    target.rippleView = Utils.findRequiredViewAsType(source, R.id.ripple_view, "field 'rippleView'", RippleView.class);
    view = Utils.findRequiredView(source, R.id.cancel_call_car, "method 'onCancelCallCar'");
    viewCancelCallCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelCallCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_car_add_money, "method 'onAddMoney'");
    viewCallCarAddMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddMoney();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapCallCarView target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countTimeView = null;
    target.rippleView = null;

    // Clearing the listeners stops the views from holding the target through their click handlers.
    viewCancelCallCar.setOnClickListener(null);
    viewCancelCallCar = null;
    viewCallCarAddMoney.setOnClickListener(null);
    viewCallCarAddMoney = null;
  }
}
