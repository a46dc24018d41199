package com.altetro.zy.utils;

import android.widget.ImageView;

/**
 * Loads the image at path into imageView, sized width x height pixels. The app supplies it
 * through ImagePicker.setImageLoader; the picker's lists draw their images with it.
 */
public interface ImageLoader2 {
    void displayImage(ImageView imageView, String path, int width, int height);
}
