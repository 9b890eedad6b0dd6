/*
 * Exercises the wallet screen end to end against TestBackend and the AliPay and WxPay test
 * classes. It covers the balance and notice, the agreement link, recharges through both pay ways,
 * the amount and agreement checks, and the refund entry that first looks for unpaid orders.
 * AliPay.nextPaid and WxPay.nextPaid decide whether the next payment succeeds, and
 * mine.nextRechargePaid decides whether the server marks the recharge as paid. open must run
 * before anything else because it sets controller, ac and user.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.MineRoutes;
import standin.alipay.AliPay;
import standin.wxpay.WxPay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletAcTest {
    @Rule
    public TestBackend backend = new TestBackend();
    /**
     * Kept so tearDown can destroy the activity built in open.
     */
    private ActivityController<WalletAc_> controller;
    private Activity ac;
    private Backend.Account user;

    private void open(double balance) {
        user = backend.signIn("13800000051");
        user.balance = balance;
        controller = Robolectric.buildActivity(WalletAc_.class).setup();
        ac = controller.get();
        backend.idle();
    }

    @After
    public void tearDown() {
        controller.destroy();
        // These flags are static, so without this reset a paid flag would carry into the next
        // test.
        AliPay.nextPaid = false;
        WxPay.nextPaid = false;
    }

    private String text(int id) {
        return ((TextView) ac.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString();
    }

    /** the amount typed, the agreement accepted, the pay way chosen */
    private void recharge(String amount, int payWay) {
        ((TextView) ac.findViewById(R.id.et_recharge)).setText(amount);
        ((CheckBox) ac.findViewById(R.id.cb_czxy)).setChecked(true);
        // The consume button opens the pay-way dialog. Clicking the chosen way in it starts the
        // payment, and idle lets the requests that follow settle.
        ac.findViewById(R.id.bt_consume).performClick();
        ShadowDialog.getLatestDialog().findViewById(payWay).performClick();
        backend.idle();
    }

    private String opened(int id) {
        ac.findViewById(id).performClick();
        backend.idle();
        Intent next = shadowOf(ac).getNextStartedActivity();
        // Keeps only the simple class name: the regex drops everything up to the last dot, so a
        // name ending ".InvoiceListAc_" becomes "InvoiceListAc_".
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void balanceNoticeAgreementAndInvoices() {
        // Set before open because the screen reads the notice while it loads.
        backend.server.mine.walletMessage = "余额不足，请及时充值";
        open(88.5);
        assertEquals("88.5", text(R.id.tv_balance));
        assertEquals("余额不足，请及时充值", text(R.id.tv_needrecharge));
        assertEquals(View.VISIBLE, ac.findViewById(R.id.fl_needrecharge).getVisibility());
        assertEquals("小桥充电充值协议", text(R.id.tv_czxy));
        ac.findViewById(R.id.tv_czxy).performClick();
        // The agreement click starts a screen whose "type" extra names the page to show.
        assertEquals("recharge.html", shadowOf(ac).getNextStartedActivity().getStringExtra("type"));
        assertEquals("InvoiceListAc_", opened(R.id.tv_demand_invoice));
    }

    @Test
    public void alipayRechargeOfAChosenAmount() {
        open(10);
        GridLayout grid = (GridLayout) ac.findViewById(R.id.gl_layout);
        ((ViewGroup) grid.getChildAt(1)).getChildAt(0).performClick();
        assertEquals("50.0", text(R.id.et_recharge));
        recharge("50.0", R.id.tv_alipay);
        // nextPaid is still false, so this first attempt is cancelled and the balance stays at 10.
        assertEquals("用户中途取消", toast());
        assertEquals(10, user.balance, 0);

        AliPay.nextPaid = true;
        backend.server.mine.nextRechargePaid = true;
        recharge("50.0", R.id.tv_alipay);
        assertEquals("支付宝充值成功!", toast());
        // With both flags set, the payment succeeds: 10 + 50 shows as "60.0".
        assertEquals("60.0", text(R.id.tv_balance));
        // Trades are stored per consId, and entry 0 is this recharge.
        JsonObject trade = backend.server.mine.trades.get(user.consId).get(0);
        assertEquals("50.00 支付宝 支付成功", trade.get("amount").getAsString() + " "
                + trade.getAsJsonObject("transTypeDict").get("desc").getAsString() + " "
                + trade.getAsJsonObject("transStateDict").get("desc").getAsString());
    }

    @Test
    public void wechatRechargeOfATypedAmount() {
        open(10);
        recharge("20", R.id.tv_wechat);
        // A WeChat payment answers through WXPayEntryActivity, so the test builds that activity
        // from the intent that was started. With nextPaid false the balance stays at 10.0.
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(ac).getNextStartedActivity()).setup();
        backend.idle();
        assertEquals("10.0", text(R.id.tv_balance));

        WxPay.nextPaid = true;
        backend.server.mine.nextRechargePaid = true;
        recharge("20", R.id.tv_wechat);
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(ac).getNextStartedActivity()).setup();
        backend.idle();
        assertEquals("微信充值成功!", toast());
        // Paid this time: 10 + 20 = 30.0.
        assertEquals("30.0", text(R.id.tv_balance));
    }

    @Test
    public void theAmountMustBeAboveZeroAndTheAgreementAccepted() {
        open(10);
        ((CheckBox) ac.findViewById(R.id.cb_czxy)).setChecked(false);
        ((TextView) ac.findViewById(R.id.et_recharge)).setText("20");
        ac.findViewById(R.id.bt_consume).performClick();
        // "20" is a valid amount, so this message comes from the unchecked agreement alone.
        assertEquals("请确认同意勾选充值协议", toast());
        // Empty text, zero in two forms and a lone dot all get the same refusal.
        for (String amount : new String[]{"", "0", "0.00", "."}) {
            ((TextView) ac.findViewById(R.id.et_recharge)).setText(amount);
            ((CheckBox) ac.findViewById(R.id.cb_czxy)).setChecked(true);
            ac.findViewById(R.id.bt_consume).performClick();
            assertEquals("请输入正确的充值金额", toast());
        }
    }

    @Test
    public void aRefundIsCheckedFirstAndRefusedWhileAnOrderIsUnpaid() {
        open(40);
        // With no unpaid bill, the refund button opens RequestRefundAc_ directly.
        assertEquals("RequestRefundAc_", opened(R.id.tv_request_arefund));

        JsonObject bill = new JsonObject();
        bill.addProperty("billPayNo", "B7");
        bill.add("payStateDict", MineRoutes.dict("2", "待支付"));
        // A bill with pay state "2" counts as unpaid. The refund click now shows a refusal, and
        // the dialog's right button opens that order with "order_id" B7.
        backend.server.mine.list(backend.server.mine.bills, user).add(bill);
        ac.findViewById(R.id.tv_request_arefund).performClick();
        backend.idle();
        assertEquals("您有未支付的订单，订单完成前无法申请余额退款", toast());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertEquals("B7", shadowOf(ac).getNextStartedActivity().getStringExtra("order_id"));

        // back from the refund screen: the refunded amount leaves the balance
        shadowOf(ac).receiveResult(new Intent(ac, RequestRefundAc_.class), 200, new Intent().putExtra("count", 15.5));
        assertEquals("24.5", text(R.id.tv_balance));
    }
}
