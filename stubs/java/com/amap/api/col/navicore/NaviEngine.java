// Stand-in for the AMap (Gaode) navigation SDK's engine (com.amap.api.col.navicore.NaviEngine): one
// per process until destroyed, keeping its listeners; it computes no route.
package com.amap.api.col.navicore;

import android.content.Context;

import com.amap.api.navi.AMapNaviListener;

import java.util.ArrayList;
import java.util.List;

public class NaviEngine {
    private static NaviEngine instance;
    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();

    public static synchronized NaviEngine getInstance(Context context) {
        if (instance == null) {
            instance = new NaviEngine();
        }
        return instance;
    }

    public void destroy() {
        synchronized (NaviEngine.class) {
            listeners.clear();
            instance = null;
        }
    }

    public void addNaviListener(AMapNaviListener listener) {
        listeners.add(listener);
    }

    public void removeNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }
}
