/*
 * Coupon row for a paged list. The dates, the amount and the status all stay strings, so callers
 * must parse them before comparing or calculating.
 */
package com.elnevik.xqc.main.tabMine.bean;

import java.io.Serializable;

/**
 * 优惠券
 */
public class ResBenefitItem extends RefreshAdapterBaseBean implements Serializable {
    public String stationAllDesc;
    public String stationDesc;
    public String money;
    public String useDesc;
    /** 有效期,毫秒 */
    public String valibStartDate;
    public String valibEndDate;
    /** "1" 可用, "2" 已使用, 其他 已失效 */
    public String isValib;
}
