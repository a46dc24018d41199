/*
 * Binds and releases the three row views of a PoiHolder. The constructor looks up the row
 * container and the two text views by id inside the given row view, and fails if any is missing or
 * has the wrong type. unbind sets those fields back to null, so the row no longer holds them.
 */
package com.zalvivio.pass.ui.map;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;

public final class MapPoiSearchActivity$PoiHolder_ViewBinding implements Unbinder {
  private MapPoiSearchActivity.PoiHolder target;

  @UiThread
  public MapPoiSearchActivity$PoiHolder_ViewBinding(MapPoiSearchActivity.PoiHolder target,
      View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    target.roadNameView = Utils.findRequiredViewAsType(source, R.id.road_name, "field 'roadNameView'", TextView.class);
    target.districtNameView = Utils.findRequiredViewAsType(source, R.id.district_name, "field 'districtNameView'", TextView.class);
  }

  @Override
  public void unbind() {
    MapPoiSearchActivity.PoiHolder target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.roadNameView = null;
    target.districtNameView = null;
  }
}
