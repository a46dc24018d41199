/*
 * Hands each banner image to Glide, which loads the path or resource object as given and ties the
 * request to the context's lifecycle.
 */
package com.zalvivio.pass.loader;

import android.content.Context;
import android.widget.ImageView;

import com.altetro.banner.loader.ImageLoader;
import com.bumptech.glide.Glide;

/**
 * The banner's loader: Glide draws each ad image.
 */
public class GlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
