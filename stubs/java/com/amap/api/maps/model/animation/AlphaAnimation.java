// Stand-in for the AMap (Gaode) map SDK's fade (com.amap.api.maps.model.animation.AlphaAnimation).
package com.amap.api.maps.model.animation;

public class AlphaAnimation extends Animation {
    private final float fromAlpha, toAlpha;

    public AlphaAnimation(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }
}
