package com.elnevik.xqc.main.start.bean;

/**
 * 发送验证码返回
 */
public class ResVerifiyCodeSendBean {
    /** 0 表示没有 */
    public int verifiyCodeId;
}
