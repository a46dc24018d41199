// Stand-in for TopRightMenu com.zaaach.toprightmenu.MenuItem (not served): one menu entry's text.
package com.zaaach.toprightmenu;

public class MenuItem {
    private final String text;

    public MenuItem(String text) {
        this.text = text;
    }
}
