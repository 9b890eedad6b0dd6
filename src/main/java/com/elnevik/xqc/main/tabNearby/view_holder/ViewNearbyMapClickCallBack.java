/*
 * Lets the map panel pass navigation, location results and filter confirmation to its owner.
 */
package com.elnevik.xqc.main.tabNearby.view_holder;

/**
 * 附近地图页面的回调
 */
public interface ViewNearbyMapClickCallBack {
    void toList();

    void toSearch();

    void toLocFail();

    void toLocSuccess(double lat, double lng, String address);

    // 筛选确定
    void toFilOk();
}
