package com.altetro.picker.adapter;

/**
 * Items a {@link com.altetro.picker.widget.WheelView} shows.
 */
public interface WheelAdapter<T> {
    int getItemCount();

    T getItem(int index);
}
