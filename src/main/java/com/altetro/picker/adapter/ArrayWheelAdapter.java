/*
 * Serves wheel items straight from the given list, kept by reference, and uses an empty list when
 * null is passed.
 */
package com.altetro.picker.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel items from a list.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        // Throws IndexOutOfBoundsException for an index outside the list.
        return items.get(index);
    }
}
