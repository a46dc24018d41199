/*
 * Finds the two ImageView fields of a LoadingDialog by id, assigns them, and clears them again on
 * unbind. The one-argument constructor searches the dialog's decor view, while the two-argument
 * one searches any given root view.
 */
package com.zalvivio.pass.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;

public class LoadingDialog_ViewBinding implements Unbinder {
  private LoadingDialog target;

  @UiThread
  public LoadingDialog_ViewBinding(LoadingDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadingDialog_ViewBinding(LoadingDialog target, View source) {
    this.target = target;

    target.running = Utils.findRequiredViewAsType(source, R.id.iv_launch_loading, "field 'running'", ImageView.class);
    target.spring = Utils.findRequiredViewAsType(source, R.id.layout_dialog_loading_spring_car, "field 'spring'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingDialog target = this.target;
    // unbind may run only once; a second call throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.running = null;
    target.spring = null;
  }
}
