/*
 * Version-check reply: version code, download address, update rule and service phone number.
 */
package com.elnevik.xqc.main.start.bean;

/**
 * 版本检查返回
 */
public class ResApiVersionBean {
    /** 客服电话 */
    public String orgPhone;
    public int versionCode;
    /** "0" 可跳过,其他为强制更新 */
    public String isMust;
    public String downloadUrl;
}
