// Stand-in for AMap map SDK com.amap.api.maps.model.animation.AlphaAnimation: fades a marker in or out.
package com.amap.api.maps.model.animation;

public class AlphaAnimation extends Animation {
    final float from, to;

    public AlphaAnimation(float fromAlpha, float toAlpha) {
        from = fromAlpha;
        to = toAlpha;
    }
}
