/*
 * Binds ten views of the received-appointment screen into the activity's fields from a root view
 * and clears them again on unbind. None of the views get click listeners here, so unbind only
 * nulls the fields before handing off to the parent binding.
 */
package com.zalvivio.pass.ui.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalvivio.pass.R;
import com.zalvivio.pass.ui.base.AppBarActivity_ViewBinding;

public class AppointmentReciveActivity_ViewBinding extends AppBarActivity_ViewBinding {
  /**
   * Null after unbind; that is how a repeated unbind is caught.
   */
  private AppointmentReciveActivity target;

  @UiThread
  public AppointmentReciveActivity_ViewBinding(AppointmentReciveActivity target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointmentReciveActivity_ViewBinding(AppointmentReciveActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing or holds
    // another class; statusText is not looked up here and stays null.
    target.mCover = Utils.findRequiredViewAsType(source, R.id.activity_my_journey_detail_iv_cover, "field 'mCover'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.activity_my_journey_detail_tv_name, "field 'mName'", TextView.class);
    target.carLicense = Utils.findRequiredViewAsType(source, R.id.activity_my_journey_detail_tv_car_license_tag, "field 'carLicense'", TextView.class);
    target.carRb = Utils.findRequiredViewAsType(source, R.id.activity_my_journey_detail_rb, "field 'carRb'", RatingBar.class);
    target.appointmentTime = Utils.findRequiredViewAsType(source, R.id.activity_my_journey_detail_tv_time_appointment, "field 'appointmentTime'", TextView.class);
    target.startPoint = Utils.findRequiredViewAsType(source, R.id.activity_my_journey_detail_tv_start_point, "field 'startPoint'", TextView.class);
    target.endPoint = Utils.findRequiredViewAsType(source, R.id.activity_my_journey_detail_tv_end_point, "field 'endPoint'", TextView.class);
    // contactTel and cancel are only stored here; the activity sets their click listeners later in
    // initData, so this binding has no listeners to remove.
    target.contactTel = Utils.findRequiredViewAsType(source, R.id.activity_my_journey_detail_iv_contact, "field 'contactTel'", ImageView.class);
    target.cominfo = Utils.findRequiredViewAsType(source, R.id.com_info, "field 'cominfo'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.activity_setting_bt_cancel_order, "field 'cancel'", Button.class);
  }

  @Override
  public void unbind() {
    AppointmentReciveActivity target = this.target;
    // A second call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
    target.mName = null;
    target.carLicense = null;
    target.carRb = null;
    target.appointmentTime = null;
    target.startPoint = null;
    target.endPoint = null;
    target.contactTel = null;
    target.cominfo = null;
    target.cancel = null;

    // Parent bindings are cleared after this class's own fields.
    super.unbind();
  }
}
