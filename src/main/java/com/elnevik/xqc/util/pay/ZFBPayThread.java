package com.elnevik.xqc.util.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import standin.alipay.AliPay;

/**
 * 支付宝支付线程: 按金额支付, 结果串以what=1500发给handler
 */
public class ZFBPayThread extends Thread {
    public static final int SDK_PAY_FLAG = 1500;
    private Handler handler;
    private String money;

    public ZFBPayThread(Activity activity, Handler handler, String money) {
        this.handler = handler;
        this.money = money;
    }

    @Override
    public void run() {
        pay(handler, "total_amount=" + money);
    }

    /**
     * 调起支付宝(阻塞, 须在子线程), 结果串以what=1500发给handler
     */
    static void pay(Handler handler, String orderInfo) {
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = AliPay.pay(orderInfo);
        handler.sendMessage(msg);
    }
}
