// Stand-in for the AMap (Gaode) navigation SDK's route page callback (com.amap.api.navi.INaviInfoCallback).
package com.amap.api.navi;

public interface INaviInfoCallback {
}
