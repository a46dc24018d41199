/*
 * Draws a column of adapter items around a centre row and lets a vertical drag pick a different
 * row. current holds the selected index and offset the drag distance in pixels. onDraw places rows
 * one item height apart and shifts them by offset, and on release the offset is turned into a
 * whole number of rows. Every change of current goes through select, which wraps the index
 * (canLoop) or clamps it, and resets offset. The item height is 2.5 times the text size in pixels,
 * and the view asks for room for five rows.
 */
package com.altetro.picker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.altetro.picker.adapter.WheelAdapter;
import com.altetro.picker.common.LineConfig;
import com.altetro.picker.listener.OnItemPickListener;

/**
 * A vertical wheel of text rows: dragging moves the rows, releasing snaps to the nearest row and
 * reports it to the pick listener (as does setting the row in code).
 */
public class WheelView extends View {
    /**
     * Rows the measured height is sized for; onDraw also paints one extra row beyond each end, so
     * rows sliding in during a drag are already drawn.
     */
    private static final int VISIBLE = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private OnItemPickListener listener;
    private LineConfig.DividerType dividerType = LineConfig.DividerType.FILL;
    /**
     * Read by normalize and onDraw on each call, so a change takes effect at the next draw or
     * selection.
     */
    private boolean canLoop = true;
    private float textSize = 16f;
    private int selectedTextColor = 0xFF000000, unSelectedTextColor = 0xFF999999;
    private int current;
    private float offset, downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
        invalidate();
    }

    public int getUnSelectedTextColor() {
        return unSelectedTextColor;
    }

    public void setUnSelectedTextColor(int color) {
        this.unSelectedTextColor = color;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * Resets to the first row without telling the listener.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        offset = 0;
        invalidate();
    }

    public void setDividerType(LineConfig.DividerType dividerType) {
        this.dividerType = dividerType;
    }

    public void setOnItemPickListener(OnItemPickListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return current;
    }

    /** Selects a row and reports it to the pick listener. */
    public void setCurrentItem(int index) {
        select(index);
    }

    public int getCurrentPosition() {
        return current;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private int normalize(int index) {
        int n = count();
        if (n == 0) return 0;
        // The double modulo keeps negatives in range: with 10 items, -3 % 10 is -3, plus 10 is 7,
        // and 7 % 10 gives 7.
        if (canLoop) return ((index % n) + n) % n;
        // Clamping: with 10 items, 12 becomes 9 and -1 becomes 0.
        return Math.max(0, Math.min(n - 1, index));
    }

    private void select(int index) {
        select(index, true);
    }

    /** Moves to a row; tells the pick listener only when notify is set. */
    @SuppressWarnings("unchecked")
    protected void select(int index, boolean notify) {
        current = normalize(index);
        offset = 0;
        invalidate();
        // Reports even when the row did not change, so a release with no drag reports the current
        // row again.
        if (notify && listener != null && count() > 0) listener.onItemPicked(current, adapter.getItem(current));
    }

    /** Height of one row in pixels. */
    public int getItemHeight() {
        // 16 sp on a device with scaled density 2 gives 32 px text and an 80 px row.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()) * 2.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize gives five rows' height unless the parent sets an exact or smaller limit.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getItemHeight() * VISIBLE, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // offset is measured from the down point, not from the previous move, so it holds
                // the whole drag so far.
                offset = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                offset = event.getY() - downY;
                // Dragging down (positive offset) moves to earlier rows: with an 80 px row, a 170
                // px drag rounds 2.125 to 2 and selects current - 2.
                select(current - Math.round(offset / getItemHeight()));
                return true;
            default:
                // Any other action, such as cancel, snaps back to the current row without
                // selecting.
                offset = 0;
                invalidate();
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count(), h = getItemHeight();
        if (n == 0) return;
        float centre = getHeight() / 2f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
        // k runs from -3 to 3: the five visible rows plus one beyond each edge.
        for (int k = -VISIBLE / 2 - 1; k <= VISIBLE / 2 + 1; k++) {
            int index = current + k;
            // Without looping, the slots before the first item or after the last are left blank.
            if (!canLoop && (index < 0 || index >= n)) continue;
            float y = centre + k * h + offset;
            paint.setColor(k == 0 ? selectedTextColor : unSelectedTextColor);
            // Adding a third of the text size to the row centre lowers the baseline so the text
            // looks vertically centred.
            canvas.drawText(String.valueOf(adapter.getItem(normalize(index))), getWidth() / 2f, y + paint.getTextSize() / 3, paint);
        }
        paint.setColor(selectedTextColor);
        float left = dividerType == LineConfig.DividerType.FILL ? 0 : getWidth() / 4f;
        // The two lines mark the top and bottom edges of the centre row, half an item height above
        // and below the centre; FILL draws them edge to edge.
        canvas.drawLine(left, centre - h / 2f, getWidth() - left, centre - h / 2f, paint);
        canvas.drawLine(left, centre + h / 2f, getWidth() - left, centre + h / 2f, paint);
    }
}
