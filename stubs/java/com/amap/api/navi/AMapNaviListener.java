// Stand-in for the AMap (Gaode) navigation SDK's listener (com.amap.api.navi.AMapNaviListener): a type only.
package com.amap.api.navi;

public interface AMapNaviListener {
}
