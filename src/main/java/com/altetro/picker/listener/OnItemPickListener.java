package com.altetro.picker.listener;

/** Told the index and item a wheel settles on. */
public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
