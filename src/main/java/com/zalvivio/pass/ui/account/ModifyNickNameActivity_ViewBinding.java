/*
 * Binds the nickname EditText into ModifyNickNameActivity and routes taps on the save button to
 * its click(View) through a debouncing listener. When no source is given, the window's decor view
 * is the lookup root. unbind() reverses both and may run only once.
 */
package com.zalvivio.pass.ui.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;
import com.zalvivio.pass.ui.base.AppBarActivity_ViewBinding;

public class ModifyNickNameActivity_ViewBinding extends AppBarActivity_ViewBinding {
  private ModifyNickNameActivity target;

  /**
   * The save button has no activity field and is held only so unbind() can detach its listener.
   */
  private View saveView;

  @UiThread
  public ModifyNickNameActivity_ViewBinding(ModifyNickNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyNickNameActivity_ViewBinding(final ModifyNickNameActivity target, View source) {
    super(target, source);

    this.target = target;

    // The lookup throws if the id is missing or the view is not an EditText, naming the field in
    // the error.
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.activity_modify_nick_name_ev_name, "field 'mNickName'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.activity_modify_nick_name_bt_save, "method 'click'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyNickNameActivity target = this.target;
    // Clearing target first makes any later unbind() call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNickName = null;

    saveView.setOnClickListener(null);
    saveView = null;

    super.unbind();
  }
}
