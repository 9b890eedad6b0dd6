// Stand-in for the AMap (Gaode) map SDK's marker animation (com.amap.api.maps.model.animation.Animation).
package com.amap.api.maps.model.animation;

public abstract class Animation {
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
