// Stand-in for the AMap (Gaode) map SDK's bounds (com.amap.api.maps.model.LatLngBounds).
package com.amap.api.maps.model;

public class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /** no point lies in it, nor does null */
    public boolean contains(LatLng point) {
        // Unlike the SDK, bounds that cross the 180° meridian contain nothing here.
        return point != null && point.latitude >= southwest.latitude && point.latitude <= northeast.latitude
                && point.longitude >= southwest.longitude && point.longitude <= northeast.longitude;
    }
}
