package com.zalvivio.frame1.util;

import android.content.Context;
import android.content.Intent;

public final class Intents {
    private Intents() {
    }

    /**
     * Shows a chooser for the intent when some activity can handle it; does nothing otherwise.
     */
    public static void maybeStartChooser(Context context, Intent intent) {
        if (!context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            context.startActivity(Intent.createChooser(intent, null));
        }
    }
}
