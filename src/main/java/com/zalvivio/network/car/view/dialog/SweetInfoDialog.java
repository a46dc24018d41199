/*
 * Shows a title, a hint and cancel and confirm buttons, and animates the content in each time the
 * dialog starts. Text setters store their value and write it to the view only once views are
 * bound. onCreate replays the stored values after binding, so texts may be set before or after
 * show(). Button clicks arrive through the binding class and are passed to the two listeners. The
 * hide animation's end handler removes the content and then cancels or dismisses depending on
 * cancelOnAnimEnd.
 */
package com.zalvivio.network.car.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvivio.network.car.util.AnimationLoader;
import com.zalvivio.pass.R;

/**
 * Description: 信息带确认和取消对话框
 */
public class SweetInfoDialog extends Dialog {
    @BindView(R.id.tv_dialog_title)
    TextView tvDialogTitle;
    @BindView(R.id.tv_dialog_hint)
    TextView tvDialogHint;
    @BindView(R.id.tv_dialog_cancel_btn)
    TextView tvDialogCancelBtn;
    @BindView(R.id.tv_dialog_confirm_btn)
    TextView tvDialogConfirmBtn;

    private String title;
    private String hint;
    private String cancelText;
    private String confirmText;
    /**
     * Chooses between Dialog.cancel and Dialog.dismiss once the hide animation ends.
     */
    private boolean cancelOnAnimEnd;

    private View contentView;
    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;
    private Animation alphaAnimation;

    private ButtonClickListener cancelClickListener;
    private ButtonClickListener confirmClickListener;

    public void setCancelClickListener(ButtonClickListener listener) {
        this.cancelClickListener = listener;
    }

    public void setConfirmClickListener(ButtonClickListener listener) {
        this.confirmClickListener = listener;
    }

    public SweetInfoDialog(Context context) {
        super(context, R.style.alert_dialog);
        // The back key cancels the dialog, but touches outside the window do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        // Both resources must load as an AnimationSet, or the cast throws ClassCastException.
        showAnimation = (AnimationSet) AnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        hideAnimation = (AnimationSet) AnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The content is hidden at once, and the close is posted so it runs after this
                // animation callback has returned.
                contentView.setVisibility(View.GONE);
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelOnAnimEnd) {
                            // The .super form calls Dialog's own cancel and dismiss directly,
                            // skipping any override in this class.
                            SweetInfoDialog.super.cancel();
                        } else {
                            SweetInfoDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        alphaAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                // Alpha is one minus the interpolated time: 0.25 gives 0.75, and the end value 1
                // leaves the window fully transparent after the 120 ms duration.
                layoutParams.alpha = 1.0f - interpolatedTime;
                getWindow().setAttributes(layoutParams);
            }
        };
        alphaAnimation.setDuration(120);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sweet_info_dialog);
        ButterKnife.bind(this);

        // contentView is the window's content frame, used by the show animation and the hide end
        // handler. onStart depends on it, relying on Dialog running onCreate before the first
        // onStart.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);

        setTitleText(title);
        setHintText(hint);
        setCancelButtonText(cancelText);
        setConfirmButtonText(confirmText);
    }

    @Override
    protected void onStart() {
        // Runs on every show, so the entry animation replays each time.
        contentView.startAnimation(showAnimation);
    }

    public SweetInfoDialog setTitleText(String title) {
        this.title = title;
        // Before onCreate the view is still null, so only the stored value changes. A null text is
        // stored but leaves the view's current text in place. The other three setters follow the
        // same rule.
        if (tvDialogTitle != null) {
            if (this.title != null) tvDialogTitle.setText(title);
        }
        return this;
    }

    public SweetInfoDialog setHintText(String hint) {
        this.hint = hint;
        if (tvDialogHint != null) {
            if (this.hint != null) tvDialogHint.setText(hint);
        }
        return this;
    }

    public SweetInfoDialog setCancelButtonText(String cancelText) {
        this.cancelText = cancelText;
        if (tvDialogCancelBtn != null) {
            if (this.cancelText != null) tvDialogCancelBtn.setText(cancelText);
        }
        return this;
    }

    public SweetInfoDialog setConfirmButtonText(String confirmText) {
        this.confirmText = confirmText;
        if (tvDialogConfirmBtn != null) {
            if (this.confirmText != null) tvDialogConfirmBtn.setText(confirmText);
        }
        return this;
    }

    @OnClick({R.id.tv_dialog_cancel_btn, R.id.tv_dialog_confirm_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_cancel_btn: {
                // Cancel closes the dialog before notifying its listener, while confirm only
                // notifies, so the dialog stays open unless that listener closes it.
                dismiss();
                if (cancelClickListener != null) {
                    cancelClickListener.onAction();
                }
            }
            break;

            case R.id.tv_dialog_confirm_btn: {
                if (confirmClickListener != null) {
                    confirmClickListener.onAction();
                }
            }
            break;
        }
    }

    public interface ButtonClickListener {
        /**
         * Called with no arguments after the matching button is clicked.
         */
        void onAction();
    }

}
