package com.altetro.picker.listener;

/** Called when the wheel settles on an item. */
public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
