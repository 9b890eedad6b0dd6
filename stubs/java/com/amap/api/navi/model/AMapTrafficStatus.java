// Stand-in for the AMap (Gaode) navigation SDK's model type com.amap.api.navi.model.AMapTrafficStatus: a type only.
package com.amap.api.navi.model;

public class AMapTrafficStatus {
}
