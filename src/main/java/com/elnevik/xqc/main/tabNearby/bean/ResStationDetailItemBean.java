/*
 * Data holder for one pile. It has a name and a power value, type and standard as id/description
 * pairs, a status, and the list of its guns.
 */
package com.elnevik.xqc.main.tabNearby.bean;

import com.elnevik.xqc.base.ResUtilDescBean;

import java.util.ArrayList;

/**
 * 站点详情中的一个充电桩
 */
public class ResStationDetailItemBean {
    public String name;
    public String power;
    public ResUtilDescBean typeDict;
    public ResUtilDescBean nationalStandardDict;
    public PileStatusDict pileStatusDict;
    public ArrayList<ResStationDetailGunItemBean> gunStatus;
    /** 列表中是否展开枪的状态 */
    public boolean openStatus;
}
