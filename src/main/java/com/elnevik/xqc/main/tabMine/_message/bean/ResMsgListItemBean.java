/*
 * One message: id, optional order number, title, text, creation time and type code.
 */
package com.elnevik.xqc.main.tabMine._message.bean;

/**
 * 消息
 */
public class ResMsgListItemBean {
    public int id;
    /** 关联的订单号,可为空 */
    public String billPayNo;
    public String title;
    public String text;
    public long createTime;
    /** 2 开始充电 3 申请结束充电 4 支付完成 */
    public int type;
}
