package com.zalvivio.frame1.util;

import com.zalvivio.frame1.base.BaseContainer;
import com.zalvivio.frame1.ui.DebugContainer;

/**
 * The activity container of this build: the debug drawer.
 */
public final class BuildType {
    private static final BaseContainer CONTAINER = new DebugContainer();

    private BuildType() {
    }

    public static BaseContainer getContainer() {
        return CONTAINER;
    }
}
