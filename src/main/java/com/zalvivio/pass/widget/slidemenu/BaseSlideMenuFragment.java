package com.zalvivio.pass.widget.slidemenu;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.zalvivio.frame1.base.BaseFragment;

/**
 * Base of the fragments shown in the slide menu: the application as {@code app} and the menu's
 * content put in a full-size frame.
 */
public class BaseSlideMenuFragment extends BaseFragment {

    protected Application app;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        app = application;
    }

    protected View addContent(View content) {
        FrameLayout frame = new FrameLayout(content.getContext());
        frame.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return frame;
    }
}
