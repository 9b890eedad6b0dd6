package com.elnevik.xqc.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.elnevik.xqc.main.tabMine.bean.EventWechat;

import org.greenrobot.eventbus.EventBus;

import standin.wxpay.WxPay;

/**
 * 微信支付结果页: 微信支付后打开, 把结果以EventWechat发出后关闭
 */
public class WXPayEntryActivity extends Activity {
    /**
     * 发起方, 支付前设置: 0钱包充值, 1订单, 2打开APP时的未支付订单; 支付成功时作为EventWechat的code
     */
    public static int payFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int errCode = WxPay.getErrCode(getIntent());
        if (errCode == WxPay.ERR_OK) {
            EventBus.getDefault().post(new EventWechat(payFrom));
        } else {
            Toast.makeText(getApplicationContext(), errCode == WxPay.ERR_USER_CANCEL ? "支付已取消" : "支付失败",
                    Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new EventWechat(errCode));
        }
        finish();
    }
}
