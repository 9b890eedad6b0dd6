/*
 * A month label with the invoiceable orders grouped under it.
 */
package com.elnevik.xqc.main.tabMine._invoice.bean;

import java.util.List;

/**
 * 一个月的可开票订单
 */
public class ResInvoiceListBean {
    public String month;
    public List<ResInvoiceItemBean> orders;
}
