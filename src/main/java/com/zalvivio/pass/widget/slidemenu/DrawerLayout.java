package com.zalvivio.pass.widget.slidemenu;

/**
 * Slide menu drawer: screens that follow the menu's state implement its listener.
 */
public final class DrawerLayout {

    private DrawerLayout() {
    }

    public interface DrawerListener {
        void onSlideStateChanged();
    }
}
