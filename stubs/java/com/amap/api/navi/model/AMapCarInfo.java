// Stand-in for the AMap (Gaode) navigation SDK's model type com.amap.api.navi.model.AMapCarInfo: a type only.
package com.amap.api.navi.model;

public class AMapCarInfo {
}
