package com.elnevik.xqc.main.tabScan.bean;

/**
 * 充电中的实时数据
 */
public class ResChargingBean {
    /** 电流A, 功率kW, 已充电量kWh, 费用元, 电压V */
    public String aCurrent, chargePower, costMoney, voltage;
    /** 电池电量(SOC) */
    public String batterySoc;
    /** 1 显示电量, 2/3 显示SOC */
    public int ortMode;
    /** 本次数据时间和开始时间,毫秒 */
    public long dataTime, startTime;
    /** 钱包提示 */
    public String message;
}
