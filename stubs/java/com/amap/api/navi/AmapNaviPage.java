// Stand-in for the AMap (Gaode) navigation SDK's route page (com.amap.api.navi.AmapNaviPage): it
// opens no route screen; it records the last request it was given.
package com.amap.api.navi;

import android.content.Context;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    /** the route last asked for */
    public AmapNaviParams lastParams;

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        // The callback is never called here, unlike the SDK's route page.
        lastParams = params;
    }
}
