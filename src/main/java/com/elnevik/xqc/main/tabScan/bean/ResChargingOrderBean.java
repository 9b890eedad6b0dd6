/*
 * Plain data holder for the current charging order: payment number, QR code, status and order
 * time.
 */
package com.elnevik.xqc.main.tabScan.bean;

/**
 * 当前充电订单
 */
public class ResChargingOrderBean {
    public String billPayNo;
    public int isUnionCode;
    public String qrCode;
    /** -1 无订单或已结束,0 启动中,1 充电中 */
    public int orderStatus;
    /** 下单时间,毫秒 */
    public long time;
}
