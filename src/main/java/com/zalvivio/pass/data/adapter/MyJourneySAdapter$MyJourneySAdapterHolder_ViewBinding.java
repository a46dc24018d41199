/*
 * Connects a MyJourneySAdapter.MyJourneySAdapterHolder to the views of one row. Each required
 * child of source is looked up by id and stored in the holder. The phone icon also gets a click
 * listener that forwards to holder.click. unbind undoes both, nulling the fields and detaching the
 * listener, and a second call throws.
 */
package com.zalvivio.pass.data.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;

public class MyJourneySAdapter$MyJourneySAdapterHolder_ViewBinding implements Unbinder {
  private MyJourneySAdapter.MyJourneySAdapterHolder holder;

  private View telPhoneView;

  @UiThread
  public MyJourneySAdapter$MyJourneySAdapterHolder_ViewBinding(final MyJourneySAdapter.MyJourneySAdapterHolder holder,
      View source) {
    this.holder = holder;

    View view;
    holder.mCover = Utils.findRequiredViewAsType(source, R.id.adapter_my_journey_s_iv_cover, "field 'mCover'", ImageView.class);
    holder.appointmentState = Utils.findRequiredViewAsType(source, R.id.adapter_my_journey_s_tv_order_state, "field 'appointmentState'", TextView.class);
    holder.orderTime = Utils.findRequiredViewAsType(source, R.id.adapter_my_journey_s_tv_time, "field 'orderTime'", TextView.class);
    // The untyped lookup is used because the same view is needed twice: cast into the telPhone
    // field on the next line, and kept in telPhoneView as the click target that unbind detaches.
    view = Utils.findRequiredView(source, R.id.adapter_my_journey_s_iv_tel_phone, "field 'telPhone' and method 'click'");
    holder.telPhone = Utils.castView(view, R.id.adapter_my_journey_s_iv_tel_phone, "field 'telPhone'", ImageView.class);
    telPhoneView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run again after a
    // handled one, so rapid taps reach holder.click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        holder.click(clicked);
      }
    });
    // hLine is typed as a plain View, so only its presence is checked, not its widget type.
    holder.hLine = Utils.findRequiredView(source, R.id.adapter_my_journey_s_view, "field 'hLine'");
    holder.startPoint = Utils.findRequiredViewAsType(source, R.id.adapter_my_journey_tv_start_point, "field 'startPoint'", TextView.class);
    holder.endPoint = Utils.findRequiredViewAsType(source, R.id.adapter_my_journey_s_tv_end_point, "field 'endPoint'", TextView.class);
    holder.rlCbView = Utils.findRequiredViewAsType(source, R.id.adapter_my_journey_s_rl_cb_view, "field 'rlCbView'", RelativeLayout.class);
    holder.deleteCb = Utils.findRequiredViewAsType(source, R.id.adapter_my_journey_S_cb_delete, "field 'deleteCb'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyJourneySAdapter.MyJourneySAdapterHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulled first, so an unbind that fails partway still counts as done and is not retried.
    this.holder = null;

    holder.mCover = null;
    holder.appointmentState = null;
    holder.orderTime = null;
    holder.telPhone = null;
    holder.hLine = null;
    holder.startPoint = null;
    holder.endPoint = null;
    holder.rlCbView = null;
    holder.deleteCb = null;

    // Removing the listener drops the anonymous class's hold on holder, which nulling the holder's
    // fields above does not reach.
    telPhoneView.setOnClickListener(null);
    telPhoneView = null;
  }
}
