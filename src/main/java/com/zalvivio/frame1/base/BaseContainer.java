package com.zalvivio.frame1.base;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Sets up an activity's content view and returns the group its screen content goes into.
 */
public interface BaseContainer {
    ViewGroup bindView(Activity activity);
}
