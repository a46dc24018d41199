package com.zalvivio.network.car.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;

/**
 * Binds the four text views of SweetInfoDialog and routes both button clicks to its onClick.
 */
public class SweetInfoDialog_ViewBinding implements Unbinder {

    private SweetInfoDialog target;

    private View cancelBtnView;
    private View confirmBtnView;

    @UiThread
    public SweetInfoDialog_ViewBinding(SweetInfoDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SweetInfoDialog_ViewBinding(final SweetInfoDialog target, View source) {
        this.target = target;

        View view;
        target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
        target.tvDialogHint = Utils.findRequiredViewAsType(source, R.id.tv_dialog_hint, "field 'tvDialogHint'", TextView.class);
        // One lookup serves both the field and the click handler, so the error message names both.
        view = Utils.findRequiredView(source, R.id.tv_dialog_cancel_btn, "field 'tvDialogCancelBtn' and method 'onClick'");
        target.tvDialogCancelBtn = Utils.castView(view, R.id.tv_dialog_cancel_btn, "field 'tvDialogCancelBtn'", TextView.class);
        // Keeps the button view so unbind can remove its listener.
        cancelBtnView = view;
        // The debouncing listener ignores a click that arrives before the main thread re-enables
        // clicks, so a double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_dialog_confirm_btn, "field 'tvDialogConfirmBtn' and method 'onClick'");
        target.tvDialogConfirmBtn = Utils.castView(view, R.id.tv_dialog_confirm_btn, "field 'tvDialogConfirmBtn'", TextView.class);
        confirmBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SweetInfoDialog target = this.target;
        // Bindings can be cleared only once. A second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDialogTitle = null;
        target.tvDialogHint = null;
        target.tvDialogCancelBtn = null;
        target.tvDialogConfirmBtn = null;

        // Removing the listeners drops the views' references to the dialog.
        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;
        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
    }
}
