package com.altetro.picker.common;

/** How a wheel draws the lines around its selected item. */
public class LineConfig {
    public enum DividerType {
        FILL, WRAP
    }
}
