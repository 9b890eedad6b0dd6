package com.elnevik.xqc.main.start.bean;

/**
 * 订单评价完成的通知
 */
public class FeedBackSatisfactBean {
    /** 订单列表中的位置 */
    public int position;
}
