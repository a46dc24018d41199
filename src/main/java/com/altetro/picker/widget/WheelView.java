package com.altetro.picker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.altetro.picker.adapter.WheelAdapter;
import com.altetro.picker.common.LineConfig;
import com.altetro.picker.listener.OnItemPickListener;

/**
 * A scroll wheel over an adapter's items, built on the platform NumberPicker.
 */
public class WheelView extends NumberPicker {
    private WheelAdapter<?> adapter;
    private boolean canLoop = true;
    private int selectedTextColor, unSelectedTextColor;
    private LineConfig.DividerType dividerType = LineConfig.DividerType.FILL;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        int n = adapter.getItemCount();
        String[] labels = new String[Math.max(n, 1)];
        for (int i = 0; i < n; i++) labels[i] = String.valueOf(adapter.getItem(i));
        if (n == 0) labels[0] = "";
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
        setWrapSelectorWheel(canLoop);
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        setWrapSelectorWheel(canLoop);
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        setTextColor(color);
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setUnSelectedTextColor(int color) {
        unSelectedTextColor = color;
    }

    public int getUnSelectedTextColor() {
        return unSelectedTextColor;
    }

    public void setDividerType(LineConfig.DividerType type) {
        dividerType = type;
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public int getCurrentPosition() {
        return getValue();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setOnItemPickListener(final OnItemPickListener<?> listener) {
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                ((OnItemPickListener) listener).onItemPicked(newVal, adapter == null ? null : adapter.getItem(newVal));
            }
        });
    }
}
