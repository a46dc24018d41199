package com.zalvivio.pass.widget.imagecrop;

/**
 * Extras of CropImageActivity (the keys of CropExtras).
 */
public class CropImageConstants {
    public static final String EXTRA_PATH = CropExtras.IMAGE_PATH_KEY;
    public static final String EXTRA_ASPECT_X = CropExtras.ASPECT_X_KEY;
    public static final String EXTRA_ASPECT_Y = CropExtras.ASPECT_Y_KEY;
    /** Result extra: path of the cropped image. */
    public static final String RESULT_PATH = "path";
}
