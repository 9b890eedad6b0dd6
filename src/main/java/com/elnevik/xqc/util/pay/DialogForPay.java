/*
 * Shows a dialog offering Alipay and WeChat, plus an optional wallet row that only displays the
 * balance. Each payment choice runs the caller's listener and then dismisses the dialog; until
 * setOnClickListener is called, the choices do nothing. The WeChat choice is hidden when
 * CustomAuth.isNeedWxPay() is false.
 */
package com.elnevik.xqc.util.pay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.util.appCustom.CustomAuth;

/**
 * 选择支付方式: 钱包余额(只显示), 支付宝, 微信; 选择后关闭
 */
public class DialogForPay extends Dialog {
    private View ll_wallet, tv_alipay, tv_wechat;
    private TextView tv_wallet;

    public DialogForPay(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An empty BitmapDrawable draws nothing, so the window's default background is replaced
        // and only the layout's own background shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.pay_dialog_for_pay);
        ll_wallet = findViewById(R.id.ll_wallet);
        tv_wallet = (TextView) findViewById(R.id.tv_wallet);
        tv_alipay = findViewById(R.id.tv_alipay);
        tv_wechat = findViewById(R.id.tv_wechat);
        if (!CustomAuth.isNeedWxPay()) {
            tv_wechat.setVisibility(View.GONE);
        }
    }

    public void setWalletVisiable(boolean visiable) {
        ll_wallet.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    public void setWallet(String balance) {
        // Appends the yuan unit to the given text, so "12.50" becomes "12.50元".
        tv_wallet.setText(balance + "元");
    }

    /**
     * aliPay: 支付宝, wechat: 微信
     */
    public void setOnClickListener(final View.OnClickListener aliPay, final View.OnClickListener wechat) {
        tv_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss; both listeners must be non-null, since they
                // are called without a check.
                aliPay.onClick(v);
                dismiss();
            }
        });
        tv_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechat.onClick(v);
                dismiss();
            }
        });
    }
}
