/*
 * Wires a PersonInfoActivity to its layout. The constructor looks up five display views and stores
 * them in the activity's fields, then gives four row views click handlers that all forward to the
 * activity's single click(View) method. unbind reverses this: it clears the activity's fields and
 * detaches the listeners before the parent binding unbinds. Every lookup is required, so binding
 * throws if the layout lacks one of these ids, and unbind may succeed only once per binding.
 */
package com.zalvivio.pass.ui.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;
import com.zalvivio.pass.ui.base.AppBarActivity_ViewBinding;

public class PersonInfoActivity_ViewBinding extends AppBarActivity_ViewBinding {
  /**
   * Held only so unbind can reach the activity; it is set to null by unbind, which is how a
   * repeated unbind is detected.
   */
  private PersonInfoActivity activity;

  /**
   * Kept only so unbind can remove this row's listener; the other three row fields serve the same
   * purpose.
   */
  private View nickNameView;

  private View genderView;

  private View ageView;

  private View coverView;

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity activity) {
    // The window's decor view is used as the lookup root, so the ids are searched across the whole
    // window.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActivity_ViewBinding(final PersonInfoActivity activity, View source) {
    // The parent binds its views first; unbind reverses this by calling the parent last.
    super(activity, source);

    this.activity = activity;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // text names the target in that error.
    activity.mCover = Utils.findRequiredViewAsType(source, R.id.activity_person_info_iv_cover, "field 'mCover'", ImageView.class);
    activity.nickName = Utils.findRequiredViewAsType(source, R.id.activity_person_info_tv_nick_name, "field 'nickName'", TextView.class);
    activity.mAge = Utils.findRequiredViewAsType(source, R.id.activity_person_info_tv_age, "field 'mAge'", TextView.class);
    activity.mGender = Utils.findRequiredViewAsType(source, R.id.activity_person_info_tv_gender, "field 'mGender'", TextView.class);
    activity.mTelNumber = Utils.findRequiredViewAsType(source, R.id.activity_person_info_tv_tel, "field 'mTelNumber'", TextView.class);
    View view;
    // All four rows share one handler, and activity.click tells them apart by the clicked view's
    // id.
    view = Utils.findRequiredView(source, R.id.activity_person_info_rl_nick_name, "method 'click'");
    nickNameView = view;
    // The debouncing listener ignores a tap that arrives before the previous debounced click has
    // been reset on the main thread, so a double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_person_info_rl_gender, "method 'click'");
    genderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_person_info_rl_age, "method 'click'");
    ageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_person_info_rl_cover, "method 'click'");
    coverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PersonInfoActivity activity = this.activity;
    // A second call finds the field already null and throws, so callers must unbind exactly once.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mCover = null;
    activity.nickName = null;
    activity.mAge = null;
    activity.mGender = null;
    activity.mTelNumber = null;

    // Clearing the listeners stops the views from holding the anonymous handlers, which capture
    // the activity.
    nickNameView.setOnClickListener(null);
    nickNameView = null;
    genderView.setOnClickListener(null);
    genderView = null;
    ageView.setOnClickListener(null);
    ageView = null;
    coverView.setOnClickListener(null);
    coverView = null;

    super.unbind();
  }
}
