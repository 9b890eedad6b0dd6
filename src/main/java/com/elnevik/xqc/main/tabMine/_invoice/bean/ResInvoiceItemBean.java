/*
 * One invoiceable order; checked lives only on the device, the rest comes from the reply.
 */
package com.elnevik.xqc.main.tabMine._invoice.bean;

/**
 * 可开票的订单
 */
public class ResInvoiceItemBean {
    /** 本地勾选状态 */
    public boolean checked;
    public String stationName;
    public long startTime;
    public String billPayNo;
    public String billPayId;
    /** 实付金额(元) */
    public double actualFee;
}
