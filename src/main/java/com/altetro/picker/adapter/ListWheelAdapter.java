package com.altetro.picker.adapter;

import java.util.List;

/** Wheel items from a list (same as ArrayWheelAdapter, kept under the name callers use). */
public class ListWheelAdapter<T> extends ArrayWheelAdapter<T> {
    public ListWheelAdapter(List<T> items) {
        super(items);
    }
}
