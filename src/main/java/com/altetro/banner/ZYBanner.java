/*
 * Shows a list of images as swipeable pages in a ViewPager that fills this layout, and turns to
 * the next page on a timer. The setters only store values and return this for chaining. a() then
 * installs an adapter that builds one centre-cropped ImageView per page, drawn by the loader, and
 * starts the turn runnable on the main-thread handler. The runnable reposts itself every delay
 * milliseconds while running is set, wrapping from the last page to the first, and c() clears the
 * flag and removes pending posts.
 */
package com.altetro.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.altetro.banner.a.a_2;
import com.altetro.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: pages of images drawn by the loader, turned every delay milliseconds once started;
 * a click reports the page's position.
 */
public class ZYBanner extends FrameLayout {
    private final ViewPager pager;
    /**
     * Bound to the main looper, so turn runs on the UI thread, where the pager may be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> images = new ArrayList<>();
    private ImageLoader loader;
    private a_2 listener;
    private int delay = 2000;
    private int style, indicatorGravity;
    private d animation = d.a;
    private boolean running;

    /**
     * Re-posts itself after each turn, so one post keeps the cycle going. With fewer than two
     * images it returns without re-posting, and the cycle stays stopped until a() is called again.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!running || images.size() < 2) return;
            // Wraps to page 0 after the last: with 3 images, page 2 goes to (2 + 1) % 3 = 0.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            handler.postDelayed(this, delay);
        }
    };

    public ZYBanner(Context context) {
        this(context, null);
    }

    public ZYBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Indicator style. */
    public ZYBanner d(int style) {
        this.style = style;
        return this;
    }

    /** Indicator gravity. */
    public ZYBanner b(int gravity) {
        this.indicatorGravity = gravity;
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

    /**
     * Copies the elements into the banner's own list, so later changes to the caller's list are
     * not seen here.
     */
    public ZYBanner b(List<?> images) {
        this.images.clear();
        this.images.addAll(images);
        return this;
    }

    /** Milliseconds between pages. */
    public ZYBanner a(int delay) {
        this.delay = delay;
        return this;
    }

    public ZYBanner a(a_2 listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the images and starts turning the pages. */
    public ZYBanner a() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Without a loader the page stays an empty ImageView.
                if (loader != null) loader.displayImage(container.getContext(), images.get(position), image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the adapter position captured when the page was built, which
                        // is also the page's index into images.
                        if (listener != null) listener.a(position);
                    }
                });
                // ViewPager expects instantiateItem to add the view itself; the returned view is
                // the key that isViewFromObject compares against.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        running = true;
        // Removing first keeps a second call to a() from leaving two chains of turn posts running,
        // which would turn pages twice as often.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, delay);
        return this;
    }

    /** Stops turning the pages. */
    public void c() {
        running = false;
        handler.removeCallbacks(turn);
    }

    public int getCount() {
        return images.size();
    }
}
