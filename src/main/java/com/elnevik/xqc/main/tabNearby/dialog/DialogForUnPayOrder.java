/*
 * Presents an order-status dialog. The constructor binds the views and fills in the hotline
 * number, setValues appends bill number, amount, balance and start time, and setOrderState picks
 * the message, icon, button labels and which callback each button fires. The owner supplies a
 * DialogForOrderClickCallBack for paying, viewing detail, topping up or dismissing. None of the
 * buttons dismiss the dialog directly; each one leaves that to the callback.
 */
package com.elnevik.xqc.main.tabNearby.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.XqcApp;
import com.elnevik.xqc.main.tabNearby.bean.ResCheckOrderBean;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;

public class DialogForUnPayOrder extends Dialog {

    /**
     * These are the state codes accepted by setOrderState. There is no code 3, and any value other
     * than these four leaves the message and both button labels empty.
     */
    public static final int ORDER_STATE_UN_PAY = 0;//未支付的订单
    public static final int ORDER_STATE_UN_CONFIRM = 1;//订单未确认,充电完成的状态
    public static final int ORDER_STATE_NO_MONEY = 2;//余额不足
    public static final int ORDER_STATE_LOAD = 4;//订单等待结算
    private Button bt_0;
    private Button bt_1;
    private TextView tv_bill_no;
    private TextView tv_bill_money;
    private TextView tv_wallet;
    private TextView tv_bill_time;
    private TextView tv_msg;
    private ImageView iv_icon;
    private TextView tv_hotline;
    /**
     * Receives every button click. It must be set before any button is tapped, because the
     * listeners call it without a null check.
     */
    private DialogForOrderClickCallBack clickCallBack;

    public DialogForUnPayOrder(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.dialog_for_unpay_order);
        setCancelable(true);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        bt_0 = (Button) findViewById(R.id.bt_0);
        bt_1 = (Button) findViewById(R.id.bt_1);
        tv_bill_no = (TextView) findViewById(R.id.tv_bill_no);
        tv_bill_money = (TextView) findViewById(R.id.tv_bill_money);
        tv_wallet = (TextView) findViewById(R.id.tv_wallet);
        tv_bill_time = (TextView) findViewById(R.id.tv_bill_time);
        tv_hotline = (TextView) findViewById(R.id.tv_hotline);
        // This text is filled once here; setOrderState changes the hotline's visibility only for
        // ORDER_STATE_LOAD.
        tv_hotline.setText("服务热线：" + XqcApp.phone);
    }

    /**
     * Uses append, so each value follows whatever text the layout already gives the view. A second
     * call adds the values again rather than replacing them. An amount of 12.5 shows as "12.5元",
     * and the start time is formatted with the pattern yyyy-MM-dd HH:mm:ss.
     */
    public void setValues(ResCheckOrderBean bean) {
        tv_bill_no.append(bean.billPayNo);
        tv_bill_money.append(bean.amount + "元");
        tv_wallet.append(bean.acctAmount + "元");
        tv_bill_time.append(UtilMethod.longToDataTime(bean.startTime, "yyyy-MM-dd HH:mm:ss"));
    }

    public void setOrderClickCallBack(DialogForOrderClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * Starts from empty strings and an icon id of -1, which each known state overwrites while
     * wiring both buttons. The shared tail then applies the texts, and sets the icon only when a
     * state chose one. Listeners are replaced on every call, so the last state set decides what a
     * tap does.
     */
    public void setOrderState(int orderState) {
        String msg = "";
        String bt0TextStr = "";
        String bt1TextStr = "";
        int id = -1;
        switch (orderState) {
            case DialogForUnPayOrder.ORDER_STATE_UN_PAY: {
                bt0TextStr = "支付";
                id = R.mipmap.orderform_img;
                bt1TextStr = "关闭";
                msg = "您有一笔订单未完成,为了不影响您\n的正常充电,请先处理未支付订单";
                bt_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickCallBack.toDismiss();
                    }
                });
                bt_0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickCallBack.toOrderDetail();
                    }
                });
            }
            break;
            case DialogForUnPayOrder.ORDER_STATE_UN_CONFIRM: {
                bt0TextStr = "详情";
                id = R.mipmap.orderformok_img;
                bt1TextStr = "关闭";
                msg = "您的充电已完成,感谢您的使用";
                bt_0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickCallBack.toOrderDetail();
                    }
                });
                bt_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickCallBack.toDismiss();
                    }
                });
            }
            break;
            case DialogForUnPayOrder.ORDER_STATE_NO_MONEY: {
                bt0TextStr = "充值";
                id = R.mipmap.plug_img;
                bt1TextStr = "关闭";
                msg = "您的余额不足,充电已停止";
                bt_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickCallBack.toDismiss();
                    }
                });
                bt_0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickCallBack.toWallet();
                    }
                });
            }
            break;
            // Awaiting settlement shows only the detail button: amount and balance are hidden, and
            // the hotline is shown. bt_1 is hidden, though it still gets a dismiss listener and a
            // label. No other state restores these visibilities, so reusing this dialog for
            // another state afterwards keeps them as set here.
            case DialogForUnPayOrder.ORDER_STATE_LOAD: {
                bt0TextStr = "详情";
                id = R.mipmap.orderformok_img;
                bt1TextStr = "关闭";
                tv_bill_money.setVisibility(View.GONE);
                tv_wallet.setVisibility(View.GONE);
                tv_hotline.setVisibility(View.VISIBLE);
                msg = "您有一笔订单等待结算，请等待结算或\n联系客服";
                bt_1.setVisibility(View.GONE);
                bt_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickCallBack.toDismiss();
                    }
                });
                bt_0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickCallBack.toOrderDetail();
                    }
                });
            }
            break;
        }
        if (id != -1) {
            iv_icon.setImageResource(id);
        }
        tv_msg.setText(msg);
        bt_0.setText(bt0TextStr);
        bt_1.setText(bt1TextStr);
    }


    /**
     * Actions the owning screen implements: toWallet is used only by the low-balance state,
     * toOrderDetail by the other three states, and toDismiss by every state's second button.
     */
    public interface DialogForOrderClickCallBack {
        void toWallet();

        void toOrderDetail();

        void toDismiss();
    }
}
