/*
 * Lets the user choose between wallet, Alipay and WeChat payment. Callers configure balance,
 * sufficiency, wallet-recharge mode and type through the setters, then call show(). show()
 * rebuilds the view state from those fields in initView before displaying. Each option's click
 * forwards to OnPayClickListener and dismisses the dialog, so the listener must be set before the
 * user taps.
 */
package com.elnevik.xqc.main.tabMine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;

public class DialogPay extends Dialog {

    /**
     * Receives the chosen payment method; it is invoked without a null check.
     */
    private OnPayClickListener onPayClickListener;
    /**余额*/
    private String walletMoney;
    /**付款类型*/
    private Type type = Type.TYPE_WALLET;
    /**余额是否足够*/
    private boolean isEnough = true;

    /**
     * 是否是钱包充值类型
     */
    private boolean isWalletType;

    public DialogPay(@NonNull Context context) {
        super(context);
        // Must precede setContentView, as the window feature cannot be requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.dialog_pay_type_select_);
    }

    @Override
    public void show() {
        // initView reads walletMoney, isEnough, isWalletType and type, so it runs after the setters.
        initView();
        super.show();
    }

    public void setOnPayClickListener(OnPayClickListener onPayClickListener) {
        this.onPayClickListener = onPayClickListener;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setWalletType(boolean walletType) {
        isWalletType = walletType;
    }

    /**
     * Marks the balance as insufficient: initView grays the wallet icon and leaves the wallet row
     * unclickable.
     */
    public void setWalletUnable() {
        this.isEnough = false;
    }

    /**
     * Stored by string concatenation, so 12.5 becomes "12.5" and 12 becomes "12.0"; while it is
     * never set, the balance text is left as in the layout.
     */
    public void setWalletMoney(@NonNull double money) {
        this.walletMoney = money+"";
    }

    /**
     * Only changes views when a flag calls for it and never restores them, so a view hidden or
     * grayed on one show stays that way on later shows of the same dialog.
     */
    private void initView() {
        LinearLayout ll_wallet_pay = ((LinearLayout) findViewById(R.id.ll_wallet_pay));
        View ll_zfb = findViewById(R.id.ll_zfb);
        View ll_wx = findViewById(R.id.ll_wx);

        /*余额数量*/
        if(!TextUtils.isEmpty(walletMoney)) {
            ((TextView)findViewById(R.id.tv_balance))
                    .setText(getContext().getString(R.string.balance,walletMoney));
        }

        /*是否足够*/
        if(!isEnough) {
            ((ImageView)findViewById(R.id.iv_wallet)).setImageResource(R.mipmap.gray_wallet);
            // Only holds for TYPE_ORDER until the click listener is attached; the later
            // setClickable(isEnough) reapplies it.
            ll_wallet_pay.setClickable(false);
        }

        /*是否充值钱包*/
        if(isWalletType) {
            ((ViewGroup)ll_zfb.getParent()).setVisibility(View.GONE);
            ((ViewGroup)ll_wx.getParent()).setVisibility(View.GONE);
        }

        /*付款类型*/
        if(Type.TYPE_ORDER.equals(type)) {
            // The wallet row is visible only for TYPE_ORDER; the default TYPE_WALLET hides it.
            ll_wallet_pay.setVisibility(View.VISIBLE);
            ll_wallet_pay.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onPayClickListener.onWalletClick();
                            dismiss();
                        }
                    }
            );
            // setOnClickListener makes the row clickable again
            ll_wallet_pay.setClickable(isEnough);
        }else {
            ll_wallet_pay.setVisibility(View.GONE);
        }

        // The Alipay and WeChat rows get listeners even when their parents were hidden for a
        // wallet recharge.
        ll_zfb.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPayClickListener.onAliPayClick();
                        dismiss();
                    }
                }
        );
        ll_wx.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPayClickListener.onWeChatClick();
                        dismiss();
                    }
                }
        );
    }
    /**
     * Chooses whether the wallet option is offered: TYPE_ORDER shows it, while TYPE_WALLET, the
     * default, hides it.
     */
    public enum Type {
        TYPE_WALLET,
        TYPE_ORDER
    }

    public interface OnPayClickListener {
        /**
         * 钱包支付
         */
        void onWalletClick();
        /**
         * 支付宝支付
         */
        void onAliPayClick();
        /**
         * 微信支付
         */
        void onWeChatClick();
    }
}
