/*
 * Groups stations behind one map marker. Items are appended in arrival order, the count is the
 * list size, and the marker drawn for the group is kept alongside.
 */
package com.elnevik.xqc.main.tabNearby.bean;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图聚合点:中心为第一个站点的位置,不随后加入的站点移动
 */
public class Cluster {
    private LatLng mLatLng;
    /**
     * getClusterItems returns this list itself, not a copy, so changes a caller makes show up in
     * the cluster.
     */
    private List<ResStationBean> mClusterItems = new ArrayList<ResStationBean>();
    /**
     * Null until setMarker is called.
     */
    private Marker mMarker;

    public Cluster(LatLng latLng) {
        mLatLng = latLng;
    }

    public void addClusterItem(ResStationBean clusterItem) {
        mClusterItems.add(clusterItem);
    }

    public int getClusterCount() {
        return mClusterItems.size();
    }

    public LatLng getCenterLatLng() {
        return mLatLng;
    }

    public void setMarker(Marker marker) {
        mMarker = marker;
    }

    public Marker getMarker() {
        return mMarker;
    }

    public List<ResStationBean> getClusterItems() {
        return mClusterItems;
    }
}
