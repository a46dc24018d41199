/*
 * Binds HomeActivity's slide menu: the one-argument constructor uses the window decor view as the
 * root, the other looks up new_slide_menu as an XCSlideMenu after the parent bindings, and unbind
 * clears that field before unbinding the parent.
 */
package com.zalvivio.pass.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.zalvivio.frame1.ui.XCSlideMenu;
import com.zalvivio.pass.R;
import com.zalvivio.pass.ui.base.AppBarActivity_ViewBinding;

public class HomeActivity_ViewBinding extends AppBarActivity_ViewBinding {
    private HomeActivity target;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        super(target, source);
        this.target = target;
        target.newSlideMeny = Utils.findRequiredViewAsType(source, R.id.new_slide_menu, "field 'newSlideMeny'", XCSlideMenu.class);
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.newSlideMeny = null;

        super.unbind();
    }
}
