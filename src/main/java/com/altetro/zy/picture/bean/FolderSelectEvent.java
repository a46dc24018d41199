package com.altetro.zy.picture.bean;

/**
 * Posted on RxBus when another folder is chosen in the folder list.
 */
public class FolderSelectEvent {
    private int position;
    private ImageFolder folder;

    public FolderSelectEvent(int position, ImageFolder folder) {
        this.position = position;
        this.folder = folder;
    }

    public int getPosition() {
        return position;
    }

    public ImageFolder getFolder() {
        return folder;
    }
}
