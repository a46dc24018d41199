/*
 * Pairs a bitmap with a rotation angle and derives the bitmap's size after rotation, plus a matrix
 * that turns it about its center into that rotated box.
 */
package com.zalvivio.pass.widget.imagecrop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotateBitmap {
	// 位图对象
	private Bitmap bitmap;
	// 根据EXIF信息中的旋转角度
	private int rotation;

	// 构造函数，bitmap为位图，rotation为照片的旋转角度
	public RotateBitmap(Bitmap bitmap, int rotation) {
		this.bitmap = bitmap;
		// Only the constructor reduces the angle modulo 360, so 450 becomes 90 here; setRotation
		// stores its value as given.
		this.rotation = rotation % 360;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public int getRotation() {
		return rotation;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Matrix getMatrix() {

		Matrix matrix = new Matrix();
		// For a 400 by 300 bitmap at 90 degrees, the center (200,150) moves to the origin, the
		// bitmap rotates, and it then moves to (150,200), the center of the 300 by 400 display
		// box.
		if (bitmap != null && rotation != 0) {

			// 先把图片中心移到坐标系原点
			matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
			// 执行旋转
			matrix.postRotate(rotation);
			// 然后再把图片中心移动到旋转后显示区域的中心
			matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
		}
		return matrix;
	}

	public boolean isSideways() {
		// An angle of 90 or 270 gives an odd count of quarter turns, so width and height swap; 180
		// gives 2, which is not sideways.
		return ((rotation / 90) % 2) != 0;
	}

	// 获取显示高度
	public int getDisplayHeight() {
		if (bitmap == null) {
			return 0;
		}
		return isSideways() ? bitmap.getWidth() : bitmap.getHeight();
	}

	// 获取显示宽度
	public int getDisplayWidth() {
		if (bitmap == null) {
			return 0;
		}
		return isSideways() ? bitmap.getHeight() : bitmap.getWidth();
	}

	public void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
			// After recycling, the field is null, so the display sizes read 0 and getMatrix
			// returns the identity.
			bitmap = null;
		}
	}
}
