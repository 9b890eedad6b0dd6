/*
 * Generic reply wrapper that adds a typed data payload to the error code and message.
 */
package com.elnevik.xqc.base;

/**
 * 接口返回的外层结构,data为具体数据
 */
public class ResBaseBean<E> extends ResBaseNoDataBean {
    public E data;
}
