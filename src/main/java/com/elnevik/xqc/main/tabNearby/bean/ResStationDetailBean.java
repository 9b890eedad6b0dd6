/*
 * Data holder for one station's detail. Idle and total pile counts are kept separately for DC and
 * AC, the type, model and status are id/description pairs, the fees and hours are plain text, and
 * the piles list carries each pile with its guns.
 */
package com.elnevik.xqc.main.tabNearby.bean;

import com.elnevik.xqc.base.ResUtilDescBean;

import java.util.ArrayList;

/**
 * 站点详情
 */
public class ResStationDetailBean {
    public String stationName;
    /**
     * Each idle count pairs with the total that follows it, so DC and AC are shown separately.
     */
    public int dcPileIdle;
    public int dcPileTotal;
    public int acPileIdle;
    public int acPileTotal;
    public String address;
    public ResUtilDescBean stationTypeDict;
    public String chargeType;
    public String payMent;
    public ResUtilDescBean stationModelDict;
    public ResUtilDescBean stationStatusDict;
    public String busineHours;
    public String electricityFee;
    public String serviceFee;
    public String parkFee;
    public String stationTel;
    public ArrayList<ResStationDetailItemBean> piles;//	充电桩
}
