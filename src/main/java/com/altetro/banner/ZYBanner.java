package com.altetro.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.altetro.banner.a.a_2;
import com.altetro.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture banner: shows its pictures one after another every delay, and reports a click with the
 * position of the picture shown.
 */
public class ZYBanner extends FrameLayout {
    private final ImageView imageView;
    private final List<String> images = new ArrayList<>();
    private ImageLoader loader;
    private a_2 listener;
    private d animation = d.a;
    private int style;
    private int gravity;
    private int delay = 2000;
    private int current;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % images.size());
            postDelayed(this, delay);
        }
    };

    public ZYBanner(Context context) {
        this(context, null);
    }

    public ZYBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(v -> {
            if (listener != null && !images.isEmpty()) listener.a(current);
        });
    }

    /** Indicator style. */
    public ZYBanner d(int style) {
        this.style = style;
        return this;
    }

    /** Indicator gravity. */
    public ZYBanner b(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ZYBanner a(d animation) {
        this.animation = animation;
        return this;
    }

    public ZYBanner a(ImageLoader loader) {
        this.loader = loader;
        return this;
    }

    public ZYBanner b(List<String> images) {
        this.images.clear();
        this.images.addAll(images);
        return this;
    }

    /** Time each picture shows, in milliseconds. */
    public ZYBanner a(int delay) {
        this.delay = delay;
        return this;
    }

    public ZYBanner a(a_2 listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the first picture and starts turning. */
    public ZYBanner a() {
        removeCallbacks(next);
        if (images.isEmpty()) return this;
        show(0);
        if (images.size() > 1) postDelayed(next, delay);
        return this;
    }

    /** Stops turning. */
    public void c() {
        removeCallbacks(next);
    }

    private void show(int position) {
        current = position;
        if (loader != null) loader.displayImage(getContext(), images.get(position), imageView);
    }
}
