package com.altetro.zy.picture.bean;

import java.util.List;

/**
 * A folder of images as listed in the picker; checked marks the folder being shown.
 */
public class ImageFolder {
    private String name;
    private List<ImageItem> images;
    private boolean checked;

    public ImageFolder(String name, List<ImageItem> images) {
        this.name = name;
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public List<ImageItem> getImages() {
        return images;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
