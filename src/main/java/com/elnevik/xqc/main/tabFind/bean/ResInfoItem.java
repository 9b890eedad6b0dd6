/*
 * One serializable row of the find list, extending RefreshAdapterBaseBean; apart from the numeric
 * id and type, every field is kept as a string, times included.
 */
package com.elnevik.xqc.main.tabFind.bean;

import com.elnevik.xqc.main.tabMine.bean.RefreshAdapterBaseBean;

import java.io.Serializable;

/**
 * 动态/活动列表的一行
 */
public class ResInfoItem extends RefreshAdapterBaseBean implements Serializable {
    public int infoId;
    /** 后台不返回，由 FindListFm 补上 */
    public int infoType;
    public String infoHead;
    /** 毫秒时间 */
    public String infoPublishTime;
    public String infoStartTime;
    public String infoEndTime;
    public String infoBeingLiked;
    public String infoBeingShared;
    public String infoPic;
    /** "1" 已点赞 "0" 未点赞 */
    public String infoBeingLikedState;
}
