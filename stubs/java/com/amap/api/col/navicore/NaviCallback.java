// Stand-in for the AMap (Gaode) navigation SDK's internal interface com.amap.api.col.navicore.NaviCallback.
package com.amap.api.col.navicore;

import com.amap.api.navi.model.AMapCarInfo;

public interface NaviCallback {
    void startAimlessMode(int type);

    void stopAimlessMode();

    void setCarInfo(AMapCarInfo carInfo);

    void setCarNumber(String head, String tail);

    void setDetectedMode(int type);

    void setCameraInfoUpdateEnabled(boolean enabled);

    boolean setBroadcastMode(int mode);
}
