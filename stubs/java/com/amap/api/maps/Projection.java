// Stand-in for the AMap (Gaode) map SDK's projection (com.amap.api.maps.Projection): the visible region.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    private final VisibleRegion region;

    Projection(LatLngBounds bounds) {
        region = new VisibleRegion(bounds);
    }

    public VisibleRegion getVisibleRegion() {
        return region;
    }
}
