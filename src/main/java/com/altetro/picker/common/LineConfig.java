package com.altetro.picker.common;

/**
 * How the wheel draws the lines around its selected row.
 */
public class LineConfig {
    public enum DividerType {
        /** lines across the whole width */
        FILL
    }
}
