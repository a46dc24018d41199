/*
 * Draws three concentric rings whose phase follows a repeating two-second animation from 0 to 1.
 * Each frame stores the animated value and invalidates the view. onDraw spaces the rings a third
 * of a cycle apart, so each ring grows from the centre to half the view's smaller side while
 * fading out.
 */
package com.zalvivio.pass.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings spreading from the centre while a call waits for a driver; start() and stop() run it.
 */
public class RippleView extends View {
    private static final int RINGS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float progress;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFAB27);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void start() {
        // The guard keeps a second start from restarting the cycle partway through.
        if (!animator.isStarted()) animator.start();
    }

    public void stop() {
        animator.cancel();
        // After cancel the animator is no longer started, so the redraw requested here paints
        // nothing.
        progress = 0;
        invalidate();
    }

    public boolean isRunning() {
        return animator.isStarted();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!animator.isStarted()) return;
        float max = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RINGS; i++) {
            // At progress 0.5 the phases are 0.5, 0.83 and 0.17, which give alphas 127, 42 and 212
            // and radii of those fractions of max.
            float f = (progress + i / (float) RINGS) % 1f;
            paint.setAlpha((int) (255 * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * f, paint);
        }
    }
}
