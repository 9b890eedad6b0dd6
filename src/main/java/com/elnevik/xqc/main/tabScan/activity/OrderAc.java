/*
 * Shows the detail of one charging bill and lets the user pay it. init reads the bill number from
 * the launching Intent, registers with EventBus and fetches the bill from /api/me/billPayDetail.
 * setOrderDetailBean then fills every view and picks the unpaid, settling or paid layout from
 * billStatus. Payment goes either straight to the wallet endpoint or through a chooser dialog
 * offering Alipay, WeChat and wallet, always with params from getPayParams, which adds the coupon
 * picked in BenefitListControl. The Alipay, WeChat and wallet success paths all end in paySuccess,
 * which posts EventPaid and reloads the bill so the screen redraws from fresh data.
 */
package com.elnevik.xqc.main.tabScan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.R;
import com.elnevik.xqc.XqcApp;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.base.ResUtilDescBean;
import com.elnevik.xqc.main.start.dialog.DialogForFeedBack;
import com.elnevik.xqc.main.tabMine.bean.EventPaid;
import com.elnevik.xqc.main.tabMine.bean.EventWechat;
import com.elnevik.xqc.main.tabScan.bean.ResOrderDetailBean;
import com.elnevik.xqc.main.tabScan.util.CallPhoneUtil;
import com.elnevik.xqc.main.tabScan.view_holder.BenefitListControl;
import com.elnevik.xqc.main.tabScan.view_holder.PowerDetailLayout;
import com.elnevik.xqc.main.tabScan.view_holder.PowerDetailLayout_;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;
import com.elnevik.xqc.util.pay.DialogForPay;
import com.elnevik.xqc.util.pay.RequestAliPay;
import com.elnevik.xqc.util.pay.RequestWecatPay;
import com.elnevik.xqc.util.pay.ZFBPayResult;
import com.elnevik.xqc.util.pay.ZFBPayThread;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;
import com.elnevik.xqc.util.view.ToastUtil;
import com.elnevik.xqc.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.ac_order)
public class OrderAc extends BaseAc {
    private static final String TAG = "OrderAc";
    /**
     * Intent extra key; when true, a paid non-group bill opens the feedback dialog as soon as it
     * is loaded.
     */
    public static final String FIRSTIN = "firstIn";
    /**
     * Intent extra key carrying the bill number, which is used both to fetch the detail and as
     * billPayNo in every payment request.
     */
    public static final String ORIDER_ID = "order_id";
    /**
     * Copied from the FIRSTIN extra in init; it stays false when the activity is started without
     * that extra.
     */
    private boolean mFirstIn = false;

    @ViewById protected TextView tv_total_money;
    @ViewById protected TextView tv_park_no;
    @ViewById protected TextView tv_charge_type;//充电方式
    @ViewById protected TextView tv_car_no;
    @ViewById protected TextView tv_device_no;
    @ViewById protected TextView tv_vip_name;
    @ViewById protected TextView tv_station_name;
    @ViewById protected TextView tv_bill_no;
    @ViewById protected TextView tv_end_time;
    @ViewById protected TextView tv_start_time;
    @ViewById protected LinearLayout ll_scroll_layout;
    @ViewById(R.id.ll_cost_content) protected LinearLayout layoutCosts;
    @ViewById protected Button bt_submit;
    @ViewById(R.id.tv_integral_count_desc) protected TextView integralCountDesc;
    @ViewById(R.id.ll_benefit) protected LinearLayout layoutBenefits;
    @ViewById protected TextView tv_deductible_money;//优惠金额
    @ViewById protected LinearLayout ll_invoices;
    @ViewById protected TextView tv_invoices;//是否开发票
    @ViewById protected TextView tv_real_count;
    @ViewById protected TextView tv_hotline;
    /**
     * Last bill received from the server; it is null until the first request succeeds and is
     * replaced on each refresh.
     */
    private ResOrderDetailBean orderDetailBean;
    /**
     * Created only when an unpaid, non-group bill has a non-empty coupon list; otherwise it stays
     * null and getPayParams sends no coupon id.
     */
    private BenefitListControl benefitListControl;
    private String orderId;
    /**
     * Keeps the feedback dialog to at most one per activity, because both setOrderDetailBean and
     * paySuccess only create it while this is null.
     */
    protected DialogForFeedBack forFeedBack;

    /**
     * 支付宝支付完成后的返回Handler
     */
    Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only SDK_PAY_FLAG messages are handled, and their obj must be the raw pay result
            // string; any other what value is ignored.
            switch (msg.what) {
                case ZFBPayThread.SDK_PAY_FLAG:
                    ZFBPayResult payResult = new ZFBPayResult((String) msg.obj);//传入支付宝返回的订单信息
                    String resultInfo = payResult.getMemo();
                    // Only status 9000 counts as success and leads to paySuccess; every other
                    // status, whichever branch below it takes, only toasts the memo text and
                    // leaves the bill as it is.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功进行后续处理
                        paySuccess();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.show(OrderAc.this, resultInfo);//支付结果确认中
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtil.show(OrderAc.this, resultInfo);//用户中途取消
                        } else {
                            ToastUtil.show(OrderAc.this, resultInfo);//其它状态,支付失败
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs once the views are bound. The EventBus registration here is what lets WeChat results
     * reach onEventMainThread, and onDestroy undoes it.
     */
    @AfterViews protected void init() {
        initTitle("订单详情");
        orderId = getIntent().getStringExtra(ORIDER_ID);
        mFirstIn = getIntent().getBooleanExtra(FIRSTIN, false);
        EventBus.getDefault().register(this);
        tv_hotline.setText("服务热线：" + XqcApp.phone);
        requestOrder(orderId);
    }

    /**
     * A userType of "0" pays from the wallet with no chooser, and any other value opens the pay
     * dialog. This reads orderDetailBean, so it relies on the bill having loaded.
     */
    @Click({R.id.bt_submit})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_submit) {
            if ("0".equals(orderDetailBean.userType)) {
                netToWalletPayOrder(getPayParams());
            } else {
                choosePayTypeDialog();
            }
        }
    }

    /**
     * Fetches the bill with a GET and billPayNo as the parameter. Only succeed is overridden, and
     * it hands the unwrapped bill to setOrderDetailBean. It runs on start and again after each
     * payment.
     */
    private void requestOrder(String billPayNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("billPayNo", billPayNo);
        HttpReq.build(this)
                .setHttpMode(HttpReq.MODE_GET)
                .setUrl("/api/me/billPayDetail")
                .setParamMap(map)
                .setHttpReqCallBack(new HttpReqCallBack<ResOrderDetailBean>(new TypeToken<ResBaseBean<ResOrderDetailBean>>() {
                }) {
                    @Override public void succeed(ResOrderDetailBean response) {
                        setOrderDetailBean(response);
                    }
                })
                .startRequest();
    }

    /**
     * Redraws the whole screen from one bill and may run several times, on the first load and
     * after payments. Empty start or end times are shown as --:--.
     */
    private void setOrderDetailBean(ResOrderDetailBean orderDetailBean) {
        this.orderDetailBean = orderDetailBean;
        ll_scroll_layout.setVisibility(View.VISIBLE);//所有数据请求加载完毕就展示
        tv_device_no.setText(orderDetailBean.pileNo);
        tv_bill_no.setText("订单号:" + orderDetailBean.billPayNo);
        tv_station_name.setText(orderDetailBean.stationName);
        tv_vip_name.setText(orderDetailBean.consName);
        tv_car_no.setText(orderDetailBean.licensePlate);
        ResUtilDescBean resUtilDescBean = orderDetailBean.pileTypeDict;//充电方式
        if (resUtilDescBean != null) {
            tv_charge_type.setText(resUtilDescBean.desc);
        }
        tv_park_no.setText(orderDetailBean.parkSpace);
        String startTimeStr = UtilMethod.longToDataTime(orderDetailBean.startTime);
        tv_start_time.setText(TextUtils.isEmpty(startTimeStr) ? "--:--" : startTimeStr);
        String endTimeStr = UtilMethod.longToDataTime(orderDetailBean.endTime);
        tv_end_time.setText(TextUtils.isEmpty(endTimeStr) ? "--:--" : endTimeStr);
        // totalFee is written as bare text and later parsed back as a double by
        // setDynamicDeductibleMoney, so this text must stay a plain number.
        tv_total_money.setText(orderDetailBean.totalFee + "");
        addCostView(orderDetailBean);
        // groupPayModel "01" marks a group bill. It hides the pay button here and in the unpaid
        // view, builds no coupon list, and skips the first-in feedback dialog.
        boolean isGroupPay = false;
        if ("01".equals(orderDetailBean.groupPayModel)) {//01团体
            isGroupPay = true;
            bt_submit.setVisibility(View.GONE);
        } else {
            bt_submit.setVisibility(View.VISIBLE);
        }
        // billStatus "2" (unpaid) and "1" (settling) share the unpaid layout; any other value,
        // including null, falls into the paid branch.
        if ("2".equals(orderDetailBean.billStatus)) {//未支付
            showUnpaidView(orderDetailBean, isGroupPay);
        } else if ("1".equals(orderDetailBean.billStatus)) {//计算中
            showUnpaidView(orderDetailBean, isGroupPay);//展示和未支付时一样的view
            // Status "1" shows the button even for a group bill, but unclickable and with a
            // waiting label. It also makes the hotline text tappable so the user can dial the
            // service number.
            bt_submit.setVisibility(View.VISIBLE);
            bt_submit.setClickable(false);//设置按钮不可点击
            bt_submit.setText("请等待结算");
            tv_hotline.setVisibility(View.VISIBLE);
            tv_hotline.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CallPhoneUtil.callHotLine(OrderAc.this);
                }
            });
        } else {//已支付
            // For a paid bill, the points and the server's discountFee are shown. The invoice row
            // appears only when its dictionary entry has non-empty text.
            setIntegralCount(orderDetailBean.points);//已支付的时候才要展示积分
            setStaicDeductibleMoney(orderDetailBean.discountFee);//已支付的时候才要展示抵扣金额
            bt_submit.setVisibility(View.GONE);//已支付就不可点击，不需要显示
            if (orderDetailBean.isInvoiceDict != null && !TextUtils.isEmpty(orderDetailBean.isInvoiceDict.desc)) {//是否开发票
                ll_invoices.setVisibility(View.VISIBLE);
                tv_invoices.setText(orderDetailBean.isInvoiceDict.desc);
            } else {
                ll_invoices.setVisibility(View.GONE);
            }
            // Requires the firstIn launch flag, a non-group bill and no existing dialog. For
            // example, after paySuccess has already shown feedback, the refresh that follows skips
            // this.
            if (mFirstIn && !isGroupPay && forFeedBack == null) {
                forFeedBack = new DialogForFeedBack(this, 1,
                        this.orderDetailBean.stationName, orderDetailBean.stationId, orderDetailBean.billPayNo, -1);
                forFeedBack.show();
            }
        }
        // Set in every branch from the server's payAmount, so it overwrites any amount
        // setDynamicDeductibleMoney computed before this refresh.
        tv_real_count.setText(orderDetailBean.payAmount);
    }

    /**
     * Coupons and the button appear only for non-group bills. layoutBenefits visibility follows
     * couponCount alone, independent of isGroupPay. The deduction starts at 0 and the points row
     * is hidden.
     */
    private void showUnpaidView(ResOrderDetailBean orderDetailBean, boolean isGroupPay) {
        if (!isGroupPay) {//团体不需要展示
            showBenefitListView(orderDetailBean);
            bt_submit.setVisibility(View.VISIBLE);
        } else {//团体支付不需要展示优惠券和按钮
            bt_submit.setVisibility(View.GONE);
        }
        if (orderDetailBean.couponCount > 0) {
            layoutBenefits.setVisibility(View.VISIBLE);
        } else {
            layoutBenefits.setVisibility(View.GONE);
        }
        setStaicDeductibleMoney(0);
        ((ViewGroup) integralCountDesc.getParent()).setVisibility(View.GONE);//积分不展示
    }

    /**
     * Builds the coupon chooser only for a non-empty couponList, and each change of selection
     * passes the coupon amount to setDynamicDeductibleMoney. Each refresh of an unpaid bill
     * assigns a new benefitListControl.
     */
    private void showBenefitListView(ResOrderDetailBean orderDetailBean) {
        List<ResOrderDetailBean.BenefitItem> list = orderDetailBean.couponList;
        if (list == null || list.isEmpty()) return;
        benefitListControl = new BenefitListControl(layoutBenefits);
        benefitListControl.addBenefitViews(list, orderDetailBean.couponCount);
        benefitListControl.setOnBenifitChangedListener(new BenefitListControl.OnBenifitChangedListener() {
            @Override
            public void onBenifitChanged(int benefitMoney) {
                setDynamicDeductibleMoney(benefitMoney);
            }
        });
    }

    /**
     * Shows the parent row that holds the points text, which showUnpaidView hides, and then writes
     * the count.
     */
    public void setIntegralCount(int integral) {
        ((ViewGroup) integralCountDesc.getParent()).setVisibility(View.VISIBLE);
        integralCountDesc.setText(integral + "");
    }

    /**
     * The wallet row shows acctAmount as the balance. The Alipay and WeChat listeners are passed
     * in, while the wallet row is wired here and dismisses the dialog first. Each click rebuilds
     * the params, so the coupon selected at that moment is used.
     */
    private void choosePayTypeDialog() {
        final DialogForPay dialogForPay = new DialogForPay(this);
        dialogForPay.setWalletVisiable(true);
        dialogForPay.setWallet(orderDetailBean.acctAmount + "");
        dialogForPay.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                aliPay(getPayParams());
            }
        }, new View.OnClickListener() {
            @Override public void onClick(View view) {
                wxPay(getPayParams());
            }
        });
        dialogForPay.findViewById(R.id.ll_wallet).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialogForPay.dismiss();
                netToWalletPayOrder(getPayParams());
            }
        });
        dialogForPay.show();
    }

    /**
     * 静态优惠金额
     */
    private void setStaicDeductibleMoney(int deductibleMoney) {
        // Sets the deduction text only and leaves the payable amount alone. It is called with 0
        // while the bill is unpaid and with discountFee once it is paid.
        tv_deductible_money.setText(deductibleMoney + "");
    }

    /**
     * 动态优惠金额,根据选择的优惠券减免的金额显示
     */
    private void setDynamicDeductibleMoney(int benifitMoney) {
        // A coupon strictly larger than the shown total is rejected: both texts stay as they were
        // and the button becomes unclickable until a later selection passes. For example, with a
        // total of 20 a 25 coupon fails and a 20 coupon passes.
        double totalMoney = Double.parseDouble(tv_total_money.getText().toString());
        if (totalMoney < benifitMoney) {
            ToastUtil.show(this, "优惠券金额需小于消费金额");
            bt_submit.setClickable(false);
            return;
        }
        bt_submit.setClickable(true);
        tv_deductible_money.setText(benifitMoney + "");
        double subMoney = UtilMethod.sub(totalMoney, benifitMoney);
        tv_real_count.setText(subMoney + "");
    }

    /**
     * Clears old rows first so a refresh does not stack duplicates. isDiffPrice 0 gives two rows,
     * electricity and service fee, each as unit price times charged amount. Any other value gives
     * four time-of-use rows, indices 1 to 4 in order, each showing energy price plus service price
     * and the metered kWh.
     */
    private void addCostView(ResOrderDetailBean orderDetailBean) {
        layoutCosts.removeAllViews();
        if (orderDetailBean.isDiffPrice == 0) {//非分时
            PowerDetailLayout powerDetailLayout1 = PowerDetailLayout_.build(this);
            powerDetailLayout1.setCostContent(
                    "充电单价*充电量",
                    String.format(getString(R.string.order_data_1),
                            orderDetailBean.elecPrice, orderDetailBean.chargePower),
                    "充电费用", orderDetailBean.elecFee,
                    "元");
            layoutCosts.addView(powerDetailLayout1);
            PowerDetailLayout powerDetailLayout2 = PowerDetailLayout_.build(this);
            powerDetailLayout2.setCostContent(
                    "服务费单价*充电量",
                    String.format(getString(R.string.order_data_1),
                            orderDetailBean.servicePrice, orderDetailBean.chargePower),
                    "服务费用", orderDetailBean.serviceFee,
                    "元");
            layoutCosts.addView(powerDetailLayout2);
        } else {
            PowerDetailLayout powerDetailLayout1 = PowerDetailLayout_.build(this);
            powerDetailLayout1.setCostContent(
                    "尖价电价+服务费单价",
                    String.format(getString(R.string.order_data_0),
                            orderDetailBean.prcZxygz1, orderDetailBean.servPrice1 + ""),
                    "尖价电量", orderDetailBean.powerZxyg1,
                    "kWh");
            layoutCosts.addView(powerDetailLayout1);

            PowerDetailLayout powerDetailLayout2 = PowerDetailLayout_.build(this);
            powerDetailLayout2.setCostContent(
                    "峰价电价+服务费单价",
                    String.format(getString(R.string.order_data_0),
                            orderDetailBean.prcZxygz2, orderDetailBean.servPrice2 + ""),
                    "峰价电量", orderDetailBean.powerZxyg2,
                    "kWh");
            layoutCosts.addView(powerDetailLayout2);

            PowerDetailLayout powerDetailLayout3 = PowerDetailLayout_.build(this);
            powerDetailLayout3.setCostContent(
                    "平价电价+服务费单价",
                    String.format(getString(R.string.order_data_0),
                            orderDetailBean.prcZxygz3, orderDetailBean.servPrice3 + ""),
                    "平价电量", orderDetailBean.powerZxyg3,
                    "kWh");
            layoutCosts.addView(powerDetailLayout3);

            PowerDetailLayout powerDetailLayout4 = PowerDetailLayout_.build(this);
            powerDetailLayout4.setCostContent(
                    "谷价电价+服务费单价",
                    String.format(getString(R.string.order_data_0),
                            orderDetailBean.prcZxygz4, orderDetailBean.servPrice4 + ""),
                    "谷价电量", orderDetailBean.powerZxyg4,
                    "kWh");
            layoutCosts.addView(powerDetailLayout4);
        }
    }

    /**
     * Starts OrderAc_, the subclass that binds the views; with no firstIn extra, init reads false.
     */
    public static void launchAc(Context context, String orderId) {
        Intent intent = new Intent(context, OrderAc_.class);
        intent.putExtra(ORIDER_ID, orderId);
        context.startActivity(intent);
    }

    /**
     * Also passes firstIn, so a paid bill can open the feedback dialog when it is first loaded.
     */
    public static void launchAc(Context context, String orderId, boolean firstIn) {
        Intent intent = new Intent(context, OrderAc_.class);
        intent.putExtra(ORIDER_ID, orderId);
        intent.putExtra(FIRSTIN, firstIn);
        context.startActivity(intent);
    }

    /**
     * 发起支付宝支付
     */
    private void aliPay(Map<String, Object> paramMap) {
        // Passes payHandler, whose handleMessage expects SDK_PAY_FLAG messages that carry the
        // result string.
        new RequestAliPay(OrderAc.this, payHandler).createOrder(paramMap, "/api/bill/alipay");
    }

    /**
     * 发起微信支付
     */
    private void wxPay(Map<String, Object> paramMap) {
        WXPayEntryActivity.payFrom = 1;
        // Success is recognised only through an EventWechat with code 1 arriving at
        // onEventMainThread.
        new RequestWecatPay(OrderAc.this).createOrder(paramMap, "/api/bill/wechat");
    }

    /**
     * 钱包支付
     */
    private void netToWalletPayOrder(final Map<String, Object> paramMap) {
        // POSTs the pay params as JSON and leaves the response body unused. Success runs
        // paySuccess and then reloads the bill.
        HttpReq.build(this)
                .setHttpMode(HttpReq.MODE_POST_JSON)
                .setUrl("/api/bill/wallet")
                .setParamMap(paramMap)
                .setHttpReqCallBack(new HttpReqCallBack<Object>(new TypeToken<ResBaseBean<Object>>() {
                }) {
                    @Override public void succeed(Object data) {
                        paySuccess();
                        requestOrder(orderId);//重新刷新数据
                    }
                })
                .startRequest();
    }

    /**
     * billPayNo is always present, while cCouponId is added only when a coupon list exists and its
     * selected id is non-empty.
     */
    @NonNull private Map<String, Object> getPayParams() {
        Map<String, Object> map = new HashMap<>();
        if (benefitListControl != null && !TextUtils.isEmpty(benefitListControl.getChooseBenefitId())) {
            map.put("cCouponId", benefitListControl.getChooseBenefitId());//优惠券的id
        }
        map.put("billPayNo", orderId);//订单号
        return map;
    }

    @Subscribe
    public void onEventMainThread(EventWechat eventWechat) {
        if (eventWechat.getCode() == 1) {//1为支付成功
            paySuccess();
        }
    }

    /**
     * 支付成功后的方法
     */
    private void paySuccess() {
        // A feedbackDesc id of "0" shows the feedback dialog instead of the success toast, unless
        // a dialog already exists. EventPaid is posted to any subscribers, and then the bill is
        // reloaded so setOrderDetailBean redraws it.
        if (orderDetailBean.feedbackDesc != null && "0".equals(orderDetailBean.feedbackDesc.id)) {
            if (forFeedBack == null) {
                forFeedBack = new DialogForFeedBack(this, 1,
                        orderDetailBean.stationName, orderDetailBean.stationId, orderDetailBean.billPayNo, -1);
                forFeedBack.show();
            }
        } else {
            ToastUtil.show(this, "支付成功");
        }
        EventBus.getDefault().post(new EventPaid());
        requestOrder(orderId);//刷新订单数据
    }

    /**
     * Unregisters from EventBus, balancing the register call in init.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
