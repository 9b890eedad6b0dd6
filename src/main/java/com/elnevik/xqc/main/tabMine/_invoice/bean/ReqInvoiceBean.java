/*
 * Invoice request form kept on the device; every field is text apart from the VAT-invoice flag.
 */
package com.elnevik.xqc.main.tabMine._invoice.bean;

/**
 * 索要发票填写的信息(本地保存,下次自动填写)
 */
public class ReqInvoiceBean {
    public String strTitle;
    public String strNo;
    public String strAddress;
    public String strPhone;
    public String strBank_name;
    public String strBank_no;
    public String strReceive_address;
    public String strReceiver;
    public String strReceive_phone;
    public String strReceive_mail;
    /** 是否需要增值税发票 */
    public boolean isNeedAddInvoice;
}
