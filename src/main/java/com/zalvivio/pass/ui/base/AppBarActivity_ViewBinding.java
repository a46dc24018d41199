/*
 * Binds the title bar of AppBarActivity: it looks up the six title bar views in the given root,
 * assigns them to the activity's fields, and sends clicks on the four side views to target.onClick
 * through debouncing listeners. The four clickable views are kept so that unbind can remove their
 * listeners and clear the activity's fields. unbind works only once per binding.
 */
package com.zalvivio.pass.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;

public class AppBarActivity_ViewBinding implements Unbinder {
  private AppBarActivity target;

  private View upIconClickView;
  private View upTextClickView;
  private View downIconClickView;
  private View downTextClickView;

  @UiThread
  public AppBarActivity_ViewBinding(AppBarActivity target) {
    // Without an explicit root, the lookup covers the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppBarActivity_ViewBinding(final AppBarActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or has the wrong view type. The quoted
    // text names the field in that error.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", RelativeLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.up_icon, "field 'upIconView' and method 'onClick'");
    target.upIconView = Utils.castView(view, R.id.up_icon, "field 'upIconView'", ImageView.class);
    upIconClickView = view;
    // The debouncing listener suppresses rapid repeat clicks before they reach onClick, so a
    // double tap doesn't close the page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.up_text, "field 'upTextView' and method 'onClick'");
    target.upTextView = Utils.castView(view, R.id.up_text, "field 'upTextView'", TextView.class);
    upTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.down_icon, "field 'downIconView' and method 'onClick'");
    target.downIconView = Utils.castView(view, R.id.down_icon, "field 'downIconView'", ImageView.class);
    downIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.down_text, "field 'downTextView' and method 'onClick'");
    target.downTextView = Utils.castView(view, R.id.down_text, "field 'downTextView'", TextView.class);
    downTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppBarActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.titleView = null;
    target.upIconView = null;
    target.upTextView = null;
    target.downIconView = null;
    target.downTextView = null;

    // Removing each listener drops the click view's reference to the activity. The kept references
    // are then cleared.
    upIconClickView.setOnClickListener(null);
    upIconClickView = null;
    upTextClickView.setOnClickListener(null);
    upTextClickView = null;
    downIconClickView.setOnClickListener(null);
    downIconClickView = null;
    downTextClickView.setOnClickListener(null);
    downTextClickView = null;
  }
}
