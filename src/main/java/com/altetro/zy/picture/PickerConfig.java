package com.altetro.zy.picture;

/**
 * Settings of one picker run: single or multiple selection, camera tile, most images in a
 * multiple selection.
 */
public class PickerConfig {
    public enum Mode {
        SINGLE, MULTIPLE
    }

    private Mode mode = Mode.MULTIPLE;
    private boolean showCamera;
    private int maxCount = 9;

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public boolean isSingleSelect() {
        return mode == Mode.SINGLE;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }
}
