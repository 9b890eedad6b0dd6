/*
 * Creates an Alipay order. createOrder sends params as POST JSON to path through HttpReq. On
 * success it passes the signed order to the optional listener, then hands the order's orderInfo
 * and the handler to ZFBPayThread.pay on a new thread. Only the success path is handled here.
 */
package com.elnevik.xqc.util.pay;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.tabMine.bean.ResAliSigned;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;

import java.util.Map;

/**
 * 支付宝支付: 向服务器path下单(POST参数), 得到签名的订单串后在子线程调起支付宝,
 * 结果串以what=1500发给handler(用ZFBPayResult解析)
 */
public class RequestAliPay {
    private Activity activity;
    private Handler handler;
    private OnAliOrderListener onAliOrderListener;

    public RequestAliPay(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void setOnAliOrderListener(OnAliOrderListener onAliOrderListener) {
        this.onAliOrderListener = onAliOrderListener;
    }

    public void createOrder(Map<String, Object> params, String path) {
        HttpReq.build(activity).setHttpMode(HttpReq.MODE_POST_JSON).setUrl(path).setParamMap(params)
                .setHttpReqCallBack(new HttpReqCallBack<ResAliSigned>(new TypeToken<ResBaseBean<ResAliSigned>>() {
                }) {
                    @Override
                    public void succeed(final ResAliSigned data) {
                        // The listener sees the order before payment starts, and it may be left
                        // unset.
                        if (onAliOrderListener != null) {
                            onAliOrderListener.onAliListener(data);
                        }
                        // A new thread for each order keeps the payment call off the thread that
                        // delivered succeed.
                        new Thread() {
                            @Override
                            public void run() {
                                ZFBPayThread.pay(handler, data.orderInfo);
                            }
                        }.start();
                    }
                }).startRequest();
    }

    public interface OnAliOrderListener {
        void onAliListener(ResAliSigned data);
    }
}
