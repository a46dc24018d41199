/*
 * Binds MapTravelingFragment's annotated fields to views in the inflated layout. The constructor
 * looks up seven required views and stores them on the fragment. On the avatar and click_view
 * views it also installs debounced listeners that both call onShowDrawClick. unbind reverses all
 * of this and can run only once.
 */
package com.zalvivio.pass.ui.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.zalvivio.pass.R;

public class MapTravelingFragment_ViewBinding implements Unbinder {
  private MapTravelingFragment target;

  /**
   * The two clickable views are kept here so unbind can detach their listeners.
   */
  private View avatarClickView;
  private View clicViewClick;

  @UiThread
  public MapTravelingFragment_ViewBinding(final MapTravelingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // string only names the field in that error.
    target.travelInfoLayout = Utils.findRequiredViewAsType(source, R.id.travel_info, "field 'travelInfoLayout'", LinearLayout.class);
    target.travelDistanceView = Utils.findRequiredViewAsType(source, R.id.travel_distance, "field 'travelDistanceView'", TextView.class);
    target.travelTimeView = Utils.findRequiredViewAsType(source, R.id.travel_time, "field 'travelTimeView'", TextView.class);
    target.travelCostView = Utils.findRequiredViewAsType(source, R.id.travel_cost, "field 'travelCostView'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.new_slide_user_avatar, "field 'newSlideUserAvatarView' and method 'onShowDrawClick'");
    target.newSlideUserAvatarView = Utils.castView(view, R.id.new_slide_user_avatar, "field 'newSlideUserAvatarView'", ImageView.class);
    avatarClickView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // double tap toggles the menu only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowDrawClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_view, "field 'clicView' and method 'onShowDrawClick'");
    target.clicView = Utils.castView(view, R.id.click_view, "field 'clicView'", LinearLayout.class);
    clicViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowDrawClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapTravelingFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.travelInfoLayout = null;
    target.travelDistanceView = null;
    target.travelTimeView = null;
    target.travelCostView = null;
    target.mapView = null;
    target.newSlideUserAvatarView = null;
    target.clicView = null;

    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    clicViewClick.setOnClickListener(null);
    clicViewClick = null;
  }
}
