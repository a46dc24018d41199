package com.zalvivio.pass;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A finger on the screen: touches go to the window at a view's real place, so a view of 0 px or off screen can't be hit. */
public final class TapSupport {
    private TapSupport() {
    }

    /** Where the view shows in its window, after the layout pass; fails unless it has a size and lies within the window. */
    private static Rect shown(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        Rect r = new Rect();
        View root = view.getRootView();
        assertTrue("not shown: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(r));
        assertTrue("outside the window: " + r, r.left >= 0 && r.top >= 0 && r.right <= root.getWidth() && r.bottom <= root.getHeight());
        return r;
    }

    private static void touch(View root, long down, int action, float x, float y) {
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Taps the middle of the view. */
    public static void tap(View view) {
        Rect r = shown(view);
        long down = SystemClock.uptimeMillis();
        touch(view.getRootView(), down, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY());
        touch(view.getRootView(), down, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger leftwards across the view's middle, from near its right end to near its left end. */
    public static void swipeLeft(View view) {
        Rect r = shown(view);
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        touch(root, down, MotionEvent.ACTION_DOWN, r.right - 10, r.exactCenterY());
        for (int x = r.right - 40; x > r.left + 10; x -= 30) touch(root, down, MotionEvent.ACTION_MOVE, x, r.exactCenterY());
        touch(root, down, MotionEvent.ACTION_UP, r.left + 10, r.exactCenterY());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
