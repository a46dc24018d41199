/*
 * Looks up the views of an appointment detail screen inside a root view and stores them in the
 * activity's fields, failing at once if an id is missing or has the wrong type. Nine of those
 * views also get a click listener that forwards to the activity's single click method. Each of the
 * nine is also kept in a private field here so its listener can be removed later. The constructor
 * must run before the activity reads its fields. unbind reverses it once, nulling every field it
 * set and detaching the listeners, then lets the parent binding clear its own views.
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

public class AppointmentDetailActivity_ViewBinding extends AppBarActivity_ViewBinding {
  /**
   * Activity being bound; it is set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private AppointmentDetailActivity target;

  /**
   * Each View field below holds a clickable view only so unbind can detach its listener; all are
   * set in the constructor and nulled in unbind.
   */
  private View viewCancelOrder;

  private View viewStarOrder;

  private View viewContact;

  private View viewOtherEvaluate;

  private View viewComplainText;

  private View viewComplainButton;

  private View viewEvaluate;

  private View viewPayZfb;

  private View viewPayWx;

  @UiThread
  public AppointmentDetailActivity_ViewBinding(AppointmentDetailActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window,
    // including the app bar views the parent binds.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointmentDetailActivity_ViewBinding(final AppointmentDetailActivity target, View source) {
    // The parent binds its own views first from the same root, and the fields below are added on
    // top of them.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // absent or the view is not of the given class, so a layout change surfaces here at creation
    // rather than later as a null field.
    target.mCover = Utils.findRequiredViewAsType(source, R.id.activity_my_journey_detail_iv_cover, "field 'mCover'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.activity_my_journey_detail_tv_name, "field 'mName'", TextView.class);
    target.carLicense = Utils.findRequiredViewAsType(source, R.id.activity_my_journey_detail_tv_car_license_tag, "field 'carLicense'", TextView.class);
    target.carRb = Utils.findRequiredViewAsType(source, R.id.activity_my_journey_detail_rb, "field 'carRb'", RatingBar.class);
    target.submitTime = Utils.findRequiredViewAsType(source, R.id.activity_my_journey_detail_tv_time_submit, "field 'submitTime'", TextView.class);
    target.appointmentTime = Utils.findRequiredViewAsType(source, R.id.activity_my_journey_detail_tv_time_appointment, "field 'appointmentTime'", TextView.class);
    target.startPoint = Utils.findRequiredViewAsType(source, R.id.activity_my_journey_detail_tv_start_point, "field 'startPoint'", TextView.class);
    target.endPoint = Utils.findRequiredViewAsType(source, R.id.activity_my_journey_detail_tv_end_point, "field 'endPoint'", TextView.class);
    // Views that are both fields and click targets are fetched untyped first and then cast, so the
    // same View object can be stored for unbinding and also given a listener.
    view = Utils.findRequiredView(source, R.id.activity_setting_bt_cancel_order, "field 'mCancle' and method 'click'");
    target.mCancle = Utils.castView(view, R.id.activity_setting_bt_cancel_order, "field 'mCancle'", Button.class);
    viewCancelOrder = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still waiting
    // for its reset on the main thread, so a fast double tap does not run click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener here passes the tapped view to the same click method, which must tell the
        // nine targets apart by the view's id.
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_bt_star_order, "field 'mStar' and method 'click'");
    target.mStar = Utils.castView(view, R.id.activity_setting_bt_star_order, "field 'mStar'", Button.class);
    viewStarOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // payView, evaluateView, cashView and toEvaluateView are kept as plain View, so only the
    // presence of their ids is checked and any view type is accepted.
    target.payView = Utils.findRequiredView(source, R.id.activity_my_journey_detail_in_lp, "field 'payView'");
    target.evaluateView = Utils.findRequiredView(source, R.id.activity_my_journey_detail_in_les, "field 'evaluateView'");
    target.cancleLayout = Utils.findRequiredViewAsType(source, R.id.cancle_layout, "field 'cancleLayout'", RelativeLayout.class);
    target.cancleText = Utils.findRequiredViewAsType(source, R.id.order_cancel_reason_text, "field 'cancleText'", TextView.class);
    target.evaluateRb = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_s_rb_s, "field 'evaluateRb'", RatingBar.class);
    // CheckBox is a subclass of TextView, so these three bindings accept either a plain TextView
    // or a CheckBox under these ids.
    target.evaluateCbOne = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_s_cb_one, "field 'evaluateCbOne'", TextView.class);
    target.evaluateCbTwo = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_s_cb_two, "field 'evaluateCbTwo'", TextView.class);
    target.evaluateCbThree = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_s_cb_three, "field 'evaluateCbThree'", TextView.class);
    target.otherEvaluateS = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_s_tv_other, "field 'otherEvaluateS'", TextView.class);
    target.cominfo = Utils.findRequiredViewAsType(source, R.id.com_info, "field 'cominfo'", TextView.class);
    target.cashView = Utils.findRequiredView(source, R.id.activity_my_journey_detail_in_lc, "field 'cashView'");
    target.allMoney = Utils.findRequiredViewAsType(source, R.id.layout_cash_tv_money, "field 'allMoney'", TextView.class);
    target.money_all = Utils.findRequiredViewAsType(source, R.id.layout_cash_tv_money_all, "field 'money_all'", TextView.class);
    target.toEvaluateView = Utils.findRequiredView(source, R.id.activity_my_journey_detail_in_el, "field 'toEvaluateView'");
    target.toEvaluateRb = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_rb_big, "field 'toEvaluateRb'", RatingBar.class);
    target.toEvaluateLl = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_ll, "field 'toEvaluateLl'", LinearLayout.class);
    // These three are cast to CheckBox, so the layout must provide real check boxes under these
    // ids or binding throws.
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
    view = Utils.findRequiredView(source, R.id.activity_my_journey_detail_iv_contact, "field 'contactTel' and method 'click'");
    target.contactTel = Utils.castView(view, R.id.activity_my_journey_detail_iv_contact, "field 'contactTel'", ImageView.class);
    viewContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_my_journey_detail_tv_complain, "field 'complainTv' and method 'click'");
    target.complainTv = Utils.castView(view, R.id.activity_my_journey_detail_tv_complain, "field 'complainTv'", TextView.class);
    viewComplainText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_my_journey_detail_bt_complain, "field 'complainBt' and method 'click'");
    target.complainBt = Utils.castView(view, R.id.activity_my_journey_detail_bt_complain, "field 'complainBt'", TextView.class);
    viewComplainButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The last three click targets have no field in the activity, since the description names only
    // the method; the View is held here solely so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.layout_evaluate_bt_evaluate, "method 'click'");
    viewEvaluate = view;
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
    AppointmentDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's references lets the views be garbage collected even if the activity
    // object lives on after its window is gone.
    target.mCover = null;
    target.mName = null;
    target.carLicense = null;
    target.carRb = null;
    target.submitTime = null;
    target.appointmentTime = null;
    target.startPoint = null;
    target.endPoint = null;
    target.mCancle = null;
    target.mStar = null;
    target.payView = null;
    target.evaluateView = null;
    target.cancleLayout = null;
    target.cancleText = null;
    target.evaluateRb = null;
    target.evaluateCbOne = null;
    target.evaluateCbTwo = null;
    target.evaluateCbThree = null;
    target.otherEvaluateS = null;
    target.cominfo = null;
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
    target.contactTel = null;
    target.complainTv = null;
    target.complainBt = null;

    // The listeners are anonymous classes that hold the activity, so each is removed from its view
    // before the view reference is dropped; otherwise the view would keep the activity reachable.
    viewCancelOrder.setOnClickListener(null);
    viewCancelOrder = null;
    viewStarOrder.setOnClickListener(null);
    viewStarOrder = null;
    viewOtherEvaluate.setOnClickListener(null);
    viewOtherEvaluate = null;
    viewContact.setOnClickListener(null);
    viewContact = null;
    viewComplainText.setOnClickListener(null);
    viewComplainText = null;
    viewComplainButton.setOnClickListener(null);
    viewComplainButton = null;
    viewEvaluate.setOnClickListener(null);
    viewEvaluate = null;
    viewPayZfb.setOnClickListener(null);
    viewPayZfb = null;
    viewPayWx.setOnClickListener(null);
    viewPayWx = null;

    // The parent is cleared last, the reverse of the constructor, where it was bound first.
    super.unbind();
  }
}
