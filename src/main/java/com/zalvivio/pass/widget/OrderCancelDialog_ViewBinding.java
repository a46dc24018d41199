/*
 * Attaches the click handlers of OrderCancelDialog to seven views of its layout and detaches them
 * on unbind. The five reason views all call onViewClick with the tapped view, while the confirm
 * and cancel views call onReasonConfirm and onReasonCancelClick. No fields of the dialog are
 * filled, and each view is kept here only so unbind can clear its listener.
 */
package com.zalvivio.pass.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;

public class OrderCancelDialog_ViewBinding implements Unbinder {
  private OrderCancelDialog target;

  private View notWaitView;

  private View changePlanView;

  private View wrongInfoView;

  private View consultView;

  private View otherView;

  private View reasonConfirmView;

  private View reasonCancelView;

  @UiThread
  public OrderCancelDialog_ViewBinding(OrderCancelDialog target) {
    // Uses the window's decor view as the search root, so the dialog's content must already be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderCancelDialog_ViewBinding(final OrderCancelDialog target, View source) {
    this.target = target;

    View view;
    // The five reason views share one handler that casts the tapped view to TextView to read its
    // text, so each must be a TextView.
    view = Utils.findRequiredView(source, R.id.order_cancel_not_wait, "method 'onViewClick'");
    notWaitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_cancel_change_plan, "method 'onViewClick'");
    changePlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_cancel_wrong_info, "method 'onViewClick'");
    wrongInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_cancel_consult, "method 'onViewClick'");
    consultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_cancel_other, "method 'onViewClick'");
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_cancel_reason_confirm, "method 'onReasonConfirm'");
    reasonConfirmView = view;
    // Confirm and cancel take no view argument, so the clicked view is not forwarded.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReasonConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_cancel_reason_cancel, "method 'onReasonCancelClick'");
    reasonCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReasonCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // No target fields need nulling here; only listeners are removed, and a second call throws
    // because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    notWaitView.setOnClickListener(null);
    notWaitView = null;
    changePlanView.setOnClickListener(null);
    changePlanView = null;
    wrongInfoView.setOnClickListener(null);
    wrongInfoView = null;
    consultView.setOnClickListener(null);
    consultView = null;
    otherView.setOnClickListener(null);
    otherView = null;
    reasonConfirmView.setOnClickListener(null);
    reasonConfirmView = null;
    reasonCancelView.setOnClickListener(null);
    reasonCancelView = null;
  }
}
