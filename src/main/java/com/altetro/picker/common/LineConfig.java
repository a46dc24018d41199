package com.altetro.picker.common;

/** How a WheelView draws its divider lines. */
public class LineConfig {
    public enum DividerType {
        FILL, WRAP
    }
}
