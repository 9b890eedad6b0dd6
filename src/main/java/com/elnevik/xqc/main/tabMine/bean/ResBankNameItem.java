/*
 * One refund bank entry: a display name and a numeric id.
 */
package com.elnevik.xqc.main.tabMine.bean;

/**
 * 退款银行
 */
public class ResBankNameItem {
    public String bankName;
    public int bankId;
}
