/*
 * Shows a non-cancelable, centred loading dialog with two images that move while it is visible:
 * one spins and one bobs up and down. The constructor inflates the layout, binds the two ImageView
 * fields through ButterKnife and prepares both animations. show starts the animations and dismiss
 * clears them, so the images only move while the dialog is on screen.
 */
package com.zalvivio.pass.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvivio.pass.R;

public class LoadingDialog extends Dialog {


    /**
     * Both fields are filled by ButterKnife.bind in initView; each id must exist in
     * layout_dialog_loading or binding throws.
     */
    @BindView(R.id.iv_launch_loading)
    protected ImageView running;
    @BindView(R.id.layout_dialog_loading_spring_car)
    protected ImageView spring;
    Animation rotateAnimation;
    Animation translateAnimation;
    public LoadingDialog(Context context) {
        this(context, R.style.myDialogStytle);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
        initAnimations();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_loading, null);
        // Neither the back key nor an outside tap closes it, so the caller must call dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(view);
        WindowManager.LayoutParams wm = getWindow().getAttributes();
        wm.gravity = Gravity.CENTER;
        getWindow().setAttributes(wm);
        // Runs after setContentView so that the bound views belong to the dialog's content.
        ButterKnife.bind(this, view);
    }

    private void initAnimations() {
        // One full turn around the image's own centre every 2000 ms, repeated without end.
        rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(2000);


        // Moves the image from 5 px above its place to 5 px below and back, 200 ms each way, for a
        // steady bounce.
        translateAnimation = new TranslateAnimation(0, 0, -5, 5);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setDuration(200);

        // Linear timing keeps the spin at an even speed, with no slowdown at each turn.
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);
        translateAnimation.setInterpolator(linearInterpolator);
    }

    @Override
    public void show() {
        super.show();
        // Animations start only after super.show has put the dialog on screen.
        running.startAnimation(rotateAnimation);
        spring.startAnimation(translateAnimation);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        running.clearAnimation();
        spring.clearAnimation();
    }
}
