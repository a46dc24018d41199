package com.altetro.picker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.altetro.picker.adapter.ListWheelAdapter;
import com.altetro.picker.common.LineConfig;
import com.altetro.picker.listener.OnItemPickListener;

/**
 * A one-line wheel: shows the selected item; a tap turns it to the next item (back to the first
 * after the last) and tells the pick listener.
 */
public class WheelView extends TextView {

    private ListWheelAdapter<?> adapter;
    private int position;
    private boolean canLoop = true;
    private OnItemPickListener<Object> onItemPickListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = adapter == null ? 0 : adapter.getItemCount();
                if (count == 0) return;
                setCurrentItem((position + 1) % count);
                if (onItemPickListener != null) onItemPickListener.onItemPicked(position, adapter.getItem(position));
            }
        });
    }

    public void setAdapter(ListWheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
    }

    public ListWheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemCount();
        position = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        setText(count == 0 ? "" : String.valueOf(adapter.getItem(position)));
    }

    /** The selected item's text. */
    public String getCurrentItem() {
        return getText().toString();
    }

    public int getCurrentPosition() {
        return position;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setSelectedTextColor(int color) {
        setTextColor(color);
    }

    public void setUnSelectedTextColor(int color) {
    }

    public void setDividerType(LineConfig.DividerType type) {
    }

    @SuppressWarnings("unchecked")
    public void setOnItemPickListener(OnItemPickListener<?> listener) {
        this.onItemPickListener = (OnItemPickListener<Object>) listener;
    }
}
