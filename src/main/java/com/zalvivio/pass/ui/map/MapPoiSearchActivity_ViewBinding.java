/*
 * Connects MapPoiSearchActivity's views and handlers after the base binding. It finds the list and
 * the address box by id, and forwards every text change in the box to onPoiTextChange. Taps on the
 * cancel and arrow views go to their handlers through debounced click listeners. The views and the
 * watcher are kept in fields so that unbind can detach exactly these listeners and null the
 * activity's fields before the base class releases its own.
 */
package com.zalvivio.pass.ui.map;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;
import com.zalvivio.pass.ui.base.AppBarActivity_ViewBinding;

public class MapPoiSearchActivity_ViewBinding extends AppBarActivity_ViewBinding {
  private MapPoiSearchActivity target;

  private View poiSearchView;

  private TextWatcher poiTextWatcher;

  private View cancelView;

  private View rightArrowView;

  @UiThread
  public MapPoiSearchActivity_ViewBinding(MapPoiSearchActivity target) {
    // The window's decor view is the search root, so the ids are looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapPoiSearchActivity_ViewBinding(final MapPoiSearchActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.common_address, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.poi_search_address, "field 'poiSearchAddressView' and method 'onPoiTextChange'");
    target.poiSearchAddressView = Utils.castView(view, R.id.poi_search_address, "field 'poiSearchAddressView'", EditText.class);
    poiSearchView = view;
    // Only onTextChanged is forwarded; the other two callbacks do nothing.
    poiTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPoiTextChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(poiTextWatcher);
    view = Utils.findRequiredView(source, R.id.poi_search_cancel, "method 'onCancelPoiClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelPoiClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_arrow, "method 'onLeftArrowClick'");
    rightArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftArrowClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MapPoiSearchActivity target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.poiSearchAddressView = null;

    ((TextView) poiSearchView).removeTextChangedListener(poiTextWatcher);
    poiTextWatcher = null;
    poiSearchView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    rightArrowView.setOnClickListener(null);
    rightArrowView = null;

    super.unbind();
  }
}
