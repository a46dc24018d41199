/*
 * Binds LoginActivity's views by resource id into its fields and routes taps on four of them to
 * its single click(View) method, which tells them apart by the view passed in. The two-argument
 * constructor does all lookups against a source view, and the one-argument form uses the window's
 * decor view. Views that carry a listener are also kept here so unbind() can detach them. unbind()
 * may run only once, and after it the activity's bound fields are null.
 */
package com.zalvivio.pass.ui.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;
import com.zalvivio.pass.ui.base.AppBarActivity_ViewBinding;
import com.zalvivio.pass.widget.AutoZoomInImageView;

public class LoginActivity_ViewBinding extends AppBarActivity_ViewBinding {
  /**
   * Set in the constructor and cleared first in unbind(), so it also marks whether the bindings
   * have already been released.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind() can remove the click listeners; dealView has no matching activity field.
   */
  private View authCodeGetView;
  private View authCodeFaView;
  private View loginView;
  private View dealView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws if the id is missing or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.activity_login_et_tel_number, "field 'mAccount'", EditText.class);
    target.mAuthCode = Utils.findRequiredViewAsType(source, R.id.activity_login_et_auth_code, "field 'mAuthCode'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.activity_login_tv_auth_code_get, "field 'mAuthCodeGet' and method 'click'");
    target.mAuthCodeGet = Utils.castView(view, R.id.activity_login_tv_auth_code_get, "field 'mAuthCodeGet'", TextView.class);
    authCodeGetView = view;
    // The debouncing listener drops taps that arrive before it re-enables, so a quick double tap
    // reaches click() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_tv_auth_code_fa, "field 'mAuthCodeFa' and method 'click'");
    target.mAuthCodeFa = Utils.castView(view, R.id.activity_login_tv_auth_code_fa, "field 'mAuthCodeFa'", TextView.class);
    authCodeFaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mServiceDeal = Utils.findRequiredViewAsType(source, R.id.activity_login_cb_deal, "field 'mServiceDeal'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.activity_login_bt_login, "field 'mLogin' and method 'click'");
    target.mLogin = Utils.castView(view, R.id.activity_login_bt_login, "field 'mLogin'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.aziv = Utils.findRequiredViewAsType(source, R.id.activity_login_aziv_bg, "field 'aziv'", AutoZoomInImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_login_tv_deal, "method 'click'");
    dealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind() fails here rather than dereferencing the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccount = null;
    target.mAuthCode = null;
    target.mAuthCodeGet = null;
    target.mAuthCodeFa = null;
    target.mServiceDeal = null;
    target.mLogin = null;
    target.aziv = null;

    authCodeGetView.setOnClickListener(null);
    authCodeGetView = null;
    authCodeFaView.setOnClickListener(null);
    authCodeFaView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    dealView.setOnClickListener(null);
    dealView = null;

    // The parent's bindings are released last, after this class's own fields.
    super.unbind();
  }
}
