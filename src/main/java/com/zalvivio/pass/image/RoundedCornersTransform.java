/*
 * Glide bitmap transformation that redraws a source image onto a same-sized ARGB_8888 bitmap whose
 * corners are rounded. A shader paints the source through an anti-aliased rounded rectangle. The
 * corner radius sits in one static field that every constructor call overwrites.
 */
package com.zalvivio.pass.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCornersTransform extends BitmapTransformation {

    /**
     * 圆角半径
     */
    private static float radius = 0f;

    public RoundedCornersTransform() {
        // The no-argument form uses a 4 dp radius.
        this(4);
    }

    /**
     * Converts dp to pixels by the system display density: at density 3.0, 10 dp gives 30 px. The
     * result replaces the static radius for all instances, including ones created earlier.
     */
    public RoundedCornersTransform(int radiusDp) {
        radius = Resources.getSystem().getDisplayMetrics().density * radiusDp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the output keeps the source's own size.
        return roundBitmap(pool, source);
    }

    // 绘制圆角位图
    private static Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        // Reuses a pooled bitmap of the same size and config when one is offered, and allocates a
        // new one otherwise.
        Bitmap roundBitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (roundBitmap == null) {
            roundBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(roundBitmap);

        Paint paint = new Paint();
        // CLAMP extends edge pixels past the source, but the rectangle below covers exactly the
        // source bounds, so only source pixels are drawn.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // Only the rounded rectangle is painted; corner pixels outside it keep the target's
        // contents, which are transparent in a freshly created bitmap.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return roundBitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
