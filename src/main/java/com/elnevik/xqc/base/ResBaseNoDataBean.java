/*
 * Reply wrapper holding only the error code and message; ResBaseBean extends it.
 */
package com.elnevik.xqc.base;

/**
 * 接口返回的外层结构,不含data
 */
public class ResBaseNoDataBean {
    public int errorCode;
    public String errorMsg;
}
