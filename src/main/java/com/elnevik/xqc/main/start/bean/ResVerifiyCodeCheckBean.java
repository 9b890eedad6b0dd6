/*
 * Two credential strings, key and consId, returned by a login or code check.
 */
package com.elnevik.xqc.main.start.bean;

/**
 * 登录或验证码校验返回的用户凭证
 */
public class ResVerifiyCodeCheckBean {
    public String key;
    public String consId;
}
