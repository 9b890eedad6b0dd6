package com.elnevik.xqc.main.tabMine.bean;

/**
 * 订单已支付(刷新订单列表、未支付提示)
 */
public class EventPaid {
}
