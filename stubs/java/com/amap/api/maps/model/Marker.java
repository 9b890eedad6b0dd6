// Stand-in for the AMap (Gaode) map SDK's marker (com.amap.api.maps.model.Marker): its place, image
// and object on its map; an animation ends on the main thread right after it starts.
package com.amap.api.maps.model;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

public class Marker {
    private final AMap map;
    private final LatLng position;
    private BitmapDescriptor icon;
    private float zIndex;
    private Object object;
    private Animation animation;
    private Animation.AnimationListener animationListener;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        icon = options.icon;
        zIndex = options.zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        animationListener = listener;
    }

    public boolean startAnimation() {
        if (animation == null) {
            return false;
        }
        final Animation.AnimationListener listener = animationListener;
        // No animation runs here: start and end are posted together to the main thread, whereas
        // the SDK plays the animation over its duration before it calls onAnimationEnd.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAnimationStart();
                    listener.onAnimationEnd();
                }
            }
        });
        return true;
    }

    public void remove() {
        map.removeMarker(this);
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        map.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }
}
