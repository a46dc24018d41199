/*
 * Binds the journey-detail screen's views to the fields of MyJourneyDetailActivity and routes six
 * clickable views to its single click(View) handler. The constructor first lets the parent binding
 * run, then looks each view up by resource ID under the given root and stores it in the activity's
 * fields. It also keeps its own reference to each clickable view so that listeners can be detached
 * later. unbind reverses this: it nulls the activity's fields, removes the six listeners and then
 * calls the parent unbind. unbind may run only once per binding.
 */
package com.zalvivio.pass.ui.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;
import com.zalvivio.pass.ui.base.AppBarActivity_ViewBinding;

public class MyJourneyDetailActivity_ViewBinding extends AppBarActivity_ViewBinding {
  /**
   * Set in the constructor and cleared at the start of unbind, so a null value here means the
   * bindings were already released.
   */
  private MyJourneyDetailActivity target;

  /**
   * One field is kept per clickable view because unbind must remove each listener. Four of these
   * six views (the evaluate, complain and two pay views) have no field on the activity, so this
   * binding holds the only reference to them.
   */
  private View viewCancelOrder;

  private View viewPayZfb;

  private View viewPayWx;

  private View viewOtherEvaluate;

  private View viewEvaluate;

  private View viewComplain;

  @UiThread
  public MyJourneyDetailActivity_ViewBinding(MyJourneyDetailActivity target) {
    // Uses the window's decor view as the search root, so every ID below is looked up in the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyJourneyDetailActivity_ViewBinding(final MyJourneyDetailActivity target, View source) {
    // The parent binding runs before any field here is touched, so base-class views are already
    // bound when this constructor continues.
    super(target, source);

    this.target = target;

    // Scratch variable reused for each view that needs both a field and a click listener.
    View view;
    // Each required lookup fails with an exception that names the quoted field if the ID is absent
    // or the view has the wrong type. A layout change that drops any of these IDs therefore breaks
    // the screen at bind time rather than later.
    target.mCover = Utils.findRequiredViewAsType(source, R.id.activity_my_journey_detail_iv_cover, "field 'mCover'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.activity_my_journey_detail_tv_name, "field 'mName'", TextView.class);
    target.cominfo = Utils.findRequiredViewAsType(source, R.id.com_info, "field 'cominfo'", TextView.class);
    target.carLicense = Utils.findRequiredViewAsType(source, R.id.activity_my_journey_detail_tv_car_license_tag, "field 'carLicense'", TextView.class);
    target.carRb = Utils.findRequiredViewAsType(source, R.id.activity_my_journey_detail_rb, "field 'carRb'", RatingBar.class);
    target.submitTime = Utils.findRequiredViewAsType(source, R.id.activity_my_journey_detail_tv_time_submit, "field 'submitTime'", TextView.class);
    target.startPoint = Utils.findRequiredViewAsType(source, R.id.activity_my_journey_detail_tv_start_point, "field 'startPoint'", TextView.class);
    target.endPoint = Utils.findRequiredViewAsType(source, R.id.activity_my_journey_detail_tv_end_point, "field 'endPoint'", TextView.class);
    // The description names both the field and the method because this one view is stored on the
    // activity and also wired to click.
    view = Utils.findRequiredView(source, R.id.activity_setting_bt_cancel_order, "field 'mCancle' and method 'click'");
    // The view found above is cast in a separate step, so the same object becomes both the mCancle
    // field and the listener holder.
    target.mCancle = Utils.castView(view, R.id.activity_setting_bt_cancel_order, "field 'mCancle'", Button.class);
    viewCancelOrder = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks. The activity's click(View) has
    // to tell the six sources apart by view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Bound as plain View, so only generic View operations such as visibility are available
    // through payView, evaluateView, cashView and toEvaluateView.
    target.payView = Utils.findRequiredView(source, R.id.activity_my_journey_detail_in_lp, "field 'payView'");
    target.evaluateView = Utils.findRequiredView(source, R.id.activity_my_journey_detail_in_les, "field 'evaluateView'");
    target.cancleLayout = Utils.findRequiredViewAsType(source, R.id.cancle_layout, "field 'cancleLayout'", RelativeLayout.class);
    target.cancleText = Utils.findRequiredViewAsType(source, R.id.order_cancel_reason_text, "field 'cancleText'", TextView.class);
    target.evaluateRb = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_s_rb_s, "field 'evaluateRb'", RatingBar.class);
    // In the shown-evaluation section the three items are bound as TextView, while the matching
    // items of the to-evaluate section below are bound as CheckBox.
    target.evaluateCbOne = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_s_cb_one, "field 'evaluateCbOne'", TextView.class);
    target.evaluateCbTwo = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_s_cb_two, "field 'evaluateCbTwo'", TextView.class);
    target.evaluateCbThree = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_s_cb_three, "field 'evaluateCbThree'", TextView.class);
    target.otherEvaluateS = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_s_tv_other, "field 'otherEvaluateS'", TextView.class);
    target.cashView = Utils.findRequiredView(source, R.id.activity_my_journey_detail_in_lc, "field 'cashView'");
    target.allMoney = Utils.findRequiredViewAsType(source, R.id.layout_cash_tv_money, "field 'allMoney'", TextView.class);
    target.money_all = Utils.findRequiredViewAsType(source, R.id.layout_cash_tv_money_all, "field 'money_all'", TextView.class);
    target.toEvaluateView = Utils.findRequiredView(source, R.id.activity_my_journey_detail_in_el, "field 'toEvaluateView'");
    target.toEvaluateRb = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_rb_big, "field 'toEvaluateRb'", RatingBar.class);
    target.toEvaluateLl = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_ll, "field 'toEvaluateLl'", LinearLayout.class);
    target.toEvaluateCbOne = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_cb_one, "field 'toEvaluateCbOne'", CheckBox.class);
    target.toEvaluateCbTwo = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_cb_two, "field 'toEvaluateCbTwo'", CheckBox.class);
    target.toEvaluateCbThree = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_cb_three, "field 'toEvaluateCbThree'", CheckBox.class);
    target.otherEvaluate = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_et_evaluate, "field 'otherEvaluate'", EditText.class);
    view = Utils.findRequiredView(source, R.id.layout_evaluate_tv_other_evaluate, "field 'otherTvEvalluate' and method 'click'");
    target.otherTvEvalluate = Utils.castView(view, R.id.layout_evaluate_tv_other_evaluate, "field 'otherTvEvalluate'", TextView.class);
    viewOtherEvaluate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // No activity field for this view. Only the click listener is attached, and viewEvaluate is
    // kept so unbind can remove it.
    view = Utils.findRequiredView(source, R.id.layout_evaluate_bt_evaluate, "method 'click'");
    viewEvaluate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_my_journey_detail_bt_complain, "method 'click'");
    viewComplain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pay_zfb, "method 'click'");
    viewPayZfb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pay_wx, "method 'click'");
    viewPayWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be nulled immediately, while the rest of the method still
    // reaches the activity.
    MyJourneyDetailActivity target = this.target;
    // A second unbind call lands here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned is nulled, so the activity holds no view references
    // after unbinding.
    target.mCover = null;
    target.mName = null;
    target.cominfo = null;
    target.carLicense = null;
    target.carRb = null;
    target.submitTime = null;
    target.startPoint = null;
    target.endPoint = null;
    target.mCancle = null;
    target.payView = null;
    target.evaluateView = null;
    target.cancleLayout = null;
    target.cancleText = null;
    target.evaluateRb = null;
    target.evaluateCbOne = null;
    target.evaluateCbTwo = null;
    target.evaluateCbThree = null;
    target.otherEvaluateS = null;
    target.cashView = null;
    target.allMoney = null;
    target.money_all = null;
    target.toEvaluateView = null;
    target.toEvaluateRb = null;
    target.toEvaluateLl = null;
    target.toEvaluateCbOne = null;
    target.toEvaluateCbTwo = null;
    target.toEvaluateCbThree = null;
    target.otherEvaluate = null;
    target.otherTvEvalluate = null;

    // Removing the listeners stops the retained views from calling back into the activity after it
    // is unbound.
    viewCancelOrder.setOnClickListener(null);
    viewCancelOrder = null;
    viewOtherEvaluate.setOnClickListener(null);
    viewOtherEvaluate = null;
    viewEvaluate.setOnClickListener(null);
    viewEvaluate = null;
    viewComplain.setOnClickListener(null);
    viewComplain = null;
    viewPayZfb.setOnClickListener(null);
    viewPayZfb = null;
    viewPayWx.setOnClickListener(null);
    viewPayWx = null;

    // The parent is released last, the reverse of the constructor's order.
    super.unbind();
  }
}
