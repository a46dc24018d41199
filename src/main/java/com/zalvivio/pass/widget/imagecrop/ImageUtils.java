/*
 * Static helpers for photos: creating the photo folder, saving a bitmap as JPEG, decoding a file
 * at a reduced sample size, reading the EXIF rotation, and private JPEG recompression toward a
 * size limit. The methods share no state and can be called in any order. I/O errors are printed or
 * ignored rather than thrown.
 */
package com.zalvivio.pass.widget.imagecrop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
	
	/**
	 * 获取图片保存路径
	 * @return
	 */
	public static String getPhotoDirectory() {
		// The folder sits at the external storage root. mkdir creates only the last path level,
		// and the path is returned even if creation fails.
		String pathString = Environment.getExternalStorageDirectory().getPath() + File.separator + "passTPhoto";
		File destDir = new File(pathString);
		if (!destDir.exists()) {
			destDir.mkdir();
		}
		return pathString;
	}
	
	/**
	 * 保存图片
	 * @param bitmap
	 * @param photoPath
	 */
	public static void saveBitmap(Bitmap bitmap,String photoPath) {
		// An existing file is deleted first, then the bitmap is written as JPEG at quality 100.
		// Any failure is only printed and the method returns normally, so callers cannot tell that
		// a write failed.
		File file = new File(photoPath);
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	
	
	/**
	 * 
	 * 描述：质量压缩方法
	 *
	 */
	@SuppressWarnings("unused")
	private static ByteArrayOutputStream scaleAndCompress(Bitmap bitmap) {
		Log.i("PIC", "comp方法图片路径=" + (bitmap == null));
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// The size is counted in whole KB by integer division. Above 1024 KB, the bitmap is
		// encoded again at quality 50.
		int fileSize = baos.toByteArray().length / 1024;
		if (fileSize > 1024) {
			baos.reset();// 重置baos即清空baos
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
		}
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// Keeps the sample factor at 1 or more.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 压缩好比例大小后再进行质量压缩
		ByteArrayInputStream in = new ByteArrayInputStream(baos.toByteArray()); // 返回二进制
		Bitmap btImg = BitmapFactory.decodeStream(in, null, newOpts);
		baos = compressToLimit(btImg);
		
		return baos;
	}
	
	
	private static  ByteArrayOutputStream compressToLimit(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final ByteArrayOutputStream compBaos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		
		// The first pass encodes at quality 100 again, then at 90, 80, 70 and 60. Once options
		// drops to 50 the loop ends, so the result can still be larger than 100 KB.
		while (((baos.toByteArray().length) / 1024) > 100 && options >= 60) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
			Log.i("TAG", (baos.toByteArray().length) / 1024 + "图片原始" + "Bitmap压缩中数据大小="
					+ (image.getByteCount() / 1024));
		}
		Log.i("TAG", (baos.toByteArray().length) / 1024 + "图片压缩后数据大小="
				 + (image.getByteCount() / 1024));
		return baos;
	}
	
	/**
	 * 
	 * 描述：从文件中解析bitmap，并压缩
	 * 
	 * @param path
	 * @param reqWidth 压缩的宽
	 * @return Bitmap
	 */
	public static Bitmap decodeSampledBitmap(String path, int reqWidth) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass fills only outWidth and outHeight; the bitmap it returns is null and is
		// replaced below.
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		int outMAX;
		if(options.outHeight > options.outWidth){
			outMAX = options.outHeight;
		}else {
			outMAX = options.outWidth;
		}
		
		// The sample size is the longer side divided by reqWidth, truncated: a 4000 px side with
		// reqWidth 1080 gives 3.70, so 3. A side no longer than reqWidth is decoded at full size.
		if (outMAX > reqWidth) {
			double inSampleSize = (double)outMAX*1.0/reqWidth;
			options.inSampleSize = (int)inSampleSize;
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(path, options);
		} else {
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(path, options);
		}
		return bitmap;
	}

	
	/**
	 * 读取照片的旋转角度
	 * 
	 * @param path
	 *            照片绝对路径
	 * @return 照片的旋转角度
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		if (path != null) {
			try {
				ExifInterface exifInterface = new ExifInterface(path);
				// Only the three pure rotations map to degrees. Any other orientation, a missing
				// tag, a null path or an IOException gives 0.
				int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				default:
					break;
				}
			} catch (IOException e) {
			}
		}
		return degree;
	}
}
