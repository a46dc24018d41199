/*
 * Connects a MyJourneyAdapter.MyJourneyHolder to the views of one inflated row. The constructor
 * finds each required child of source by id and stores it in the matching holder field. unbind
 * later clears those fields and may run only once. ButterKnife.bind in the holder's constructor
 * creates this binding.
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
import butterknife.internal.Utils;

import com.zalvivio.pass.R;

public class MyJourneyAdapter$MyJourneyHolder_ViewBinding implements Unbinder {
  private MyJourneyAdapter.MyJourneyHolder holder;

  @UiThread
  public MyJourneyAdapter$MyJourneyHolder_ViewBinding(MyJourneyAdapter.MyJourneyHolder holder,
      View source) {
    this.holder = holder;

    // findRequiredViewAsType throws, naming the quoted field, if the id is missing from source or
    // the view has another type, so the row layout must hold all seven ids with these widget
    // types.
    holder.mCover = Utils.findRequiredViewAsType(source, R.id.adapter_my_journey_iv_cover, "field 'mCover'", ImageView.class);
    holder.mOrderState = Utils.findRequiredViewAsType(source, R.id.adapter_my_journey_tv_order_state, "field 'mOrderState'", TextView.class);
    holder.mTime = Utils.findRequiredViewAsType(source, R.id.adapter_my_journey_tv_time, "field 'mTime'", TextView.class);
    holder.startPoint = Utils.findRequiredViewAsType(source, R.id.adapter_my_journey_tv_start_point, "field 'startPoint'", TextView.class);
    holder.endPoint = Utils.findRequiredViewAsType(source, R.id.adapter_my_journey_tv_end_point, "field 'endPoint'", TextView.class);
    holder.rlCbView = Utils.findRequiredViewAsType(source, R.id.adapter_my_journey_rl_cb_view, "field 'rlCbView'", RelativeLayout.class);
    holder.deleteCb = Utils.findRequiredViewAsType(source, R.id.adapter_my_journey_cb_delete, "field 'deleteCb'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyJourneyAdapter.MyJourneyHolder holder = this.holder;
    // holder is nulled on the first call, so a second unbind finds null and throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that this binding no longer refers to the holder once unbind
    // has run.
    this.holder = null;

    holder.mCover = null;
    holder.mOrderState = null;
    holder.mTime = null;
    holder.startPoint = null;
    holder.endPoint = null;
    holder.rlCbView = null;
    holder.deleteCb = null;
  }
}
