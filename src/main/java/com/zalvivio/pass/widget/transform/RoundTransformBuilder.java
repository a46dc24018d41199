/*
 * Collects a corner radius, an oval flag, a border color and a border width through chained
 * setters, then build freezes them into a Picasso Transformation. That transformation paints the
 * source through a clamped bitmap shader into a shape of the same size, strokes an optional border
 * inside the edge, and puts the settings in its cache key.
 */
package com.zalvivio.pass.widget.transform;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;

import com.squareup.picasso.Transformation;

/**
 * Builds a Picasso transformation with rounded corners (or an oval) and an optional border.
 */
public class RoundTransformBuilder {
    private float cornerRadius;
    private boolean oval;
    private int borderColor;
    private float borderWidth;

    public RoundTransformBuilder cornerRadius(float radius) {
        cornerRadius = radius;
        return this;
    }

    /**
     * Converts with the system display metrics, so 8 dp at a density of 2.0 gives a 16 px radius;
     * borderWidth gets no such conversion and is taken as pixels.
     */
    public RoundTransformBuilder cornerRadiusDp(float radius) {
        return cornerRadius(dp(radius));
    }

    public RoundTransformBuilder oval(boolean oval) {
        this.oval = oval;
        return this;
    }

    public RoundTransformBuilder borderColor(int color) {
        borderColor = color;
        return this;
    }

    public RoundTransformBuilder borderWidth(float width) {
        borderWidth = width;
        return this;
    }

    private static float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics());
    }

    public Transformation build() {
        // Copied into locals so later changes to this builder leave an already built
        // transformation alone; key() uses the same copies, so each distinct setting gets its own
        // cache entry.
        final float radius = cornerRadius, border = borderWidth;
        final boolean isOval = oval;
        final int color = borderColor;
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(out);
                RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
                if (isOval) canvas.drawOval(rect, paint); else canvas.drawRoundRect(rect, radius, radius, paint);
                // With the default width of 0 no border is drawn, whatever the color.
                if (border > 0) {
                    Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
                    stroke.setStyle(Paint.Style.STROKE);
                    stroke.setStrokeWidth(border);
                    stroke.setColor(color);
                    // A stroke is centered on its path, so insetting by half the width keeps it
                    // inside the bitmap: a 4 px border on a 100 px image moves the edge to 2..98
                    // and the stroke covers 0..100.
                    rect.inset(border / 2, border / 2);
                    if (isOval) canvas.drawOval(rect, stroke); else canvas.drawRoundRect(rect, radius, radius, stroke);
                }
                // The source is recycled because a new bitmap is returned, as Picasso expects of a
                // transformation.
                source.recycle();
                return out;
            }

            @Override
            public String key() {
                return "round(" + radius + "," + isOval + "," + border + "," + color + ")";
            }
        };
    }
}
