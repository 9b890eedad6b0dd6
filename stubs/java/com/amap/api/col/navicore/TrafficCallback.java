// Stand-in for the AMap (Gaode) navigation SDK's internal interface com.amap.api.col.navicore.TrafficCallback.
package com.amap.api.col.navicore;

import com.amap.api.navi.model.AMapTrafficStatus;

import java.util.List;

public interface TrafficCallback {
    boolean readTrafficInfo(int type);

    void refreshTrafficStatuses();

    void setTrafficInfoUpdateEnabled(boolean enabled);

    void setTrafficStatusUpdateEnabled(boolean enabled);

    List<AMapTrafficStatus> getTrafficStatuses(int roadStartIndex, int roadEndIndex);
}
