/*
 * Serializable charge card with its id, activation time and state pair.
 */
package com.elnevik.xqc.main.tabMine._myCard.bean;

import com.elnevik.xqc.base.ResUtilDescBean;

import java.io.Serializable;

/**
 * 充电卡
 */
public class ResMyCardItemBean implements Serializable {
    public String cardId;
    /** 激活时间 */
    public long actvTime;
    /** id: "1" 已激活 "2" 已挂失 */
    public ResUtilDescBean cardStateDict;
}
