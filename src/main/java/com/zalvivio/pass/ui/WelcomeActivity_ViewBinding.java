/*
 * Binds WelcomeActivity's three splash views. The one-argument constructor uses the window decor
 * view as the root; the other looks up the outset and end images as ImageView and the road
 * background as a plain View, each required to exist in source. unbind nulls those fields, and
 * because it clears target first, a second call throws.
 */
package com.zalvivio.pass.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
        this.target = target;

        target.imgOutset = Utils.findRequiredViewAsType(source, R.id.img_welcome_outset, "field 'imgOutset'", ImageView.class);
        // Looked up without a cast, since the field only needs View for its translate animation.
        target.viewRoad = Utils.findRequiredView(source, R.id.v_bg, "field 'viewRoad'");
        target.imgEnd = Utils.findRequiredViewAsType(source, R.id.img_welcome_end, "field 'imgEnd'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WelcomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgOutset = null;
        target.viewRoad = null;
        target.imgEnd = null;
    }
}
