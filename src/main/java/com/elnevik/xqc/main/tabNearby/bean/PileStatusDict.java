/*
 * Pairs a pile status id with its display text.
 */
package com.elnevik.xqc.main.tabNearby.bean;

/**
 * 桩状态:0 忙碌,1 空闲,2 离线,3 故障,4 即将结束
 */
public class PileStatusDict {
    public String id;
    public String desc;
}
