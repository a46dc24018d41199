package com.altetro.picker.adapter;

import java.util.List;

/**
 * Wheel items from a list.
 */
public class ListWheelAdapter<T> extends ArrayWheelAdapter<T> {
    public ListWheelAdapter(List<T> items) {
        super(items);
    }
}
