// Stand-in for the marquee view library's view (com.gongwen.marqueen.MarqueeView; the library is not
// served): shows the factory's views one at a time, turning to the next every 3 s once flipping.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewAnimator;

public class MarqueeView extends ViewAnimator {
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            showNext();
            postDelayed(this, 3000);
        }
    };

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMarqueeFactory(SimpleMF<?> factory) {
        removeAllViews();
        for (View view : factory.getMarqueeViews()) {
            addView(view);
        }
    }

    public void startFlipping() {
        removeCallbacks(turn);
        postDelayed(turn, 3000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(turn);
    }
}
