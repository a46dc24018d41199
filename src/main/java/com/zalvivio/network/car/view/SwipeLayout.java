package com.zalvivio.network.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row that slides its front child (the last one) to the left to reveal the menu behind it (the
 * first child, e.g. a delete button, put at the row's end), which shows only while open. A left swipe
 * opens it, a right swipe or {@link #close()} shuts it.
 */
public class SwipeLayout extends FrameLayout {

    /** Told when the row starts to open, is open and is closed (implement the ones you need). */
    public interface SwipeChangeListener {
        default void onStartOpen(SwipeLayout layout) {
        }

        default void onOpen(SwipeLayout layout) {
        }

        default void onOpened(SwipeLayout layout) {
        }

        default void onClose(SwipeLayout layout) {
        }

        default void onClosed(SwipeLayout layout) {
        }
    }

    private SwipeChangeListener swipeChangeListener;
    private boolean open;
    private float downX;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) getChildAt(0).setVisibility(INVISIBLE);
    }

    public SwipeChangeListener getSwipeChangeListener() {
        return swipeChangeListener;
    }

    public void setSwipeChangeListener(SwipeChangeListener listener) {
        this.swipeChangeListener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        if (open || getChildCount() < 2) return;
        if (swipeChangeListener != null) swipeChangeListener.onStartOpen(this);
        getChildAt(0).setVisibility(VISIBLE);
        getChildAt(getChildCount() - 1).setTranslationX(-getChildAt(0).getWidth());
        open = true;
        if (swipeChangeListener != null) {
            swipeChangeListener.onOpen(this);
            swipeChangeListener.onOpened(this);
        }
    }

    public void close() {
        if (!open) return;
        getChildAt(getChildCount() - 1).setTranslationX(0);
        getChildAt(0).setVisibility(INVISIBLE);
        open = false;
        if (swipeChangeListener != null) {
            swipeChangeListener.onClose(this);
            swipeChangeListener.onClosed(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) downX = ev.getX();
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 20;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            if (dx < -20) open();
            else if (dx > 20) close();
        }
        return true;
    }
}
