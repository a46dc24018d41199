/*
 * Defines the string keys for crop settings and a constructor that fills an Intent with defaults:
 * a 1:1 aspect, a maximum size of 1 by 1, PNG output and an empty image path.
 */
package com.zalvivio.pass.widget.imagecrop;

import android.content.Intent;

public class CropExtras {
	public static String ASPECT_X_KEY = "aspect_x";
	public static String ASPECT_Y_KEY = "aspect_y";
	public static String MAX_X_KEY = "max_x";
	public static String MAX_Y_KEY = "max_y";
	public static String AS_PNG_KEY = "as_png";
	public static String IMAGE_PATH_KEY = "image_path";
	
	public CropExtras() {
		Intent extras = new Intent();
		// 编辑框比例，1:1正方形
		extras.putExtra(ASPECT_X_KEY, 1);
		extras.putExtra(ASPECT_Y_KEY, 1);
		// 截取的图片大小
		extras.putExtra(MAX_X_KEY, 1);
		extras.putExtra(MAX_Y_KEY, 1);
		extras.putExtra(AS_PNG_KEY, true);
		extras.putExtra(IMAGE_PATH_KEY, "");
	}
}
