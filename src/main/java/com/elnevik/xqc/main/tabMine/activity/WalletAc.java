/*
 * Runs the wallet screen: it loads the balance from the server, lets the user pick or type a
 * recharge amount and pay it through RequestAliPay or RequestWecatPay, and opens the invoice,
 * InsuranceAc, agreement and refund screens. initView registers with EventBus and requests the
 * balance, and onDestroy unregisters. A recharge goes from rechargeMoney to rechargeDialog, then
 * to zfbRecharge or wxRecharge. Each of these keeps the server's order reply in a field (zfbBillNo
 * or weiXinPayBean), and the later result check reads that field, so the check depends on the
 * order reply having arrived first. The from extra, set by the launch methods, picks which
 * analytics event each click and finish reports.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.start.activity.AgreementAc;
import com.elnevik.xqc.main.tabMine._invoice.activity.InvoiceListAc;
import com.elnevik.xqc.main.tabMine.bean.EventWechat;
import com.elnevik.xqc.main.tabMine.bean.ResAliSigned;
import com.elnevik.xqc.main.tabMine.bean.ResBeforeRefundItem;
import com.elnevik.xqc.main.tabMine.bean.ResOrderWechat;
import com.elnevik.xqc.main.tabMine.bean.ResPayResult;
import com.elnevik.xqc.main.tabMine.bean.ResQueryOrderDetail;
import com.elnevik.xqc.main.tabMine.bean.ResWalletInfo;
import com.elnevik.xqc.main.tabMine.view_holder.GridMoneyControl;
import com.elnevik.xqc.main.tabScan.activity.OrderAc;
import com.elnevik.xqc.util.appCustom.CustomAuth;
import com.elnevik.xqc.util.dataSave.UserMsgSF;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;
import com.elnevik.xqc.util.pay.DialogForPay;
import com.elnevik.xqc.util.pay.RequestAliPay;
import com.elnevik.xqc.util.pay.RequestWecatPay;
import com.elnevik.xqc.util.pay.ZFBPayResult;
import com.elnevik.xqc.util.pay.ZFBPayThread;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;
import com.elnevik.xqc.util.view.DialogUtil;
import com.elnevik.xqc.util.view.ToastUtil;
import com.elnevik.xqc.wxapi.WXPayEntryActivity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *  我的钱包
 */
@EActivity(R.layout.ac_my_wallet)
public class WalletAc extends BaseAc {
    private static final int LIMIT_MIN_MONEY = 0;
    /**
     * Request code for the refund screen, bound to onResult. onResult also requires a result code
     * equal to this same value 200 before it touches the balance.
     */
    public static final int REQUESTREFUND = 200;
    /**
     * Order number from the last /api/me/refund/before reply that carried one. Both buttons of the
     * pending-order dialog open OrderAc with it.
     */
    private String mBillPayNo;

    @ViewById(R.id.tv_demand_invoice)
    protected TextView demandInvoice;
    @ViewById(R.id.tv_balance)
    protected  TextView tvBalance;
    @ViewById(R.id.bt_consume)
    protected Button btnRecharge;
    @ViewById(R.id.et_recharge)
    protected EditText rechargeCount;
    @ViewById(R.id.cb_czxy)
    protected CheckBox serviceCheckbox;

    @ViewById
    protected LinearLayout ll_czfw;
    @ViewById
    protected TextView tv_zhaqb;

    @ViewById
    protected TextView tv_request_arefund;

    @ViewById
    protected GridLayout gl_layout;

    @ViewById
    protected FrameLayout fl_needrecharge;
    @ViewById
    protected TextView tv_needrecharge;
    @ViewById
    protected TextView  tv_czxy;

    /**
     * Last balance shown on this screen. It is set from the wallet info reply or the WeChat result
     * and reduced locally after a refund, so onResult can often update the label without a server
     * call.
     */
    private double myBalance;

    /**
     * Stays 0 when started through launchActivity. In onClick and finish, 0 and 3 both fall into
     * the else branches that report the event8x codes.
     */
    private int from = 0; // 1:来自拍照换电 2:来自快速输入 3:来自充电宝

    /**
     * Runs once the views are bound, because WalletAc_.onViewChanged calls it last. The EventBus
     * registration here pairs with the unregister in onDestroy, and onEventMainThread only
     * receives WeChat results while it is registered.
     */
    @AfterViews
    protected void initView() {
        initTitle(R.string.wallet);
        EventBus.getDefault().register(this);



        // When the app_from string equals "59", ll_czfw becomes INVISIBLE rather than GONE, so it
        // keeps its space in the layout.
        if(getString(R.string.app_from).equals("59")){
            ll_czfw.setVisibility(View.INVISIBLE);
        }

        // Entries switched off by CustomAuth are removed from the layout, so their cases in
        // onClick cannot be reached.
        if (!CustomAuth.isNeedInsurance()) {
            tv_zhaqb.setVisibility(View.GONE);
        }

        if (!CustomAuth.isNeedReFund()) {
            tv_request_arefund.setVisibility(View.GONE);
        }


        // A missing extra yields 0.
        from = getIntent().getIntExtra("from", 0);

        tv_czxy.setText(getString(R.string.app_name) + getString(R.string.str_czxy));
        // Tapping an amount in the grid writes it into the input as money + "", so 50.0 appears as
        // "50.0", which rechargeMoney later parses.
        GridMoneyControl control = new GridMoneyControl(gl_layout);
        control.setOnMoneyCheckListener(new GridMoneyControl.OnMoneyCheckListener() {
            @Override
            public void onCheckMoney(double money) {
                rechargeCount.setText(money + "");
            }
        });
        control.setListener();

        //获取余额
        requestGetWalletInfo();


    }


    /**
     * Handles the five views that WalletAc_ wires to this method. The invoice, insurance, recharge
     * and refund cases first report an analytics event chosen by from (1, 2 or anything else) and
     * then start their action.
     */
    @Click({R.id.tv_demand_invoice, R.id.bt_consume,R.id.tv_zhaqb,R.id.tv_czxy ,R.id.tv_request_arefund})
    protected void onClick(View view) {
        switch (view.getId()) {

            // 需求发票
            case R.id.tv_demand_invoice:
                if(from == 1){
                    UtilMethod.updataEvent("event8");  //拍照换电 - 需求发票
                }
                else if(from == 2){
                    UtilMethod.updataEvent("event13"); // 快速输入换电 - 需求发票
                }
                else{
                    UtilMethod.updataEvent("event82"); // 充电宝 -> 需求发票
                }
                demandInvoice();
                break;

            // 账户安全宝
            case R.id.tv_zhaqb:
                if(from == 1){
                    UtilMethod.updataEvent("event9");  //拍照换电 - 账户安全宝
                }
                else if(from == 2){
                    UtilMethod.updataEvent("event14"); // 快速输入换电 - 账户安全宝
                }
                else{
                    UtilMethod.updataEvent("event83"); // 充电宝 ->账户安全宝
                }
                InsuranceAc.toZHAQBUrl(WalletAc.this,"账户安全宝");
                break;

            // 确认充值
            case R.id.bt_consume:
                // The agreement box is checked before any event is reported, so a blocked recharge
                // sends no event.
                if(!serviceCheckbox.isChecked()){
                    ToastUtil.show(this,"请确认同意勾选充值协议");
                    return;
                }

                if(from == 1){
                    UtilMethod.updataEvent("event7");  //拍照换电 - 确认充值
                }
                else if(from == 2){
                    UtilMethod.updataEvent("event12"); // 快速输入换电 - 确认充值
                }
                else{
                    UtilMethod.updataEvent("event81"); // 充电宝 ->确认充值
                }
                // Only trimmed text is passed on; rechargeMoney does all amount validation.
                rechargeMoney(rechargeCount.getText().toString().trim());
                break;

            // 申请退款

            case R.id.tv_request_arefund:
                if(from == 1){
                    UtilMethod.updataEvent("event10");  //拍照换电 - 申请退款
                }
                else if(from == 2){
                    UtilMethod.updataEvent("event15"); // 快速输入换电 - 申请退款
                }
                else{
                    UtilMethod.updataEvent("event84"); // 充电宝 ->申请退款
                }
                requestBeforeRefund();
                break;

            case R.id.tv_czxy:
                AgreementAc.launchActivity(this,"recharge.html");
                break;

        }
    }


    /**
     * Handles the refund screen's reply. With result 200 and a positive "count" extra no larger
     * than the known balance, the refund is subtracted locally through BigDecimal on the string
     * forms, so 10.3 − 0.1 gives 10.2 and not the double result 10.200000000000001. Every other
     * reply with result 200 (no intent, no extras, no "count", zero or too large an amount)
     * reloads the balance from the server, and other result codes change nothing.
     */
    @OnActivityResult(REQUESTREFUND)
    protected void onResult(int resultCode, Intent data) {

        if (resultCode == 200) {
            //  退款页面回来 - 更新余额

            if (data != null) {
                if (data.getExtras() != null) {
                    if (data.getExtras().containsKey("count")) {
                        double refundAmount = data.getDoubleExtra("count", 0);

                        if (refundAmount > 0 && myBalance >= 0) {

                            // If the subtraction would go below zero, the local value is not
                            // trusted and the server balance is fetched instead.
                            if ((myBalance - refundAmount) >= 0) {
                                myBalance = new BigDecimal(String.valueOf(myBalance)).subtract(new BigDecimal(String.valueOf(refundAmount))).doubleValue();
                                tvBalance.setText("" + myBalance);
                            } else {
                                requestGetWalletInfo();
                            }
                        } else {
                            requestGetWalletInfo();
                        }


                    } else {
                        requestGetWalletInfo();
                    }
                } else {
                    requestGetWalletInfo();
                }
            } else {
                requestGetWalletInfo();
            }

        }
    }





    //充值
    private void rechargeMoney(String money) {
        if (TextUtils.isEmpty(money)) {
            ToastUtil.show(this, getString(R.string.input_money_Invalid));
            return;
        }

        // The amount must be strictly greater than LIMIT_MIN_MONEY, so "0", "0.00", negative
        // values and text that is no number (a lone ".") get the same invalid-amount toast as an
        // empty field.
        double amount;
        try {
            amount = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            amount = LIMIT_MIN_MONEY;
        }
        // The typed string, not the parsed double, is passed on, so zfbRecharge and wxRecharge
        // send the text exactly as entered, such as "50.0" or "007".
        if (amount > LIMIT_MIN_MONEY) {
            rechargeDialog(money);
        }else{
            ToastUtil.show(this, getString(R.string.input_money_Invalid));
        }


    }

    //需要发票
    private void demandInvoice() {
        //进入发票列表页面
        InvoiceListAc.launchAc(this);
    }

    //充值弹窗
    private void rechargeDialog(final String rechargeMoney) {
        // Shows the pay-method dialog with its wallet option hidden. The first listener starts
        // zfbRecharge and the second starts wxRecharge, and each closes the dialog after starting
        // its order request.
        final DialogForPay dialogForPay = new DialogForPay(this);
        dialogForPay.setWalletVisiable(false);
        dialogForPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zfbRecharge(rechargeMoney);
                dialogForPay.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wxRecharge(rechargeMoney);
                dialogForPay.dismiss();
            }
        });
        dialogForPay.show();
    }

    /**
     * 退款前查看是否完成订单及金额
     */

    private void requestBeforeRefund() {

        // Asks the server whether an order is still open before a refund is allowed. With no
        // billPayNo and an amount of zero or more, the refund screen opens for REQUESTREFUND with
        // that amount. With a billPayNo, pay state 1 or 2 shows a dialog whose buttons both open
        // that order. A null reply, a negative amount without an order, or any other pay state
        // shows nothing.
        HttpReq.build(this).setHttpMode(HttpReq.MODE_GET).setUrl("/api/me/refund/before")
                .setHttpReqCallBack(new HttpReqCallBack<ResBeforeRefundItem>(new TypeToken<ResBaseBean<ResBeforeRefundItem>>() {
                }) {
                    @Override
                    public void succeed(ResBeforeRefundItem data) {
                        if (data != null) {

                            if (TextUtils.isEmpty(data.billPayNo)) {
                                if (data.amount >= 0) {
                                    // 进入申请退款页面
                                    RequestRefundAc.launchAc(mActivity, data.amount, REQUESTREFUND);

                                }
                            } else {
                                // 订单号存在
                                mBillPayNo = data.billPayNo;

                                // 1待结算，2待支付
                                if (data.payState == 1) {
                                    // 待结算
                                    ToastUtil.show(WalletAc.this,"您有待结算的订单，订单完成前无法申请余额退款",R.mipmap.orderform_img,"","确定",new DialogUtil.DialogUtilCallBack(){

                                        @Override
                                        public void leftClick() {
                                            OrderAc.launchAc(mActivity, mBillPayNo);
                                        }

                                        @Override
                                        public void rightClick() {
                                            OrderAc.launchAc(mActivity, mBillPayNo);
                                        }
                                    });


                                } else if (data.payState == 2) {
                                    // 待支付
                                    ToastUtil.show(WalletAc.this,"您有未支付的订单，订单完成前无法申请余额退款",R.mipmap.orderform_img,"","确定",new DialogUtil.DialogUtilCallBack(){

                                        @Override
                                        public void leftClick() {
                                            OrderAc.launchAc(mActivity, mBillPayNo);
                                        }

                                        @Override
                                        public void rightClick() {
                                            OrderAc.launchAc(mActivity, mBillPayNo);
                                        }
                                    });

                                }


                            }


                        }
                    }
                }).startRequest();


    }


    /////////////////////////////////////支付模块//////////////////////////////
    //获取钱包信息   +  充值   支付宝充值    微信充值
    /**
     * 获取余额
     */
    private void requestGetWalletInfo() {
        // Fetches the wallet for the stored user id and shows balance as plain text, so 12.5 shows
        // as "12.5". A non-empty message makes the notice frame visible, and nothing here hides it
        // again once it is shown.
        String api = "/api/cons/walletInfo/" + UserMsgSF.getInstance().getUserId();
        HttpReq.build(this).setHttpMode(HttpReq.MODE_GET).setUrl(api)
                .setHttpReqCallBack(new HttpReqCallBack<ResWalletInfo>(new TypeToken<ResBaseBean<ResWalletInfo>>() {
                }) {
                    @Override
                    public void succeed(ResWalletInfo data) {

                        tvBalance.setText(data.balance + "");
                        myBalance = data.balance;

                        if(!TextUtils.isEmpty(data.message)){
                            fl_needrecharge.setVisibility(View.VISIBLE);
                            tv_needrecharge.setText(data.message);
                        }
                    }
                }).startRequest();

    }

    /**
     * Recharge bill number from the latest Alipay order reply. It stays null until the first reply
     * arrives, and qureyZfbOrderDetail sends whatever value it holds.
     */
    private String zfbBillNo;

    /**
     * Creates the order at /api/alipay with the amount text. payHandler is handed to
     * RequestAliPay, and handleMessage acts only on messages tagged ZFBPayThread.SDK_PAY_FLAG.
     */
    private void zfbRecharge(String money) {
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("money", money);

        RequestAliPay requestAliPay = new RequestAliPay(this, payHandler);
        requestAliPay.setOnAliOrderListener(new RequestAliPay.OnAliOrderListener() {
            @Override
            public void onAliListener(ResAliSigned data) {
                zfbBillNo = data.rechargeBillNo;
            }
        });
        requestAliPay.createOrder(paraMap, "/api/alipay");
    }




    //查询支付宝订单详情
    private void qureyZfbOrderDetail() {
        // Asks the server for the state of the recharge zfbBillNo. Id "02" reloads the balance and
        // shows the success text, id "03" shows the failure text, and any other id shows
        // settle_accounts_msg.
        HashMap paraMap = new HashMap();
        paraMap.put("billNo", zfbBillNo);
        HttpReq.build(this).setHttpMode(HttpReq.MODE_GET).setUrl("/api/me/billRechargeDetail").setParamMap(paraMap)
                .setHttpReqCallBack(new HttpReqCallBack<ResQueryOrderDetail>(new TypeToken<ResBaseBean<ResQueryOrderDetail>>() {
                }) {
                    @Override
                    public void succeed(ResQueryOrderDetail data) {
                        // 支付宝充值结果返回
                        if ("02".equals(data.rechargeStateDict.id)) {
                            //支付完成后重新刷新钱包余额
                            requestGetWalletInfo();
                            ToastUtil.show(WalletAc.this, getString(R.string.zfb_pay_succeed));

                        } else if ("03".equals(data.rechargeStateDict.id)) {
                            ToastUtil.show(WalletAc.this, getString(R.string.zfb_pay_failure));
                        } else {
                            ToastUtil.show(WalletAc.this, getString(R.string.settle_accounts_msg));
                        }
                    }
                }).startRequest();
    }

    /**
     * Keeps the order reply in weiXinPayBean for the result check that onEventMainThread triggers.
     * WXPayEntryActivity.payFrom is set to 0 before the order request is sent.
     */
    private void wxRecharge(String money) {
        HashMap mParamMap = new HashMap<>();
        mParamMap.put("money", money);

        RequestWecatPay wecatPay = new RequestWecatPay(this);
        wecatPay.setOnWechatOrderListener(new RequestWecatPay.OnWechatOrderListener() {
            @Override
            public void onWechatListener(ResOrderWechat data) {
                weiXinPayBean = data;
            }
        });
        WXPayEntryActivity.payFrom = 0;
        wecatPay.createOrder(mParamMap, "/api/wechat/pay");
    }

    //查询微信支付结果
    private void queryWeixinPayDetails(ResOrderWechat data) {
        // Sends prepayId and rechargeBillNo with PUT and shows the returned acctAmout as the new
        // balance through rechargeSucced, without a separate wallet reload.
        HashMap paraParamMap = new HashMap();
        paraParamMap.put("prepayId", data.prepayId);
        paraParamMap.put("rechargeBillNo", data.rechargeBillNo);
        HttpReq.build(this).setHttpMode(HttpReq.MODE_PUT)
                .setUrl("/api/wechat/pay/result").setParamMap(paraParamMap)
                .setHttpReqCallBack(new HttpReqCallBack<ResPayResult>(new TypeToken<ResBaseBean<ResPayResult>>() {
                }) {
                    @Override
                    public void succeed(ResPayResult resPayResult) {
                        rechargeSucced(resPayResult.acctAmout);
                    }
                }).startRequest();

    }




    /**
     * Only the WeChat path calls this, which is why the message is fixed. The Alipay path
     * refreshes through requestGetWalletInfo instead.
     */
    private void rechargeSucced(double data) {
        //充值成功区域
        tvBalance.setText(data+"");
        myBalance = data;
        ToastUtil.show(this, "微信充值成功!");
    }

    /**
     * Runs a ZFBPayThread with payHandler and the amount, so its message is handled in
     * handleMessage.
     */
    private void startPayThread(String myMoney) {
        ZFBPayThread zfbPayThread = new ZFBPayThread(this, payHandler, myMoney);
        zfbPayThread.start();
    }

    /**
     * 支付宝回调
     */
    Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what == SDK_PAY_FLAG are handled, and all others are ignored. Only
            // status "9000" asks the server for the recharge state. Every other status just shows
            // the result memo.
            if (msg.what == ZFBPayThread.SDK_PAY_FLAG) {
                // msg.obj is cast to String and parsed into a status and a memo.
                ZFBPayResult result = new ZFBPayResult((String) msg.obj);
                String resultStatus = result.getResultStatus();
                String resultInfo = result.getMemo();
                // 判断resultStatus 为9000则代表支付成功
                if ("9000".equals(resultStatus)) {
                    qureyZfbOrderDetail();
                } else if ("8000".equals(resultStatus)) {
                    ToastUtil.show(WalletAc.this, resultInfo);
                } else if ("6001".equals(resultStatus)) {

                    ToastUtil.show(WalletAc.this, resultInfo);
                } else {
                    ToastUtil.show(WalletAc.this, resultInfo);
                }
            }
        }
    };

    /**
     * Written by the WeChat order listener and read by onEventMainThread, so it always holds the
     * latest order reply.
     */
    private ResOrderWechat weiXinPayBean; // 微信接口返回的对象
    //微信充值控制
    @Subscribe
    public  void onEventMainThread(EventWechat event){
        // Only event code 0 starts the server-side result check with the order kept by wxRecharge;
        // other codes are ignored.
        if(event.getCode() == 0){
            queryWeixinPayDetails(weiXinPayBean);
        }
    }

    /**
     * Reports the close event after super.finish, choosing it by from the same way onClick does.
     */
    @Override
    public void finish() {
        super.finish();
        if(from == 1){
            UtilMethod.updataEvent("event11");  //拍照换电 - 关闭钱包页面
        }
        else if(from == 2){
            UtilMethod.updataEvent("event16"); // 快速输入换电 - 关闭钱包页面
        }
        else{
            UtilMethod.updataEvent("event85"); // 充电宝 -> 关闭钱包页面
        }
    }

    /**
     * Unregisters from EventBus to pair with the registration in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every launcher targets WalletAc_, the subclass that binds views and clicks. This one sets no
     * from extra, so from stays 0; the three below set 1, 2 and 3.
     */
    public static void launchActivity(Activity cox) {
        Intent intent = new Intent(cox, WalletAc_.class);
        cox.startActivity(intent);
    }

    public static void launchActivityFromCamera(Activity cox) {
        Intent intent = new Intent(cox, WalletAc_.class);
        intent.putExtra("from", 1);
        cox.startActivity(intent);
    }

    public static void launchActivityFromInput(Activity cox) {
        Intent intent = new Intent(cox, WalletAc_.class);
        intent.putExtra("from", 2);
        cox.startActivity(intent);
    }

    public static void launchActivityFromCharging(Activity cox) {
        Intent intent = new Intent(cox, WalletAc_.class);
        intent.putExtra("from", 3);
        cox.startActivity(intent);
    }
}
