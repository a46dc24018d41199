/*
 * Extends ListView with adapters for tap and scroll listeners and with detection of horizontal
 * swipes. onTouchEvent remembers where, and on which row, a touch went down; on release it reports
 * a long enough sideways swipe as a press of menu button 0. Reporting needs sliding on, a menu
 * with at least one item, a menu listener and a valid start row; otherwise events go to ListView
 * unchanged.
 */
package com.zalvivio.pass.widget.sdlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * List whose rows are tapped, or swiped sideways to use the first menu button (while sliding is on).
 */
public class SlideAndDragListView<T> extends ListView {
    public static final int DIRECTION_LEFT = -1;
    public static final int DIRECTION_RIGHT = 1;

    private Menu menu;
    private boolean slide = true;
    private OnMenuItemClickListener menuItemClickListener;
    private float downX;
    /**
     * The row under the last ACTION_DOWN, or INVALID_POSITION when the touch fell outside any row
     * or a swipe was already reported.
     */
    private int downPosition = INVALID_POSITION;

    public SlideAndDragListView(Context context) {
        super(context);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
    }

    public void setOnListItemClickListener(final OnListItemClickListener listener) {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onListItemClick(view, position);
            }
        });
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnListScrollListener(final OnListScrollListener listener) {
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            // Recorded on every down so the release can be matched to the row where the swipe
            // began, even if the finger ends on another row.
            downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        } else if (ev.getAction() == MotionEvent.ACTION_UP && slide && menu != null && !menu.items.isEmpty()
                && menuItemClickListener != null && downPosition != INVALID_POSITION) {
            float dx = ev.getX() - downX;
            // The threshold is four times the platform touch slop: with a slop of 8 px, a 50 px
            // leftward move (dx = -50) passes and reports DIRECTION_LEFT.
            if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 4) {
                int position = downPosition;
                downPosition = INVALID_POSITION;
                // The child index is the adapter position minus the first visible position,
                // because ListView children cover only the visible rows.
                menuItemClickListener.onMenuItemClick(getChildAt(position - getFirstVisiblePosition()), position, 0,
                        dx < 0 ? DIRECTION_LEFT : DIRECTION_RIGHT);
                // The release is consumed here, so ListView never receives it.
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    public interface OnListItemClickListener {
        void onListItemClick(View v, int position);
    }

    public interface OnMenuItemClickListener {
        int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
    }

    public interface OnListScrollListener {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
