/*
 * Count and total of all invoiceable orders; amount is a boxed Double and may be null.
 */
package com.elnevik.xqc.main.tabMine._invoice.bean;

/**
 * 全部可开票订单的数量和金额
 */
public class ResAllOrderInvoiceMsgBean {
    public int count;
    public Double amount;
}
