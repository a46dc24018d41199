package com.altetro.zy.picture.bean;

import java.io.Serializable;

/**
 * One image on the device, known by its file path; two items with the same path are equal.
 */
public class ImageItem implements Serializable {
    private String path;

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && path != null && path.equals(((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
