package com.altetro.banner.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The banner library's picture view (an ImageView, used as an image load target).
 */
public class ZYRadiusImageView extends AppCompatImageView {

    public ZYRadiusImageView(Context context) {
        super(context);
    }

    public ZYRadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
