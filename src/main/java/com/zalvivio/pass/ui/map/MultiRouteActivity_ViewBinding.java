/*
 * Binds MultiRouteActivity's map container, route container and map view by id, failing through
 * findRequiredViewAsType when a view is missing or of the wrong type, and clears them again on
 * unbind.
 */
package com.zalvivio.pass.ui.map;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.zalvivio.pass.R;
import com.zalvivio.pass.ui.base.AppBarActivity_ViewBinding;

/**
 * @Description: 多路线规划页面 ViewBinding
 */

public class MultiRouteActivity_ViewBinding extends AppBarActivity_ViewBinding {
    private MultiRouteActivity target;

    @UiThread
    public MultiRouteActivity_ViewBinding(MultiRouteActivity target) {
        // Binds against the window's decor view, so the content layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MultiRouteActivity_ViewBinding(MultiRouteActivity target, View source) {
        super(target, source);
        this.target = target;
        target.mapContainerLayout = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mapContainerLayout'", RelativeLayout.class);
        target.routeContainerLayout = Utils.findRequiredViewAsType(source, R.id.route_container, "field 'routeContainerLayout'", RelativeLayout.class);
        target.mapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapView'", MapView.class);
    }

    @Override
    public void unbind() {
        MultiRouteActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mapContainerLayout = null;
        target.routeContainerLayout = null;
        target.mapView = null;
        super.unbind();
    }
}
