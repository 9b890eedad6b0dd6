package com.elnevik.xqc.main.tabNearby.view_holder;

/**
 * 附近列表页面的回调
 */
public interface ViewNearbyListClickCallBack {
    // 筛选确定
    void toFilOk();

    // 排序选定
    void toSortOk();
}
