/*
 * Implements a horizontal wheel inside a HorizontalScrollView that is sized to show offset cells
 * on each side of a centre cell. setItems pads the list with offset blank strings at each end,
 * builds one TextView per entry and scrolls to the first real entry, and setSelectedItem scrolls
 * to a matching string. Every scroll change calls highlightItem, which colours the cell nearest
 * the centre and installs click listeners. On release, a touch either wraps between the two ends
 * or starts ScrollChecker, which polls every 50 ms until scrolling stops and then snaps to the
 * nearest cell. Tapping the highlighted cell reports its text to the OnItemSelectedListener.
 */
package com.zalvivio.pass.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AgeWheelPicker extends HorizontalScrollView {

    /**
     * Default count of padding items on each side of the selected one
     */
    public static final int DEFAULT_OFFSET = 2;
    /**
     * Default size of text
     */
    public static final int DEFAULT_TEXT_SIZE = 16;
    /**
     * Default color of text
     */
    public static final int DEFAULT_COLOR = 0x78282828;
    /**
     * Default color of selected text
     */
    public static final int DEFAULT_SELECTED_COLOR = 0xff282828;
    /**
     * Width and height of every cell in dp, turned into itemSize in pixels when the first cell is
     * built.
     */
    private static final int ITEM_SIZE_DP = 50;
    private Context context;
    private int offset = DEFAULT_OFFSET;
    /**
     * Index into the padded items list of the centre cell, so the first real entry sits at offset,
     * not 0.
     */
    private int selectedPosition = offset;
    /**
     * Cells visible at once, offset on each side plus the centre; with offset 2 it is 5 and fixes
     * the view's width.
     */
    private int itemCount;
    private List<String> items = new ArrayList<>();
    private LinearLayout container;
    /**
     * Cell size in pixels; it stays 0 until the first cell is built, and ScrollChecker does
     * nothing while it is 0.
     */
    private int itemSize = 0;
    private int textSize = DEFAULT_TEXT_SIZE;
    private int normalColor = DEFAULT_COLOR;
    private int selectedColor = DEFAULT_SELECTED_COLOR;
    private OnItemSelectedListener wheelListener;
    private boolean isSettling = false;
    /**
     * X of the first move event in the current gesture; isFirstMove lets only that event set it
     * and is reset on release.
     */
    private float previousX = 0;
    boolean isFirstMove = true;

    public AgeWheelPicker(Context context) {
        super(context);
        init(context);
    }

    public AgeWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AgeWheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        setFadingEdgeLength(0);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }


    /**
     * Scroll position saved by startScrollCheck; ScrollChecker compares it with the current one to
     * tell whether scrolling has stopped.
     */
    private int lastScrollX;

    private Runnable scrollChecker = new ScrollChecker();

    /**
     * Waits until scrolling stops, then snaps to the nearest item.
     */
    private class ScrollChecker implements Runnable {

        public void run() {
            if (itemSize == 0) {
                return;
            }
            int scrollX = getScrollX();
            // No change for 50 ms means scrolling has stopped. With itemSize 150 and lastScrollX
            // 400, itemOffset is 100, which is more than 75, so the wheel scrolls on to 450 and
            // selectedPosition becomes 2 + 2 + 1 = 5; at 340 it would scroll back to 300.
            if (lastScrollX - scrollX == 0) {
                final int itemOffset = lastScrollX % itemSize;
                final int baseIndex = lastScrollX / itemSize;
                if (itemOffset == 0) {
                    selectedPosition = baseIndex + offset;
                } else {
                    if (itemOffset > itemSize / 2) {
                        AgeWheelPicker.this.post(new Runnable() {
                            public void run() {
                                smoothScrollTo(lastScrollX - itemOffset + itemSize, 0);
                                selectedPosition = baseIndex + offset + 1;
                            }
                        });
                    } else {
                        AgeWheelPicker.this.post(new Runnable() {
                            public void run() {
                                smoothScrollTo(lastScrollX - itemOffset, 0);
                                selectedPosition = baseIndex + offset;
                            }
                        });
                    }
                }
            } else {
                // Still moving, so record the new position and check again in 50 ms.
                startScrollCheck();
            }
        }
    }

    private void startScrollCheck() {
        lastScrollX = getScrollX();
        postDelayed(scrollChecker, 50);
    }

    private void rebuildItems() {

        // Must be set before createItemView, which uses it to size the container and this view
        // when the first cell is built.
        this.itemCount = offset * 2 + 1;
        container.removeAllViews();
        for (String item : items) {
            container.addView(createItemView(item));
        }
        // Turns selectedPosition back into a scroll x so the same cell is coloured before any
        // scrolling happens.
        highlightItem(itemSize * (selectedPosition - offset));
    }

    private TextView createItemView(String item) {
        TextView itemView = new TextView(context);
        itemView.setLayoutParams(new FrameLayout.LayoutParams(dpToPx(ITEM_SIZE_DP), dpToPx(ITEM_SIZE_DP)));
        itemView.setSingleLine(true);
        itemView.setEllipsize(TextUtils.TruncateAt.END);
        itemView.setText(item);
        itemView.setTextSize(textSize);
        itemView.setGravity(Gravity.CENTER);
        int padding = dpToPx(10);
        itemView.setPadding(padding, padding, padding, padding);
        // Only the first cell fixes itemSize and resizes the container and this view to itemCount
        // cells. The cast needs this view's layout params to be LinearLayout.LayoutParams, so the
        // view must sit in a LinearLayout when items are first set.
        if (0 == itemSize) {
            itemSize = dpToPx(ITEM_SIZE_DP);
            container.setLayoutParams(new FrameLayout.LayoutParams(itemSize * itemCount, ViewGroup.LayoutParams.WRAP_CONTENT));
            container.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
            this.setLayoutParams(new LinearLayout.LayoutParams(itemSize * itemCount, lp.height));
        }

        return itemView;
    }

    private void highlightItem(int offset) {
        int pos = offset / itemSize + this.offset;
        int n = offset % itemSize;
        // Rounds the scroll x to the nearest cell in the same way ScrollChecker snaps. With
        // itemSize 150, x 400 is 100 past cell 2, more than half, so pos is 2 + 2 + 1 = 5; x 300
        // gives 4.
        pos = n == 0 ? (this.offset + offset / itemSize) : (n > (itemSize / 2) ? (this.offset + offset / itemSize + 1) : pos);
        for (int i = 0, itemCount = container.getChildCount(); i < itemCount; i++) {
            TextView item = (TextView) container.getChildAt(i);
            if (null == item) {
                return;
            }
            // Each child gets a new listener holding the centre index and its own index, so only a
            // tap on the highlighted child can report a selection.
            item.setOnClickListener(new ItemClickListener(pos, i));
            if (pos == i) {
                item.setTextColor(selectedColor);
                // The tag keeps the centre cell's text for ItemClickListener to report.
                item.setTag(item.getText().toString());
            } else {
                item.setTextColor(normalColor);
            }
        }

    }

    private int dpToPx(final float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; at density 3, 50 dp becomes
        // 150 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        highlightItem(x);
    }

    @Override
    public void fling(int velocityX) {
        // Only a third of the velocity is passed on, so a fling travels a shorter distance.
        super.fling(velocityX / 3);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handler = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.e("result", ev.getX() + "===previousX==" + previousX);
                return handler;
            case MotionEvent.ACTION_MOVE:
                if (isFirstMove) {
                    previousX = ev.getX();
                    isFirstMove = false;
                    Log.e("result", "===ACTION_MOVE==" + ev.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
                // Positive v means the finger moved right since the first move, toward earlier
                // entries.
                final float v = ev.getX() - previousX;
                Log.e("result", "==ev.getX()==" + ev.getX() + "===previousX==" + previousX);
                // Dragging right on the first real entry wraps to the last one. With 65 ages the
                // padded list has 69 entries, so the index is 69 - 4 - 1 = 64 and selectedPosition
                // becomes 66, the last real one; the next branch wraps from 66 back to index 0.
                if (selectedPosition == offset && v > 0) {
                    setSelectedIndex(items.size() - offset * 2 - 1);
                } else if (selectedPosition == items.size() - offset - 1 && v < 0) {
                    setSelectedIndex(0);
                } else {
                    isSettling = true;
                    startScrollCheck();
                }
                isFirstMove = true;
                break;
        }
        // Every event except ACTION_DOWN, which returns early, still reaches the scroll view's own
        // handling.
        handler = super.onTouchEvent(ev);
        return handler;
    }

    private void fillItems(List<String> itemList) {
        items.clear();
        items.addAll(itemList);
        // The offset blanks at each end let the first and last real entries reach the centre cell.
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }
        rebuildItems();
    }

    public void setItems(List<String> itemList) {
        fillItems(itemList);
        setSelectedIndex(0);
    }

    private void setSelectedIndex(final int position) {
        isSettling = false;
        // position counts real entries only. The scroll is posted to the view's queue rather than
        // done at once; it goes to x = position * itemSize, and selectedPosition is shifted by
        // offset into the padded list.
        post(new Runnable() {
            public void run() {
                smoothScrollTo(position * itemSize, 0);
                selectedPosition = position + offset;
            }
        });
    }

    public void setSelectedItem(String item) {
        for (int i = 0, itemCount = items.size(); i < itemCount; i++) {
            if (items.get(i).equals(item)) {
                // i indexes the padded list, so subtracting offset gives the real index that
                // setSelectedIndex expects; the first match wins.
                setSelectedIndex(i - offset);
                break;
            }

        }
    }

    class ItemClickListener implements View.OnClickListener {

        private int targetIndex = -1;
        private int childIndex = -2;

        public ItemClickListener(int i, int j) {
            targetIndex = i;
            childIndex = j;
        }

        @Override
        public void onClick(View v) {
            // Fires only for the highlighted child, and only if the centre index is above 0. The
            // reset means a second tap does nothing until the next scroll change installs new
            // listeners.
            if (targetIndex > 0 && targetIndex == childIndex) {
                if (wheelListener != null) {
                    wheelListener.onItemSelected(v.getTag().toString());
                }
            }
            targetIndex = -1;
            childIndex = -2;
        }
    }

    /**
     * 滚轮选择回调
     */
    public interface OnItemSelectedListener {

        /**
         * 选中某一项的回调
         *
         * @param selectedItem 选中的项
         */
        void onItemSelected(String selectedItem);
    }

    /**
     * 设置点击选中项时的回调
     *
     * @param listener
     */
    public void setOnWheelViewListener(OnItemSelectedListener listener) {
        this.wheelListener = listener;
    }

}
