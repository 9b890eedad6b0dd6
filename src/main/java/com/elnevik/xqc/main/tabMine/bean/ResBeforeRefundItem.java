/*
 * Public fields read from the server's pre-refund check, with no validation or defaults.
 */
package com.elnevik.xqc.main.tabMine.bean;

/**
 * 退款前检查: 有未完成订单时 billPayNo 非空
 */
public class ResBeforeRefundItem {
    public String billPayNo;
    /** 可退金额 */
    public double amount;
    /** 1 待结算, 2 待支付 */
    public int payState;
}
