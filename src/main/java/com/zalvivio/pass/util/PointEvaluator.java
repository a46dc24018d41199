/*
 * Lets a property animator move a map point linearly, building a new point for each frame.
 */
package com.zalvivio.pass.util;

import android.animation.TypeEvaluator;

/**
 * Straight-line interpolation between two map points.
 */
public class PointEvaluator implements TypeEvaluator<LngLatPoint> {
    @Override
    public LngLatPoint evaluate(float fraction, LngLatPoint start, LngLatPoint end) {
        // For example, fraction 0.25 from (120, 30) to (121, 31) gives (120.25, 30.25).
        return new LngLatPoint(start.getLongitude() + fraction * (end.getLongitude() - start.getLongitude()),
                start.getLatitude() + fraction * (end.getLatitude() - start.getLatitude()));
    }
}
