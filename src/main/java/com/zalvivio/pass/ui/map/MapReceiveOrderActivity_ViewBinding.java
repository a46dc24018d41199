/*
 * Connects MapReceiveOrderActivity's annotated fields and click handlers to views in its layout.
 * The constructor looks up each view by id and assigns it to the activity, throwing if a required
 * view is missing or of the wrong type. It attaches debounced click listeners that call
 * onCallPhone and onCancelCallCar. unbind reverses this: it nulls the activity's fields and
 * removes both listeners.
 */
package com.zalvivio.pass.ui.map;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.zalvivio.pass.R;
import com.zalvivio.pass.ui.base.AppBarActivity_ViewBinding;

public class MapReceiveOrderActivity_ViewBinding extends AppBarActivity_ViewBinding {
  private MapReceiveOrderActivity target;

  /**
   * Kept so that unbind can remove the click listeners set in the constructor.
   */
  private View viewDriverPhone;

  private View viewCancelCallCar;

  @UiThread
  public MapReceiveOrderActivity_ViewBinding(MapReceiveOrderActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapReceiveOrderActivity_ViewBinding(final MapReceiveOrderActivity target, View source) {
    // The superclass binds the base activity's views first.
    super(target, source);

    this.target = target;

    View view;
    target.driverAvatarView = Utils.findRequiredViewAsType(source, R.id.driver_avatar, "field 'driverAvatarView'", ImageView.class);
    target.driverNameView = Utils.findRequiredViewAsType(source, R.id.driver_name, "field 'driverNameView'", TextView.class);
    target.driverNumberView = Utils.findRequiredViewAsType(source, R.id.driver_car_number, "field 'driverNumberView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.driver_phone, "field 'driverPhoneView' and method 'onCallPhone'");
    target.driverPhoneView = Utils.castView(view, R.id.driver_phone, "field 'driverPhoneView'", ImageView.class);
    viewDriverPhone = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap
    // starts only one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCallPhone(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_call_car, "field 'cancelCallCarView' and method 'onCancelCallCar'");
    target.cancelCallCarView = Utils.castView(view, R.id.cancel_call_car, "field 'cancelCallCarView'", Button.class);
    viewCancelCallCar = view;
    // The same debouncing keeps a double tap from running onCancelCallCar twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelCallCar();
      }
    });
    // distanceView is not bound here; initData looks it up itself.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapView'", MapView.class);
    target.toEvaluateRb = Utils.findRequiredViewAsType(source, R.id.driver_car_star, "field 'toEvaluateRb'", RatingBar.class);
    target.comInfo = Utils.findRequiredViewAsType(source, R.id.com_info, "field 'comInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    MapReceiveOrderActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.driverAvatarView = null;
    target.driverNameView = null;
    target.driverNumberView = null;
    target.driverPhoneView = null;
    target.cancelCallCarView = null;
    target.mapView = null;
    target.toEvaluateRb = null;
    target.comInfo = null;

    viewDriverPhone.setOnClickListener(null);
    viewDriverPhone = null;
    viewCancelCallCar.setOnClickListener(null);
    viewCancelCallCar = null;

    // Base bindings are cleared last, after this class has released its own.
    super.unbind();
  }
}
