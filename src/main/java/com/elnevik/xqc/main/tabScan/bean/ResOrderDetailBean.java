/*
 * Plain data holder for one charging order's details: station and pile, times, fees, payment
 * state, coupons, and price and power fields in string form.
 */
package com.elnevik.xqc.main.tabScan.bean;

import com.elnevik.xqc.base.ResUtilDescBean;

import java.util.List;

/**
 * 订单详情
 */
public class ResOrderDetailBean {
    public String pileNo, billPayNo, stationName, stationId, consName, licensePlate, parkSpace;
    /** 充电方式, 是否开票 */
    public ResUtilDescBean pileTypeDict, isInvoiceDict;
    /** 毫秒 */
    public String startTime, endTime;
    public double totalFee;
    /** "01" 团体支付 */
    public String groupPayModel;
    /** "1" 结算中, "2" 未支付, 其他已支付 */
    public String billStatus;
    public int points, discountFee;
    public String payAmount;
    /** "0" 直接钱包支付 */
    public String userType;
    public double acctAmount;
    /** id "0" 未评价 */
    public ResUtilDescBean feedbackDesc;
    public int couponCount;
    /**
     * Coupons on the order; couponCount is a separate field, and nothing here ties it to this
     * list's size.
     */
    public List<BenefitItem> couponList;
    /** 0 非分时 */
    public int isDiffPrice;
    /**
     * These price, power and fee fields, like the numbered ones below, are strings and must be
     * parsed before any arithmetic.
     */
    public String elecPrice, servicePrice, chargePower, elecFee, serviceFee;
    public String prcZxygz1, prcZxygz2, prcZxygz3, prcZxygz4;
    public String servPrice1, servPrice2, servPrice3, servPrice4;
    public String powerZxyg1, powerZxyg2, powerZxyg3, powerZxyg4;

    /**
     * 优惠券
     */
    public static class BenefitItem {
        public int money;
        public String cCouponId;
        /** 空为全场通用 */
        public String stationId;
    }
}
