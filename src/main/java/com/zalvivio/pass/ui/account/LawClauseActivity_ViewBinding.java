/*
 * Binds the law clause list view in LawClauseActivity to its field and clears it on unbind, then
 * hands off to the parent binding for the shared app bar views.
 */
package com.zalvivio.pass.ui.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.zalvivio.pass.R;
import com.zalvivio.pass.ui.base.AppBarActivity_ViewBinding;

public class LawClauseActivity_ViewBinding extends AppBarActivity_ViewBinding {
  private LawClauseActivity target;

  @UiThread
  public LawClauseActivity_ViewBinding(LawClauseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LawClauseActivity_ViewBinding(LawClauseActivity target, View source) {
    super(target, source);

    this.target = target;

    // The list view is required, so a layout without this id makes binding fail.
    target.lawLv = Utils.findRequiredViewAsType(source, R.id.activity_law_clause_lv_law, "", ListView.class);
  }

  @Override
  public void unbind() {
    LawClauseActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lawLv = null;

    super.unbind();
  }
}
