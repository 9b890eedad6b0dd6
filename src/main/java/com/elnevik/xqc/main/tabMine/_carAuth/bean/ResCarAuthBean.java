/*
 * Car authentication record; brandDict and modelDict start as empty objects, so a new bean's id
 * and desc can be read without null checks.
 */
package com.elnevik.xqc.main.tabMine._carAuth.bean;

import com.elnevik.xqc.base.ResUtilDescBean;

/**
 * 车辆认证信息
 */
public class ResCarAuthBean {
    public String licensePlate;
    public ResUtilDescBean brandDict = new ResUtilDescBean();
    public ResUtilDescBean modelDict = new ResUtilDescBean();
    /** 认证通过后赠送的优惠券金额 */
    public int giveMoney;
    /** 0 未认证 1 认证中 2 认证通过 3 认证拒绝 */
    public int authStatus;
    /** 行驶证照片 */
    public String drivingUrl;
    public String vin;
    public String engineNo;
    /** 认证拒绝的原因 */
    public String authDesc;
}
