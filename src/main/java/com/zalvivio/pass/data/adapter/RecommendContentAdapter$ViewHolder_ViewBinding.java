/*
 * Fills the title and content TextView fields of a RecommendContentAdapter.ViewHolder from a row
 * view, and clears them again in unbind, which may run only once per binding.
 */
package com.zalvivio.pass.data.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;

public class RecommendContentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecommendContentAdapter.ViewHolder target;

  @UiThread
  public RecommendContentAdapter$ViewHolder_ViewBinding(RecommendContentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to TextView, failing with a
    // message that names the field if the view is absent.
    target.itemRecommendTitleTv = Utils.findRequiredViewAsType(source, R.id.item_recommend_title_tv, "field 'itemRecommendTitleTv'", TextView.class);
    target.itemRecommendContentTv = Utils.findRequiredViewAsType(source, R.id.item_recommend_content_tv, "field 'itemRecommendContentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendContentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind reaches the check above and throws.
    this.target = null;

    target.itemRecommendTitleTv = null;
    target.itemRecommendContentTv = null;
  }
}
