/*
 * Turns a string into a QR code or a CODE_128 barcode bitmap with ZXing, painting each module
 * black or white into an int pixel array and copying that array into an ARGB bitmap. createQrCode
 * overlays an optional logo, which scaleBitmap shrinks or enlarges to fit a fifth of each side and
 * which is centred, letting the code show through wherever a logo pixel is fully transparent.
 * createBarCodeWithText encodes through encodeBarcodeBitmap and, when asked, renders the text with
 * an off-screen TextView and stacks it below the bars through mergeBitmaps. Empty input or a
 * failed encode yields null rather than an exception.
 */
package com.zalvivio.pass.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class BarcodeUtils {
    /**
     * Returns null for empty text, and also when ZXing throws, because bitmap is only assigned
     * after encoding succeeds.
     */
    public static Bitmap createQrCode(String url, int qrWidth, int qrHeight, Bitmap logo) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Bitmap logoScaled = scaleBitmap(logo, qrWidth, qrHeight);
            int logoWidth = 0;
            int logoHeight = 0;
            // Without a logo the width and height stay 0, so the rectangle test in the loop never
            // matches and these centre values are never used.
            int logoLeft = qrWidth/2;
            int logoTop = qrHeight/2;
            //计算logo放置位置
            if (logoScaled != null) {
                logoWidth = logoScaled.getWidth();
                logoHeight = logoScaled.getHeight();
                // Centres the scaled logo; for a 500x500 code and a 100x80 logo this gives left
                // 200 and top 210.
                logoLeft = (qrWidth-logoWidth)/2;
                logoTop = (qrHeight-logoHeight)/2;
            }

            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H carries the most recovery data, which helps readers decode the modules
            // hidden under the logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Zero margin drops the quiet zone, so the modules span the whole requested size.
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, qrWidth, qrHeight, hints);
            //计算logo遮盖处的二维码
            int[] colors = new int[qrWidth * qrHeight];
            // Row-major fill: i is the row (y) and j the column (x), matching the index i *
            // qrWidth + j and matrix.get(x, y).
            for (int i = 0; i < qrHeight; i++) {
                for (int j = 0; j < qrWidth; j++) {
                    if (j >= logoLeft && j < logoLeft + logoWidth && i >= logoTop && i < logoTop + logoHeight) {
                        int pixel = logoScaled.getPixel(j - logoLeft, i - logoTop);
                        // Only an exact match with Color.TRANSPARENT, value 0, shows the code; a
                        // half-transparent logo pixel is copied with its alpha.
                        if (pixel == Color.TRANSPARENT) {
                            colors[i * qrWidth + j] = matrix.get(j, i) ? Color.BLACK : Color.WHITE; //如果logo是透明的，则该处渲染为二维码对应的黑白色块
                        } else {
                            colors[i * qrWidth + j] = pixel; //logo不透明用logo自己的颜色
                        }
                    } else {
                        colors[i * qrWidth + j] = matrix.get(j, i) ? Color.BLACK : Color.WHITE;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(colors, 0, qrWidth, 0, 0, qrWidth, qrHeight);
        } catch (WriterException e) {
        }
        return bitmap;
    }

    /**
     * Builds a CODE_128 image; with withText the text is drawn below the bars, otherwise the raw
     * barcode is returned, which is null if encoding failed.
     */
    public static Bitmap createBarCodeWithText(Context context, String url,
                                               int width, int height, boolean withText) {
        Bitmap resultBitmap = null;
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        BarcodeFormat type = BarcodeFormat.CODE_128;
        Bitmap barcodeBitmap = encodeBarcodeBitmap(url, type, width, height);
        if (withText) {
            // The text strip is 40 px wider than the barcode and mergeBitmaps draws the bars at x
            // = 20, so for width 600 and height 150 the result is 640x300 with the bars centred
            // over the text.
            Bitmap textBitmap = createTextBitmap(url, width + 40, height, context);
            resultBitmap = mergeBitmaps(barcodeBitmap, textBitmap, new PointF(0, height));
        } else {
            resultBitmap = barcodeBitmap;
        }
        return resultBitmap;
    }

    /**
     * The bitmap is sized from the returned matrix, not the arguments, since ZXing may return a
     * matrix wider than requested when the content needs more modules.
     */
    protected static Bitmap encodeBarcodeBitmap(String url, BarcodeFormat format, int bmpWidth, int bmpHeight) {
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix matrix = null;
        try {
            matrix = writer.encode(url, format,
                    bmpWidth, bmpHeight, null);
        } catch (WriterException we) {
            we.printStackTrace();
            return null;
        }

        int width = matrix.getWidth();
        int height = matrix.getHeight();


        int[] pixelsOfColor = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixelsOfColor[offset + x] = matrix.get(x, y) ?
                        Color.BLACK : Color.WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixelsOfColor, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * setWidth and setHeight pin the view to exactly width x height, so measuring with UNSPECIFIED
     * still yields that size; measure and layout must run before buildDrawingCache, or the view
     * has no size to draw.
     */
    protected static Bitmap createTextBitmap(String content, int width, int height, Context context) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setText(content);
        tv.setHeight(height);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setWidth(width);
        tv.setDrawingCacheEnabled(true);
        tv.setTextColor(Color.BLACK);
        tv.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
        tv.buildDrawingCache();
        return tv.getDrawingCache();
    }

    /**
     * Returns null if any input is null, which is how a failed encode reaches the caller. The
     * height is the sum of both heights whatever point.y is, so the second bitmap fits only when
     * point.y equals the barcode height, as createBarCodeWithText passes.
     */
    protected static Bitmap mergeBitmaps(Bitmap barcode, Bitmap topLeft, PointF point) {
        if (barcode == null || topLeft == null || point == null) {
            return null;
        }
        // The canvas is wide enough for the barcode shifted 20 px right and for the second bitmap
        // at its point. ARGB_4444 stores only 4 bits per channel.
        Bitmap combined = Bitmap.createBitmap(Math.max(barcode.getWidth() + 20, topLeft.getWidth() + (int) point.x),
                barcode.getHeight() + topLeft.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(combined);
        canvas.drawBitmap(barcode, 20, 0, null);
        canvas.drawBitmap(topLeft, point.x, point.y, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return combined;
    }

    /**
     * Scales uniformly by the smaller of the two ratios so the logo fits in a fifth of each side
     * with its aspect kept: a 200x100 logo on a 500x500 code gives ratios 0.5 and 1.0, hence
     * 100x50. Small logos are enlarged the same way.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int qrWidth, int qrHeight) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();

        float scaleX = qrWidth * 1.0f/5/ bitmap.getWidth();
        float scaleY = qrHeight * 1.0f/5/ bitmap.getHeight();

        //取最小值防止logo超过边长
        float scale = Math.min(scaleX, scaleY);
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
