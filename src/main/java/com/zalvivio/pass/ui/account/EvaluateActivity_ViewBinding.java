/*
 * Connects EvaluateActivity's view fields and its click method to views in the layout, and later
 * releases them. The constructor looks up each field by id under the source view with required
 * lookups, so a missing or wrongly typed view fails right away. Three clickable views get
 * debounced listeners that forward to target.click. Those views are kept so that unbind can detach
 * the listeners. unbind clears everything and can run only once.
 */
package com.zalvivio.pass.ui.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;
import com.zalvivio.pass.ui.base.AppBarActivity_ViewBinding;

public class EvaluateActivity_ViewBinding extends AppBarActivity_ViewBinding {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private EvaluateActivity target;

  /**
   * The three clickable views are kept only so that unbind can remove their listeners.
   */
  private View viewOtherEvaluate;

  private View viewComplain;

  private View viewEvaluate;

  @UiThread
  public EvaluateActivity_ViewBinding(EvaluateActivity target) {
    // Uses the window's decor view as the search root, so lookups cover the activity's whole
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluateActivity_ViewBinding(final EvaluateActivity target, View source) {
    // The base binding runs first, so the base class fields are bound before this class's fields.
    super(target, source);

    this.target = target;

    View view;
    target.toEvaluateCbOne = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_cb_one, "field 'toEvaluateCbOne'", CheckBox.class);
    target.toEvaluateCbTwo = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_cb_two, "field 'toEvaluateCbTwo'", CheckBox.class);
    target.toEvaluateCbThree = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_cb_three, "field 'toEvaluateCbThree'", CheckBox.class);
    target.otherEvaluate = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_et_evaluate, "field 'otherEvaluate'", EditText.class);
    // This view is both a field and a click target, so it is found once, then cast and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.layout_evaluate_tv_other_evaluate, "field 'otherTvEvalluate' and method 'click'");
    target.otherTvEvalluate = Utils.castView(view, R.id.layout_evaluate_tv_other_evaluate, "field 'otherTvEvalluate'", TextView.class);
    viewOtherEvaluate = view;
    // The debouncing listener suppresses rapid repeat clicks before calling click().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mCover = Utils.findRequiredViewAsType(source, R.id.activity_evaluate_iv_cover, "field 'mCover'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.activity_evaluate_tv_name, "field 'mName'", TextView.class);
    target.carLicense = Utils.findRequiredViewAsType(source, R.id.activity_evaluate_tv_car_license_tag, "field 'carLicense'", TextView.class);
    target.carRb = Utils.findRequiredViewAsType(source, R.id.activity_evaluate_rb, "field 'carRb'", RatingBar.class);
    target.cashView = Utils.findRequiredView(source, R.id.activity_evaluate_in_lc, "field 'cashView'");
    target.cashMoney = Utils.findRequiredViewAsType(source, R.id.layout_cash_tv_money, "field 'cashMoney'", TextView.class);
    target.payMoneyTv = Utils.findRequiredViewAsType(source, R.id.layout_cash_tv_money_all, "field 'payMoneyTv'", TextView.class);
    target.evaluateView = Utils.findRequiredView(source, R.id.activity_evaluate_in_les, "field 'evaluateView'");
    target.toEvaluateLl = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_ll, "field 'toEvaluateLl'", LinearLayout.class);
    target.evaluateRb = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_s_rb_s, "field 'evaluateRb'", RatingBar.class);
    target.evaluateCbOne = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_s_cb_one, "field 'evaluateCbOne'", TextView.class);
    target.evaluateCbTwo = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_s_cb_two, "field 'evaluateCbTwo'", TextView.class);
    target.evaluateCbThree = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_s_cb_three, "field 'evaluateCbThree'", TextView.class);
    target.toEvaluateView = Utils.findRequiredView(source, R.id.activity_evaluate_in_le, "field 'toEvaluateView'");
    target.toEvaluateRb = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_rb_big, "field 'toEvaluateRb'", RatingBar.class);
    // The complain and evaluate buttons have no field, so they are looked up only to attach
    // listeners.
    view = Utils.findRequiredView(source, R.id.activity_evaluate_bt_complain, "method 'click'");
    viewComplain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_evaluate_bt_evaluate, "method 'click'");
    viewEvaluate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    EvaluateActivity target = this.target;
    // A second unbind call throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding views after unbinding.
    target.toEvaluateCbOne = null;
    target.toEvaluateCbTwo = null;
    target.toEvaluateCbThree = null;
    target.otherEvaluate = null;
    target.otherTvEvalluate = null;
    target.mCover = null;
    target.mName = null;
    target.carLicense = null;
    target.carRb = null;
    target.cashView = null;
    target.cashMoney = null;
    target.payMoneyTv = null;
    target.evaluateView = null;
    target.toEvaluateLl = null;
    target.evaluateRb = null;
    target.evaluateCbOne = null;
    target.evaluateCbTwo = null;
    target.evaluateCbThree = null;
    target.toEvaluateView = null;
    target.toEvaluateRb = null;

    // Listeners are removed so the views no longer route clicks to the activity.
    viewOtherEvaluate.setOnClickListener(null);
    viewOtherEvaluate = null;
    viewComplain.setOnClickListener(null);
    viewComplain = null;
    viewEvaluate.setOnClickListener(null);
    viewEvaluate = null;

    // The base bindings are cleared last, after this class's own.
    super.unbind();
  }
}
