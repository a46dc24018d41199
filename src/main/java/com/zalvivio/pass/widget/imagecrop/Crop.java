/*
 * Defines the Intent extra keys for crop options: aspect ratio, maximum size, PNG output and image
 * path.
 */
package com.zalvivio.pass.widget.imagecrop;

import android.content.Intent;

public class Crop {

    public static String ASPECT_X = "aspect_x";
    public static String ASPECT_Y = "aspect_y";
    public static String MAX_X = "max_x";
    public static String MAX_Y = "max_y";
    public static String AS_PNG = "as_png";
    public static String IMAGE_PATH = "image_path";

    /**
     * Fills an Intent with defaults: a 1:1 aspect, a maximum of 1 by 1, PNG output on and an empty
     * path.
     */
    public Crop() {
        Intent intent = new Intent();
        intent.putExtra(ASPECT_X, 1);
        intent.putExtra(ASPECT_Y, 1);
        intent.putExtra(MAX_X, 1);
        intent.putExtra(MAX_Y, 1);
        intent.putExtra(AS_PNG, true);
        intent.putExtra(IMAGE_PATH, "");
    }

}
