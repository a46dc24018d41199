/*
 * Stores two display flags and the buttons in insertion order; the list is package-visible so the
 * list view can check whether any button exists.
 */
package com.zalvivio.pass.widget.sdlv;

import java.util.ArrayList;
import java.util.List;

/**
 * Buttons a row of SlideAndDragListView offers when swiped.
 */
public class Menu {
    private final boolean wannaOver;
    private final boolean wannaTransparentWhileDragging;
    final List<MenuItem> items = new ArrayList<>();

    public Menu(boolean wannaOver, boolean wannaTransparentWhileDragging) {
        this.wannaOver = wannaOver;
        this.wannaTransparentWhileDragging = wannaTransparentWhileDragging;
    }

    public void addItem(MenuItem item) {
        items.add(item);
    }
}
