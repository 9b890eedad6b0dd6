/*
 * Single-field reply: acctAmout holds the balance as a double.
 */
package com.elnevik.xqc.main.tabMine.bean;

/**
 * 微信充值结果: 充值后的余额
 */
public class ResPayResult {
    public double acctAmout;
}
