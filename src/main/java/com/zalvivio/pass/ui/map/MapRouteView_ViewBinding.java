/*
 * Connects MapRouteView to its inflated layout: each annotated field is looked up by id and
 * assigned, and each click or text handler is wired to its view. Clicks go through debounced
 * listeners, and only afterTextChanged on the two address fields is passed on. The views that
 * carry listeners are kept so that unbind can detach them. unbind clears the fields and listeners
 * and can run only once.
 */
package com.zalvivio.pass.ui.map;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;

public final class MapRouteView_ViewBinding implements Unbinder {
  /**
   * Nulled first in unbind, so a second unbind call throws IllegalStateException.
   */
  private MapRouteView target;

  /**
   * Kept only so that unbind can detach the listeners and text watchers from these views.
   */
  private View viewRouteStartAddress;
  private TextWatcher routeStartAddressTextWatcher;
  private View viewRouteEndAddress;
  private TextWatcher routeEndAddressTextWatcher;
  private View viewRouteTime;
  private View viewRouteChange;
  private View viewRouteCallCar;
  private View viewRouteLayout;

  @UiThread
  public MapRouteView_ViewBinding(MapRouteView target) {
    // Uses the panel itself as the root to search, because it inflated its layout into itself.
    this(target, target);
  }

  @UiThread
  public MapRouteView_ViewBinding(final MapRouteView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted field name if the id is missing or has another
    // type, so a layout change surfaces at binding time.
    target.routeStartAddressTipView = Utils.findRequiredViewAsType(source, R.id.route_start_address_tips, "field 'routeStartAddressTipView'", TextView.class);
    target.routeEndAddressTipView = Utils.findRequiredViewAsType(source, R.id.route_end_address_tips, "field 'routeEndAddressTipView'", TextView.class);
    // A single lookup serves the field, the click handler and the text watcher, because they share
    // one id.
    view = Utils.findRequiredView(source, R.id.route_start_address, "field 'routeStartAddressView', method 'onAddressClick', and method 'onStartTextChange'");
    target.routeStartAddressView = Utils.castView(view, R.id.route_start_address, "field 'routeStartAddressView'", EditText.class);
    viewRouteStartAddress = view;
    // Debounced, so a fast repeat tap does not start the POI search twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddressClick(v);
      }
    });
    // Only the after-change callback forwards, matching the AFTER_TEXT_CHANGED callback that
    // onStartTextChange asks for.
    routeStartAddressTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onStartTextChange(s);
      }
    };
    ((TextView) view).addTextChangedListener(routeStartAddressTextWatcher);
    // Wired the same way as the start field, but it forwards to onEndTextChange.
    view = Utils.findRequiredView(source, R.id.route_end_address, "field 'routeEndAddressView', method 'onAddressClick', and method 'onEndTextChange'");
    target.routeEndAddressView = Utils.castView(view, R.id.route_end_address, "field 'routeEndAddressView'", EditText.class);
    viewRouteEndAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddressClick(v);
      }
    });
    routeEndAddressTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onEndTextChange(s);
      }
    };
    ((TextView) view).addTextChangedListener(routeEndAddressTextWatcher);
    // Gets a click handler only, with no text watcher, because the time is chosen through the
    // picker and not typed.
    view = Utils.findRequiredView(source, R.id.route_time, "field 'routeTimeView' and method 'onRouteTime'");
    target.routeTimeView = Utils.castView(view, R.id.route_time, "field 'routeTimeView'", TextView.class);
    viewRouteTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRouteTime(v);
      }
    });
    target.routeExtView = Utils.findRequiredViewAsType(source, R.id.route_ext, "field 'routeExtView'", ImageView.class);
    target.routeNameView = Utils.findRequiredViewAsType(source, R.id.route_name, "field 'routeNameView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.route_change, "field 'routeChangeView' and method 'onRouteChange'");
    target.routeChangeView = Utils.castView(view, R.id.route_change, "field 'routeChangeView'", TextView.class);
    viewRouteChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRouteChange(v);
      }
    });
    target.routeTourTipsBox = Utils.findRequiredViewAsType(source, R.id.route_tour_tips, "field 'routeTourTipsBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.route_call_car, "field 'routeCallCarBtn' and method 'onCallCar'");
    target.routeCallCarBtn = Utils.castView(view, R.id.route_call_car, "field 'routeCallCarBtn'", Button.class);
    viewRouteCallCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCallCar(v);
      }
    });
    // Bound for its click handler only; MapRouteView has no field for it.
    view = Utils.findRequiredView(source, R.id.route_layout, "method 'onRouteExt'");
    viewRouteLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRouteExt(v);
      }
    });
  }

  @Override
  public void unbind() {
    MapRouteView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.routeStartAddressTipView = null;
    target.routeEndAddressTipView = null;
    target.routeStartAddressView = null;
    target.routeEndAddressView = null;
    target.routeTimeView = null;
    target.routeExtView = null;
    target.routeNameView = null;
    target.routeChangeView = null;
    target.routeTourTipsBox = null;
    target.routeCallCarBtn = null;

    // The watchers must be removed by the same instances that were added, which is why they were
    // stored.
    viewRouteStartAddress.setOnClickListener(null);
    ((TextView) viewRouteStartAddress).removeTextChangedListener(routeStartAddressTextWatcher);
    routeStartAddressTextWatcher = null;
    viewRouteStartAddress = null;
    viewRouteEndAddress.setOnClickListener(null);
    ((TextView) viewRouteEndAddress).removeTextChangedListener(routeEndAddressTextWatcher);
    routeEndAddressTextWatcher = null;
    viewRouteEndAddress = null;
    viewRouteTime.setOnClickListener(null);
    viewRouteTime = null;
    viewRouteChange.setOnClickListener(null);
    viewRouteChange = null;
    viewRouteCallCar.setOnClickListener(null);
    viewRouteCallCar = null;
    viewRouteLayout.setOnClickListener(null);
    viewRouteLayout = null;
  }
}
