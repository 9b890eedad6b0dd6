/*
 * Creates a WeChat Pay order. createOrder posts params as JSON to path through HttpReq. On success
 * it tells the optional listener, copies the returned signing fields into a WxPay.Req and sends it
 * from the activity. Nothing here waits for the payment result; only the success path is handled.
 */
package com.elnevik.xqc.util.pay;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.tabMine.bean.ResOrderWechat;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;

import java.util.Map;

import standin.wxpay.WxPay;

/**
 * 微信支付: 向服务器path下单(POST参数), 用返回的参数调起微信;
 * 结果由微信打开WXPayEntryActivity, 以EventWechat发出(调用前设置WXPayEntryActivity.payFrom)
 */
public class RequestWecatPay {
    private Activity activity;
    private OnWechatOrderListener onWechatOrderListener;

    public RequestWecatPay(Activity activity) {
        this.activity = activity;
    }

    public void setOnWechatOrderListener(OnWechatOrderListener onWechatOrderListener) {
        this.onWechatOrderListener = onWechatOrderListener;
    }

    public void createOrder(Map<String, Object> params, String path) {
        HttpReq.build(activity).setHttpMode(HttpReq.MODE_POST_JSON).setUrl(path).setParamMap(params)
                .setHttpReqCallBack(new HttpReqCallBack<ResOrderWechat>(new TypeToken<ResBaseBean<ResOrderWechat>>() {
                }) {
                    @Override
                    public void succeed(ResOrderWechat data) {
                        // The listener is optional and runs before WeChat is opened.
                        if (onWechatOrderListener != null) {
                            onWechatOrderListener.onWechatListener(data);
                        }
                        // Every field is copied unchanged from the response, because the request
                        // must carry exactly the values that were signed, including packageValue,
                        // timeStamp and sign.
                        WxPay.Req req = new WxPay.Req();
                        req.appId = data.appId;
                        req.partnerId = data.partnerId;
                        req.prepayId = data.prepayId;
                        req.packageValue = data.packageValue;
                        req.nonceStr = data.nonceStr;
                        req.timeStamp = data.timeStamp;
                        req.sign = data.sign;
                        WxPay.sendReq(activity, req);
                    }
                }).startRequest();
    }

    public interface OnWechatOrderListener {
        void onWechatListener(ResOrderWechat data);
    }
}
