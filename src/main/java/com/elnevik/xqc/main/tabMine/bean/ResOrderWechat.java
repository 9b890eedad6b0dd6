/*
 * Payment launch parameters, all kept as strings exactly as the server sends them, together with
 * the recharge bill number.
 */
package com.elnevik.xqc.main.tabMine.bean;

/**
 * 微信下单返回: 调起微信支付的参数, 充值单号
 */
public class ResOrderWechat {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    public String rechargeBillNo;
}
