/*
 * Binds the single name TextView of a WalletAdapter.ViewHolder to a row view and clears it on
 * unbind, which throws if called a second time.
 */
package com.zalvivio.pass.data.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;

public class WalletAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WalletAdapter.ViewHolder target;

  @UiThread
  public WalletAdapter$ViewHolder_ViewBinding(WalletAdapter.ViewHolder target, View source) {
    this.target = target;

    // Finds the TextView by id under source and casts it, failing with a message that names the
    // field if it is missing.
    target.itemWalletNameTv = Utils.findRequiredViewAsType(source, R.id.item_wallet_name_tv, "field 'itemWalletNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemWalletNameTv = null;
  }
}
