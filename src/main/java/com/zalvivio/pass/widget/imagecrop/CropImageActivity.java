/*
 * Loads the image whose path arrives as an extra and shows it. On confirm it crops the largest
 * centred area of the requested aspect ratio, saves it as a timestamped JPEG in the app's cache
 * directory and returns that path. Cancel, or an image that cannot be decoded, ends with
 * RESULT_CANCELED. The decoded bitmap is kept in a field for crop to use.
 */
package com.zalvivio.pass.widget.imagecrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalvivio.pass.R;

import java.io.File;

/**
 * Shows the picked image and, on confirm, cuts the largest centred area of the requested aspect
 * ratio out of it, saves it next to the other photos and returns its path ("path").
 */
public class CropImageActivity extends Activity {
    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        source = ImageUtils.decodeSampledBitmap(getIntent().getStringExtra(CropImageConstants.EXTRA_PATH), 1080);
        // Without a bitmap there is nothing to show or crop, so the activity finishes before
        // wiring the buttons.
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.crop_image_iv)).setImageBitmap(source);
        findViewById(R.id.crop_image_bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.crop_image_bt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg").getPath();
                ImageUtils.saveBitmap(crop(), path);
                setResult(RESULT_OK, new Intent().putExtra(CropImageConstants.RESULT_PATH, path));
                finish();
            }
        });
    }

    private Bitmap crop() {
        // Missing or non-positive aspect extras become 1, which keeps the divisions below from
        // dividing by zero.
        int ax = Math.max(1, getIntent().getIntExtra(CropImageConstants.EXTRA_ASPECT_X, 1));
        int ay = Math.max(1, getIntent().getIntExtra(CropImageConstants.EXTRA_ASPECT_Y, 1));
        int w = source.getWidth(), h = source.getHeight();
        // Keeps the full length of the side that limits the ratio. A 1080x810 image at 1:1 becomes
        // 810x810 starting at x=135, and a 600x1000 image at 4:3 becomes 600x450 starting at
        // y=275.
        if (w * ay > h * ax) w = h * ax / ay; else h = w * ay / ax;
        return Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
    }
}
