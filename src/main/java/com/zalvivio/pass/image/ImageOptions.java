/*
 * Builds Glide RequestOptions presets for the app's image loads. Each call returns a new options
 * object that loads at high priority and shows the same drawable while loading and on failure. The
 * presets differ in crop shape, target size and the drawable used.
 */
package com.zalvivio.pass.image;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zalvivio.pass.R;

public class ImageOptions {

    /**
     * Center crop fills the target view and trims overflow, with the default artwork as
     * placeholder.
     */
    public static RequestOptions centerCropOptions() {
        return new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_syggjiazhaizhongdefault)
                .error(R.mipmap.icon_syggjiazhaizhongdefault)
                .priority(Priority.HIGH);
    }

    /**
     * Creating RoundedCornersTransform(10) overwrites that class's static radius, so building
     * these options sets the corner radius of every instance to 10 dp scaled by screen density.
     */
    public static RequestOptions roundedCornerOptions() {
        return new RequestOptions()
                .placeholder(R.mipmap.icon_syggjiazhaizhongdefault)
                .error(R.mipmap.icon_syggjiazhaizhongdefault)
                .priority(Priority.HIGH)
                .transform(new RoundedCornersTransform(10));
    }

    /**
     * circleCrop cuts the image to a circle; this preset and the next differ only in their
     * drawable.
     */
    public static RequestOptions avatarOptions() {
        return new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.icon_default_avatar)
                .error(R.mipmap.icon_default_avatar)
                .priority(Priority.HIGH);
    }

    public static RequestOptions navigationUserOptions() {
        return new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.icon_navigation_user)
                .error(R.mipmap.icon_navigation_user)
                .priority(Priority.HIGH);
    }

    /**
     * override makes Glide load at width by height pixels instead of the view's size, and
     * centerCrop then fills that box.
     */
    public static RequestOptions overrideSizeOptions(int width, int height) {
        return new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_preview_image)
                .error(R.drawable.ic_preview_image)
                .priority(Priority.HIGH)
                .override(width, height);
    }

    /**
     * The loading drawable is shown on error too, so a failed load looks the same as one still in
     * progress.
     */
    public static RequestOptions loadingOptions(){
        return new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.loading)
                .error(R.mipmap.loading)
                .priority(Priority.HIGH)
                .transform(new RoundedCornersTransform(10));
    }

}
