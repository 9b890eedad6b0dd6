/*
 * Filter and sort choices, held as public fields that the filter and sort panels read and write
 * directly.
 */
package com.elnevik.xqc.main.tabNearby.bean;

/**
 * 电站筛选与排序条件;默认值表示不筛选
 */
public class ReqStationFilAndSortBean {
    /** 是否保存筛选条件 */
    public boolean isSave;
    /** 只看免费停车 */
    public boolean free;
    /** "" 不限,"1" 公共,"2" 私人 */
    public String stationType = "";
    /** -1 不限,0 快充,1 慢充 */
    public int fastCharge = -1;
    /** -1 不限,1 2011国标,2 2015国标 */
    public int protocol = -1;
    /** 价格排序 */
    public String minFeeSort = "";
    /**
     * No default is set, so this stays null until it is assigned.
     */
    public String city;
}
