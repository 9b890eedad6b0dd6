// Stand-in for the AMap (Gaode) navigation SDK's page theme (com.amap.api.navi.AmapNaviTheme).
package com.amap.api.navi;

public enum AmapNaviTheme {
    WHITE
}
