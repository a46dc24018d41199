package com.altetro.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Draws one banner image (a URL or a resource) into its page.
 */
public interface ImageLoader {
    void displayImage(Context context, Object path, ImageView imageView);
}
