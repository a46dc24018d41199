/*
 * Process-wide holder for the picker's configuration and image loader, reached through
 * getInstance. The adapters read the config from it and load thumbnails through displayImage.
 * Setup in this package sets the config first, since the mode, camera and count setters write into
 * that object. It also reads the picked images back from a result Intent.
 */
package com.altetro.zy.picture;

import android.content.Intent;
import android.widget.ImageView;

import com.altetro.zy.picture.bean.ImageItem;
import com.altetro.zy.utils.ImageLoader2;

import java.util.List;

/**
 * <p/>
 * 描    述：图片选择管理器
 */
public class PicturePickerManager {
    private static PicturePickerManager instance;
    private PickerConfig config;
    private ImageLoader2 imageLoader;

    /**
     * Lazy singleton: the second null check inside the lock stops two threads that both saw null
     * from each building an instance.
     */
    public static PicturePickerManager getInstance() {
        if (instance == null) {
            synchronized (PicturePickerManager.class) {
                if (instance == null) {
                    instance = new PicturePickerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns this so setup calls can be chained.
     */
    PicturePickerManager setConfig(PickerConfig config) {
        this.config = config;
        return this;
    }

    public PickerConfig getConfig() {
        return config;
    }

    void setImageLoader(ImageLoader2 imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Writes through to the current config, so setConfig must already have been called.
     */
    void setMode(PickerConfig.Mode mode) {
        config.setMode(mode);
    }

    void setShowCamera(boolean isShow) {
        config.setShowCamera(isShow);
    }

    void setMaxCount(int maxCount) {
        config.setMaxCount(maxCount);
    }

    /**
     * Fails fast with an explicit message when no loader has been set, instead of a bare null
     * dereference deeper in.
     */
    public void displayImage(ImageView imageView, String path, int width, int height) {
        if (imageLoader == null) {
            throw new NullPointerException("You must fist of all call 'ZYPicturePickerManager.getInstance().init()' to initialize");
        }
        imageLoader.displayImage(imageView, path, width, height);
    }

    /**
     * Reads the "media_result" extra and casts it to a list of ImageItem; the result is null if
     * the extra is absent.
     */
    public List<ImageItem> getResult(Intent intent) {
        return ((List<ImageItem>) intent.getSerializableExtra("media_result"));
    }
}
