/*
 * Result of stopping a charge, carrying only the order's payment number.
 */
package com.elnevik.xqc.main.tabScan.bean;

/**
 * 结束充电返回
 */
public class ResStopChargeBean {
    public String billPayNo;
}
