package com.zalvivio.frame1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Slide menu: the first child is the menu, the second the content. Opening shows the menu and
 * slides the content right by the menu's width; the avatar button hides while the menu is open.
 */
public class XCSlideMenu extends FrameLayout {
    private boolean menuOpen;

    public XCSlideMenu(Context context) {
        this(context, null);
    }

    public XCSlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) getChildAt(0).setVisibility(GONE);
    }

    public boolean isMenuOpen() {
        return menuOpen;
    }

    public void toggleImage(ImageView avatar) {
        menuOpen = !menuOpen;
        View menu = getChildAt(0), content = getChildAt(1);
        if (menu != null) menu.setVisibility(menuOpen ? VISIBLE : GONE);
        if (content != null && menu != null) content.setTranslationX(menuOpen ? menu.getLayoutParams().width : 0);
        if (avatar != null) avatar.setVisibility(menuOpen ? GONE : VISIBLE);
    }
}
