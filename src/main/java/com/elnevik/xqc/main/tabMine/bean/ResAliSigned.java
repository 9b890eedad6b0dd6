/*
 * Two strings read from the server's reply when placing a recharge order.
 */
package com.elnevik.xqc.main.tabMine.bean;

/**
 * 支付宝下单返回: 签名后的订单串, 充值单号
 */
public class ResAliSigned {
    public String orderInfo;
    public String rechargeBillNo;
}
