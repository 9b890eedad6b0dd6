// Stand-in for the AMap (Gaode) navigation SDK's internal interface com.amap.api.col.navicore.RouteCallback.
package com.amap.api.col.navicore;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.ae.route.model.RerouteOption;

import java.util.HashMap;
import java.util.List;

/**
 * Declares route operations: route IDs, rerouting switches, strategy conversion, drive-route
 * calculation and computed paths.
 */
public interface RouteCallback {
    int[] getAllRouteID();

    boolean reCalculateRoute(RerouteOption option, boolean forceReroute);

    void setReCalculateRouteForYaw(boolean enabled);

    void setReCalculateRouteForTrafficJam(boolean enabled);

    void switchParallelRoad();

    int strategyConvert(boolean congestion, boolean avoidHighSpeed, boolean cost, boolean highSpeed, boolean multipleRoute);

    boolean calculateDriveRoute(List<NaviLatLng> startPoints, List<NaviLatLng> endPoints, int strategyFlag);

    boolean calculateDriveRoute(List<NaviLatLng> startPoints, List<NaviLatLng> endPoints, List<NaviLatLng> wayPoints, int strategyFlag);

    HashMap<Integer, AMapNaviPath> getMultipleNaviPathsCalculated();
}
