/*
 * Binds MapFragment's map, labels, layouts, route view and clickable controls to views under a
 * given root, and undoes this in unbind. Five views share one click handler, onShowDrawClick,
 * which receives the tapped view, so the fragment tells them apart by that argument. Four of them
 * are also fields, while the yu_layout view is kept only for its listener. There is only a
 * constructor that takes an explicit source, since a fragment has no view of its own to search.
 */
package com.zalvivio.pass.ui.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.zalvivio.pass.R;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  /**
   * Each clickable view is held here so unbind can clear its listener.
   */
  private View viewSlideUserAvatar;

  private View viewNewSlideUserAvatar;

  private View viewLocBtn;

  private View viewClickView;

  private View viewYuLayout;

  @UiThread
  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    View view;
    // Lookups throw if an id is missing or the view is of another type, and the message names the
    // field.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    target.mapTabNameView = Utils.findRequiredViewAsType(source, R.id.fragment_map_tab, "field 'mapTabNameView'", TextView.class);
    target.mapContainerLayout = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mapContainerLayout'", RelativeLayout.class);
    target.routeView = Utils.findRequiredViewAsType(source, R.id.route_view, "field 'routeView'", MapRouteView.class);
    // A view used as both field and click target is found once, then cast for the field and given
    // the listener.
    view = Utils.findRequiredView(source, R.id.slide_user_avatar, "field 'slideUserAvatarView' and method 'onShowDrawClick'");
    target.slideUserAvatarView = Utils.castView(view, R.id.slide_user_avatar, "field 'slideUserAvatarView'", ImageView.class);
    viewSlideUserAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v lets one handler serve all five views.
        target.onShowDrawClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_slide_user_avatar, "field 'newSlideUserAvatarView' and method 'onShowDrawClick'");
    target.newSlideUserAvatarView = Utils.castView(view, R.id.new_slide_user_avatar, "field 'newSlideUserAvatarView'", ImageView.class);
    viewNewSlideUserAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowDrawClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.loc_btn, "field 'locBtn' and method 'onShowDrawClick'");
    target.locBtn = Utils.castView(view, R.id.loc_btn, "field 'locBtn'", ImageButton.class);
    viewLocBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowDrawClick(v);
      }
    });
    target.yuTime = Utils.findRequiredViewAsType(source, R.id.yu_time, "field 'yuTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.click_view, "field 'clicView' and method 'onShowDrawClick'");
    target.clicView = Utils.castView(view, R.id.click_view, "field 'clicView'", LinearLayout.class);
    viewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowDrawClick(v);
      }
    });
    // No field is set for this view; only its listener is kept.
    view = Utils.findRequiredView(source, R.id.yu_layout, "method 'onShowDrawClick'");
    viewYuLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowDrawClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.mapView = null;
    target.mapTabNameView = null;
    target.mapContainerLayout = null;
    target.routeView = null;
    target.slideUserAvatarView = null;
    target.newSlideUserAvatarView = null;
    target.locBtn = null;
    target.yuTime = null;
    target.clicView = null;

    // All five listeners are removed so the views stop calling into the fragment.
    viewSlideUserAvatar.setOnClickListener(null);
    viewSlideUserAvatar = null;
    viewNewSlideUserAvatar.setOnClickListener(null);
    viewNewSlideUserAvatar = null;
    viewLocBtn.setOnClickListener(null);
    viewLocBtn = null;
    viewClickView.setOnClickListener(null);
    viewClickView = null;
    viewYuLayout.setOnClickListener(null);
    viewYuLayout = null;
  }
}
