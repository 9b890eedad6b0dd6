/*
 * Result of starting a charge by scan or by balance: account state, order number and QR code.
 */
package com.elnevik.xqc.main.tabScan.bean;

/**
 * 扫码充电/余额启动充电返回
 */
public class ResScanCharge {
    /** 1 启动成功,2 余额不足可继续,3 余额不足需充值 */
    public int accountState;
    public String billPayNo;
    /** 1 为互联互通桩 */
    public int isUnionCode;
    public String qrCode;
}
