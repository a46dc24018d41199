package com.zalvivio.pass.loader;

import android.content.Context;
import android.widget.ImageView;

import com.altetro.banner.loader.ImageLoader;
import com.bumptech.glide.Glide;

/**
 * Banner pictures through Glide.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
