/*
 * Immutable event holding one payment result code, set in the constructor and read through
 * getCode.
 */
package com.elnevik.xqc.main.tabMine.bean;

/**
 * 微信支付结果: 成功时code为发起方的WXPayEntryActivity.payFrom(0钱包充值,1订单,2打开APP时的未支付订单),
 * 失败为微信的错误码(-1失败,-2取消)
 */
public class EventWechat {
    private int code;

    public EventWechat(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
