/*
 * Thin wrappers over AnimationUtils.loadAnimation; load and loadAnimation give the same result.
 */
package com.zalvivio.network.car.util;

import android.content.Context;
import android.support.annotation.AnimRes;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationLoader {

    /**
     * An id that isn't an animation resource makes AnimationUtils throw.
     */
    public static Animation loadAnimation(Context context, @AnimRes int id) {
        return AnimationUtils.loadAnimation(context, id);
    }

    public static Animation load(Context context, @AnimRes int id) {
        return loadAnimation(context, id);
    }
}
