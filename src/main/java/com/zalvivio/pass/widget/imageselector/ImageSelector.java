/*
 * Holds one shared builder whose setters chain. open starts ImagePicker with the single-selection
 * flag and then resets it, so each open is multi-select unless setSingleMode was called just
 * before it.
 */
package com.zalvivio.pass.widget.imageselector;

import android.app.Activity;

import com.altetro.zy.picture.ImagePicker;

/**
 * Opens the app's picture picker and hands the chosen paths back to the caller's onActivityResult
 * under "select_result".
 */
public class ImageSelector {
    public static final String EXTRA_RESULT = "select_result";
    private static final ImageSelector INSTANCE = new ImageSelector();
    private boolean showCamera;
    private boolean single;

    public static ImageSelector getInstance() {
        return INSTANCE;
    }

    public ImageSelector setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImageSelector setSingleMode() {
        single = true;
        return this;
    }

    public void open(Activity activity, int requestCode) {
        // Because the instance is shared, a single-mode flag set by one caller and not yet
        // consumed by open carries over to the next caller.
        ImagePicker.getInstance().single(single).start(activity, requestCode);
        single = false;
    }
}
