// Stand-in for the AMap (Gaode) map SDK's gesture and control settings (com.amap.api.maps.UiSettings): it keeps them.
package com.amap.api.maps;

public class UiSettings {
    private boolean rotateGestures = true, tiltGestures = true, zoomControls = true;
    private int logoPosition;

    /**
     * Stored only; the AMap SDK applies them to the map.
     */
    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }
}
