// Stand-in for the AMap (Gaode) map view (com.amap.api.maps.TextureMapView): a plain view that draws
// no map; it holds the AMap, and a marker's info window is shown over it.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptorFactory;

public class TextureMapView extends FrameLayout {
    private final AMap map;

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new AMap(this);
        BitmapDescriptorFactory.init(context);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty here; in the AMap SDK these calls run and free the map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
