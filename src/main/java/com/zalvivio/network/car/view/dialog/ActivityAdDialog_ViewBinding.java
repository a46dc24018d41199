/*
 * Assigns the dialog's banner, countdown text and close button fields by looking up their ids
 * under a root view, and clears them again on unbind. The one-argument constructor searches the
 * window's decor view, while ActivityAdDialog binds through its inflated layout view instead.
 */
package com.zalvivio.network.car.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;
import com.altetro.banner.ZYBanner;

public class ActivityAdDialog_ViewBinding implements Unbinder {

    private ActivityAdDialog target;

    @UiThread
    public ActivityAdDialog_ViewBinding(ActivityAdDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityAdDialog_ViewBinding(ActivityAdDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and the message
        // names the field.
        target.zyBanner = Utils.findRequiredViewAsType(source, R.id.zy_banner, "field 'zyBanner'", ZYBanner.class);
        target.adDialogCountDownTv = Utils.findRequiredViewAsType(source, R.id.adDialogCountDownTv, "field 'adDialogCountDownTv'", AppCompatTextView.class);
        target.adDialogCloseBtn = Utils.findRequiredViewAsType(source, R.id.adDialogCloseBtn, "field 'adDialogCloseBtn'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityAdDialog target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.zyBanner = null;
        target.adDialogCountDownTv = null;
        target.adDialogCloseBtn = null;
    }
}
