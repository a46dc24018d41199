/*
 * Assigns all four text view fields by id and routes clicks on the cancel and confirm views to the
 * dialog's single onClick, which tells them apart by id. It keeps its own references to those two
 * views so unbind can detach their listeners. SweetInfoDialog's ButterKnife.bind(this) matches the
 * one-argument constructor, which searches the window's decor view.
 */
package com.zalvivio.network.car.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;

/**
 * Binds SweetInfoDialog's text views and its two button clicks (ButterKnife binding).
 */
public class SweetInfoDialog_ViewBinding implements Unbinder {
  private SweetInfoDialog target;

  private View viewCancel;

  private View viewConfirm;

  @UiThread
  public SweetInfoDialog_ViewBinding(SweetInfoDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SweetInfoDialog_ViewBinding(final SweetInfoDialog target, View source) {
    this.target = target;
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
    target.tvDialogHint = Utils.findRequiredViewAsType(source, R.id.tv_dialog_hint, "field 'tvDialogHint'", TextView.class);
    // Each button view is fetched as a plain View first so the same reference can take the
    // listener, then cast. Either step throws if the view is missing or has the wrong type.
    View view = Utils.findRequiredView(source, R.id.tv_dialog_cancel_btn, "field 'tvDialogCancelBtn' and method 'onClick'");
    target.tvDialogCancelBtn = Utils.castView(view, R.id.tv_dialog_cancel_btn, "field 'tvDialogCancelBtn'", TextView.class);
    viewCancel = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has run the
    // reset queued by the previous click, so a rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dialog_confirm_btn, "field 'tvDialogConfirmBtn' and method 'onClick'");
    target.tvDialogConfirmBtn = Utils.castView(view, R.id.tv_dialog_confirm_btn, "field 'tvDialogConfirmBtn'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SweetInfoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogTitle = null;
    target.tvDialogHint = null;
    target.tvDialogCancelBtn = null;
    target.tvDialogConfirmBtn = null;

    // Listeners are removed after the fields are cleared, so the views no longer reach the dialog.
    // A second unbind throws before getting this far.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
