/*
 * Connects a NewMultiRouteMainView to the child views of its layout, wires three click handlers,
 * and undoes both on unbind. The constructor looks up each child by resource id, casts it to the
 * widget type of the matching field and stores it on the target. The three clickable views are
 * also kept here so that unbind can detach their listeners. Binding must happen before the target
 * reads these fields, and unbind may run only once afterwards.
 */
package com.zalvivio.pass.ui.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;

public class NewMultiRouteMainView_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value means the bindings were already cleared.
   */
  private NewMultiRouteMainView target;

  /**
   * Clickable views kept only so unbind can remove their listeners; the target's own fields are
   * nulled separately.
   */
  private View confirmView;

  private View yueyueTimeView;

  private View yuyueConfirmView;

  @UiThread
  public NewMultiRouteMainView_ViewBinding(NewMultiRouteMainView target) {
    // The target itself is the search root, which works because NewMultiRouteMainView is a View;
    // its layout children must already be attached.
    this(target, target);
  }

  @UiThread
  public NewMultiRouteMainView_ViewBinding(final NewMultiRouteMainView target, View source) {
    this.target = target;

    View view;
    // Each required lookup names the target field in its description string, which is used in the
    // error raised when the id is missing or the view has another type.
    target.idMulilayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'idMulilayout'", RelativeLayout.class);
    target.idRouteTimeMsg = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'idRouteTimeMsg'", TextView.class);
    target.idRoutePriceMsg = Utils.findRequiredViewAsType(source, R.id.money_text, "field 'idRoutePriceMsg'", TextView.class);
    // Lookup and cast are split because this view both fills a field and gets a listener, so the
    // raw view is also kept as confirmView.
    view = Utils.findRequiredView(source, R.id.multi_route_confirm, "field 'confirmBtn' and method 'onCallCar'");
    target.confirmBtn = Utils.castView(view, R.id.multi_route_confirm, "field 'confirmBtn'", Button.class);
    confirmView = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after a previous one, so a quick
    // double tap calls onCallCar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCallCar(v);
      }
    });
    target.orderTypeGroup = Utils.findRequiredViewAsType(source, R.id.order_type_group, "field 'orderTypeGroup'", RadioGroup.class);
    target.isPcGroup = Utils.findRequiredViewAsType(source, R.id.shi_type_group, "field 'isPcGroup'", RadioGroup.class);
    target.isPassNumGroup = Utils.findRequiredViewAsType(source, R.id.passnum_group, "field 'isPassNumGroup'", RadioGroup.class);
    target.yuyueLayout = Utils.findRequiredViewAsType(source, R.id.yuyue_layout, "field 'yuyueLayout'", LinearLayout.class);
    target.nowLayout = Utils.findRequiredViewAsType(source, R.id.now_order_layout, "field 'nowLayout'", LinearLayout.class);
    target.yuyue_order_layout = Utils.findRequiredViewAsType(source, R.id.yuyue_order_layout, "field 'yuyue_order_layout'", RelativeLayout.class);
    target.yuyue_order_info_layout = Utils.findRequiredViewAsType(source, R.id.yuyue_order_info_layout, "field 'yuyue_order_info_layout'", LinearLayout.class);
    // A TextView is wired to onCallCar just like the two buttons; all three pass the clicked view,
    // which is the only thing that tells them apart.
    view = Utils.findRequiredView(source, R.id.yueyue_time_text, "field 'yueyue_time_text' and method 'onCallCar'");
    target.yueyue_time_text = Utils.castView(view, R.id.yueyue_time_text, "field 'yueyue_time_text'", TextView.class);
    yueyueTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCallCar(v);
      }
    });
    target.date_picker_layout = Utils.findRequiredViewAsType(source, R.id.date_picker_layout, "field 'date_picker_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.yuyue_multi_route_confirm, "field 'yuyue_multi_route_confirm' and method 'onCallCar'");
    target.yuyue_multi_route_confirm = Utils.castView(view, R.id.yuyue_multi_route_confirm, "field 'yuyue_multi_route_confirm'", Button.class);
    yuyueConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCallCar(v);
      }
    });
    target.yuyue_diver_time_text = Utils.findRequiredViewAsType(source, R.id.yuyue_diver_time_text, "field 'yuyue_diver_time_text'", TextView.class);
    target.yueyu_money_text = Utils.findRequiredViewAsType(source, R.id.yueyu_money_text, "field 'yueyu_money_text'", TextView.class);
    target.now_btn = Utils.findRequiredViewAsType(source, R.id.now_btn, "field 'now_btn'", RadioButton.class);
    target.id_coupen = Utils.findRequiredViewAsType(source, R.id.id_coupen, "field 'id_coupen'", TextView.class);
    target.id_coupenYu = Utils.findRequiredViewAsType(source, R.id.id_coupenYu, "field 'id_coupenYu'", TextView.class);
    target.money_time_layout2 = Utils.findRequiredViewAsType(source, R.id.money_time_layout2, "field 'money_time_layout2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMultiRouteMainView target = this.target;
    // A second unbind throws rather than doing nothing, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the target's references to the layout's children, so later
    // use shows up as a null rather than a stale view.
    target.idMulilayout = null;
    target.idRouteTimeMsg = null;
    target.idRoutePriceMsg = null;
    target.confirmBtn = null;
    target.orderTypeGroup = null;
    target.isPcGroup = null;
    target.isPassNumGroup = null;
    target.yuyueLayout = null;
    target.nowLayout = null;
    target.yuyue_order_layout = null;
    target.yuyue_order_info_layout = null;
    target.yueyue_time_text = null;
    target.date_picker_layout = null;
    target.yuyue_multi_route_confirm = null;
    target.yuyue_diver_time_text = null;
    target.yueyu_money_text = null;
    target.now_btn = null;
    target.id_coupen = null;
    target.id_coupenYu = null;
    target.money_time_layout2 = null;

    // Listeners are removed before the stored views are dropped, since afterwards nothing here
    // could reach them.
    confirmView.setOnClickListener(null);
    confirmView = null;
    yueyueTimeView.setOnClickListener(null);
    yueyueTimeView = null;
    yuyueConfirmView.setOnClickListener(null);
    yuyueConfirmView = null;
  }
}
