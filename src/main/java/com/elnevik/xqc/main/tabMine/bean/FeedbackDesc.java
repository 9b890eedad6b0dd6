/*
 * Serializable review status: a string id plus its display text.
 */
package com.elnevik.xqc.main.tabMine.bean;

import java.io.Serializable;

/**
 * 订单评价状态: id "0" 可评价, "1" 已评价, "2" 超时
 */
public class FeedbackDesc implements Serializable {
    public String id;
    public String desc;
}
