/*
 * One serializable points-history row: signed amount as text, point type and time.
 */
package com.elnevik.xqc.main.tabMine._integral.bean;

import com.elnevik.xqc.base.ResUtilDescBean;
import com.elnevik.xqc.main.tabMine.bean.RefreshAdapterBaseBean;

import java.io.Serializable;

/**
 * 积分明细
 */
public class ResIntegralDetail extends RefreshAdapterBaseBean implements Serializable {
    /** 带"-"为扣除 */
    public String gainPoint;
    public ResUtilDescBean pointTypeDict;
    public long gainTime;
}
