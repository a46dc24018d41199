/*
 * Binds MyJourneyActivity's pager, tab layout and delete button into its fields and routes taps on
 * the delete button to its click(View) through a debouncing listener. The one-argument constructor
 * looks the views up from the window's decor view. unbind() nulls the three fields, detaches the
 * listener and then releases the parent's bindings; calling it twice throws.
 */
package com.zalvivio.pass.ui.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;
import com.zalvivio.pass.ui.base.AppBarActivity_ViewBinding;
import com.zalvivio.pass.widget.SViewPager;
import com.flyco.tablayout.SlidingTabLayout;

public class MyJourneyActivity_ViewBinding extends AppBarActivity_ViewBinding {
  private MyJourneyActivity target;

  /**
   * The same view as deleteBt, kept here so unbind() can remove its listener after the activity
   * field is nulled.
   */
  private View deleteView;

  @UiThread
  public MyJourneyActivity_ViewBinding(MyJourneyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyJourneyActivity_ViewBinding(final MyJourneyActivity target, View source) {
    super(target, source);

    this.target = target;

    // A missing id or a view of another type makes these lookups throw, naming the field in the
    // message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_my_journey_svp, "field 'viewPager'", SViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_my_journey_stl, "field 'tabLayout'", SlidingTabLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.activity_my_journey_bt_delete, "field 'deleteBt' and method 'click'");
    target.deleteBt = Utils.castView(view, R.id.activity_my_journey_bt_delete, "field 'deleteBt'", Button.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyJourneyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.deleteBt = null;

    deleteView.setOnClickListener(null);
    deleteView = null;

    super.unbind();
  }
}
