/*
 * Holds one gun's number and its status as an id/description pair.
 */
package com.elnevik.xqc.main.tabNearby.bean;

import com.elnevik.xqc.base.ResUtilDescBean;

/**
 * 充电枪:枪号和状态(0 充电中,1 空闲,2 离线,3 故障)
 */
public class ResStationDetailGunItemBean {
    public String gunNo;
    public ResUtilDescBean gunStatusDict;
}
