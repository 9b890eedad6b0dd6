// Stand-in for the AMap (Gaode) map SDK's options (com.amap.api.maps.AMapOptions): the logo position constant.
package com.amap.api.maps;

public class AMapOptions {
    public static final int LOGO_POSITION_BOTTOM_RIGHT = 2;
}
