/*
 * Connects the five views of a VouchersAdapter.ViewHolder, four TextViews and the FrameLayout
 * behind them, to a row view. unbind releases them again and may be called only once per binding.
 */
package com.zalvivio.pass.data.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;

public class VouchersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VouchersAdapter.ViewHolder target;

  @UiThread
  public VouchersAdapter$ViewHolder_ViewBinding(VouchersAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each call looks up the id under source and casts the view to the stated type; a missing view
    // fails with a message naming the field.
    target.itemVouchersMoneyTv = Utils.findRequiredViewAsType(source, R.id.item_vouchers_money_tv, "field 'itemVouchersMoneyTv'", TextView.class);
    target.itemVouchersTypeTv = Utils.findRequiredViewAsType(source, R.id.item_vouchers_type_tv, "field 'itemVouchersTypeTv'", TextView.class);
    target.itemVouchersDateTv = Utils.findRequiredViewAsType(source, R.id.item_vouchers_date_tv, "field 'itemVouchersDateTv'", TextView.class);
    target.itemVouchersRmbTv = Utils.findRequiredViewAsType(source, R.id.item_vouchers_rmb_tv, "field 'itemVouchersRmbTv'", TextView.class);
    // This is the only view typed as FrameLayout, because the adapter sets a background image on
    // it rather than text or a color.
    target.itemVouchersLayout = Utils.findRequiredViewAsType(source, R.id.item_vouchers_layout, "field 'itemVouchersLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VouchersAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw at the check above.
    this.target = null;

    target.itemVouchersMoneyTv = null;
    target.itemVouchersTypeTv = null;
    target.itemVouchersDateTv = null;
    target.itemVouchersRmbTv = null;
    target.itemVouchersLayout = null;
  }
}
