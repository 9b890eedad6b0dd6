/*
 * One page of invoiceable orders, as a list of month groups.
 */
package com.elnevik.xqc.main.tabMine._invoice.bean;

import java.util.ArrayList;

/**
 * 可开票订单的一页,按月分组
 */
public class ResInvoiceListDataBean {
    public ArrayList<ResInvoiceListBean> list;
}
