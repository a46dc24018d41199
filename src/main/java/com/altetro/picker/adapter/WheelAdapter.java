package com.altetro.picker.adapter;

/** Items a WheelView shows. */
public interface WheelAdapter<T> {
    int getItemCount();

    T getItem(int index);
}
