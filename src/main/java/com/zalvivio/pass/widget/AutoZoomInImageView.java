package com.zalvivio.pass.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * Background image that slowly zooms in from its centre.
 */
public class AutoZoomInImageView extends ImageView {
    public AutoZoomInImageView(Context context) {
        super(context);
    }

    public AutoZoomInImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        setScaleType(ScaleType.CENTER_CROP);
    }

    /** Zooms from full size by the given extra scale (1.0 = twice the size) over the duration. */
    public void startZoomIn(float scaleDelta, long duration) {
        ScaleAnimation zoom = new ScaleAnimation(1f, 1f + scaleDelta, 1f, 1f + scaleDelta,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        zoom.setDuration(duration);
        zoom.setFillAfter(true);
        startAnimation(zoom);
    }
}
