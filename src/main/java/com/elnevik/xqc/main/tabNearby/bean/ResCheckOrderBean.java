/*
 * Data holder for an order awaiting confirmation. The amounts are doubles, and the states are
 * strings rather than numbers.
 */
package com.elnevik.xqc.main.tabNearby.bean;

/**
 * 未确认订单
 */
public class ResCheckOrderBean {
    public String billPayNo;//	订单号
    public double amount;//	订单金额
    public double acctAmount;//	钱包余额
    public String startTime;//	开始时间
    public String payState;//	支付状态 2 未支付,3 已支付
    public String confirmState;//	确认状态 0 未确认
    public String userType;//	用户类型
}
