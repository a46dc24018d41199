/*
 * Connects InviCode_Activity to its layout. It looks up the code field and both buttons under a
 * root view, stores them in the activity's fields and sends clicks on either button to the
 * activity's onClick. unbind reverses this once: it clears the fields and listeners and then hands
 * off to the parent binding.
 */
package com.zalvivio.pass.ui.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;
import com.zalvivio.pass.ui.base.AppBarActivity_ViewBinding;

public class InviCode_Activity_ViewBinding extends AppBarActivity_ViewBinding {
  /**
   * Holds the activity until unbind; a null value means the bindings are already cleared.
   */
  private InviCode_Activity target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View sureButtonView;

  private View jumpButtonView;

  @UiThread
  public InviCode_Activity_ViewBinding(InviCode_Activity target) {
    // Binding against the window's decor view lets the lookups find any view in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviCode_Activity_ViewBinding(final InviCode_Activity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A required lookup fails when the id is absent or the view has the wrong type; the quoted
    // text names the field in that failure.
    target.activityLoginInviTelNumber = Utils.findRequiredViewAsType(source, R.id.activity_login_invi_tel_number, "field 'activityLoginInviTelNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_login_bt_sure, "field 'activityLoginBtSure' and method 'onClick'");
    target.activityLoginBtSure = Utils.castView(view, R.id.activity_login_bt_sure, "field 'activityLoginBtSure'", Button.class);
    sureButtonView = view;
    // The debouncing listener filters rapid repeated taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_bt_jump, "field 'activityLoginBtJump' and method 'onClick'");
    target.activityLoginBtJump = Utils.castView(view, R.id.activity_login_bt_jump, "field 'activityLoginBtJump'", TextView.class);
    jumpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    InviCode_Activity target = this.target;
    // A second unbind is rejected instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityLoginInviTelNumber = null;
    target.activityLoginBtSure = null;
    target.activityLoginBtJump = null;

    // Removing the listeners stops the views from keeping a reference to the activity.
    sureButtonView.setOnClickListener(null);
    sureButtonView = null;
    jumpButtonView.setOnClickListener(null);
    jumpButtonView = null;

    super.unbind();
  }
}
