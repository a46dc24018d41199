package com.zalvivio.pass.loader;

import android.widget.ImageView;

import com.altetro.zy.utils.ImageLoader2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * The image picker's loader: Glide draws each picture at the size the picker asks for.
 */
public class SizedGlideImageLoader implements ImageLoader2 {
    @Override
    public void displayImage(ImageView imageView, String path, int width, int height) {
        Glide.with(imageView.getContext()).load(path).apply(new RequestOptions().override(width, height).centerCrop())
                .into(imageView);
    }
}
