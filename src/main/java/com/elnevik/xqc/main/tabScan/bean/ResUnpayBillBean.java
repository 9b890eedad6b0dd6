/*
 * An unfinished bill: its payment number and its payment state as a string.
 */
package com.elnevik.xqc.main.tabScan.bean;

/**
 * 未完成的账单
 */
public class ResUnpayBillBean {
    public String billPayNo;
    /** "2" 未支付 */
    public String payState;
}
