/*
 * Receives one location result. Only the two-argument success and the failure are required,
 * because the address variant has an empty default body.
 */
package com.elnevik.xqc.main.tabNearby.util;

/**
 * 定位结果:成功时两个locSuccess先后回调,失败时回调locFail,都在主线程
 */
public abstract class GdLocCallBack {

    public abstract void locSuccess(double lat, double lng);

    public void locSuccess(double lat, double lng, String locAddress) {
    }

    public abstract void locFail();
}
