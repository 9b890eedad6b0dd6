/*
 * Recharge bill status, wrapped in a ResUtilDescBean from the shared base package.
 */
package com.elnevik.xqc.main.tabMine.bean;

import com.elnevik.xqc.base.ResUtilDescBean;

/**
 * 充值单详情: rechargeStateDict.id "02" 成功, "03" 失败
 */
public class ResQueryOrderDetail {
    public ResUtilDescBean rechargeStateDict;
}
