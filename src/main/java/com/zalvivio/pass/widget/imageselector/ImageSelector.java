package com.zalvivio.pass.widget.imageselector;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.altetro.zy.picture.ImagePicker;
import com.altetro.zy.picture.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Opens the app's picture picker and hands the chosen paths back to the caller's onActivityResult
 * under "select_result".
 */
public class ImageSelector {
    public static final String EXTRA_RESULT = "select_result";
    private static final ImageSelector INSTANCE = new ImageSelector();
    private boolean showCamera;
    private boolean single;

    public static ImageSelector getInstance() {
        return INSTANCE;
    }

    public ImageSelector setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImageSelector setSingleMode() {
        single = true;
        return this;
    }

    public void open(final Activity activity, int requestCode) {
        final PendingIntent result = activity.createPendingResult(requestCode, new Intent(), PendingIntent.FLAG_ONE_SHOT);
        ImagePicker.getInstance().single(single).start(activity).subscribe(new Consumer<List<ImageItem>>() {
            @Override
            public void accept(List<ImageItem> items) throws Exception {
                ArrayList<String> paths = new ArrayList<>();
                for (ImageItem item : items) paths.add(item.getPath());
                result.send(activity, Activity.RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
            }
        });
    }
}
