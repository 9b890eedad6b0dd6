/*
 * Robolectric tests of the order screen. setUp signs a user in with balance 100, creates an unpaid
 * bill of 1.4 yuan, gives the user two coupons worth 9 and 1, and subscribes to EventPaid. open()
 * starts OrderAc through its launch helper and builds it from that intent, replacing any earlier
 * screen; pay() presses the pay button and then a row of DialogForPay. Tests check the server's
 * bill and balance, the counts of EventPaid posts and feedback dialogs, and the results set by the
 * AliPay and WxPay flags.
 */
package com.elnevik.xqc.main.tabScan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.XqcApp;
import com.elnevik.xqc.main.start.dialog.DialogForFeedBack;
import com.elnevik.xqc.main.tabMine.activity.BenefitListAc_;
import com.elnevik.xqc.main.tabMine.bean.EventPaid;
import com.elnevik.xqc.util.pay.DialogForPay;
import com.elnevik.xqc.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.ScanRoutes;
import standin.alipay.AliPay;
import standin.wxpay.WxPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order screen as the scan tab and the order lists open it, on a bill of 1.4 yuan. */
@RunWith(RobolectricTestRunner.class)
public class OrderAcTest {
    @Rule
    public TestBackend backend = new TestBackend();
    private Backend.Account user;
    private ScanRoutes.Order bill;
    private ActivityController<OrderAc_> screen;
    private Activity ac;
    /**
     * Counted by onEvent for every EventPaid posted while this test is registered.
     */
    private int paidEvents;

    @Before
    public void setUp() {
        user = backend.signIn("13800000061");
        user.balance = 100;
        bill = backend.unpaidBill(user);
        // The chips follow this order: chip 0 is the 9-yuan coupon and chip 1 the 1-yuan one.
        coupon("C9", 9);
        coupon("C1", 1);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // a screen left open would take the next test's WeChat answer too
        screen.destroy();
        EventBus.getDefault().unregister(this);
        // The payment flags are static, so they are reset to leave the next test unpaid by
        // default.
        AliPay.nextPaid = false;
        WxPay.nextPaid = false;
    }

    @Subscribe
    public void onEvent(EventPaid paid) {
        paidEvents++;
    }

    private void coupon(String id, int money) {
        ScanRoutes.Coupon c = new ScanRoutes.Coupon();
        c.cCouponId = id;
        c.money = money;
        backend.server.scan.couponsOf(user.consId).add(c);
    }

    /** opened as the scan tab opens it after a stop */
    private void open() {
        Activity host = Robolectric.setupActivity(Activity.class);
        OrderAc.launchAc(host, bill.billPayNo, true);
        if (screen != null) {
            screen.destroy();
        }
        screen = Robolectric.buildActivity(OrderAc_.class, shadowOf(host).getNextStartedActivity()).setup();
        ac = screen.get();
        // Answers the screen's requests before the test reads it.
        backend.idle();
    }

    private String text(int id) {
        return ((TextView) ac.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        ac.findViewById(id).performClick();
        backend.idle();
    }

    private View chip(int i) {
        return ((ViewGroup) ac.findViewById(R.id.ll_benefitbts)).getChildAt(i);
    }

    private String toast() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString();
    }

    /** the pay button, then a row of the choice of payment */
    private void pay(int row) {
        click(R.id.bt_submit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogForPay);
        dialog.findViewById(row).performClick();
        // Choosing a row must close the dialog before the platform or the server answers.
        assertFalse(dialog.isShowing());
        backend.idle();
    }

    private int feedbackDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += d instanceof DialogForFeedBack ? 1 : 0;
        }
        return n;
    }

    @Test
    public void theBillTakesOneCouponAtATimeAndNoneOverTheBill() {
        open();
        assertEquals("订单号:" + bill.billPayNo, text(R.id.tv_bill_no));
        assertEquals("福田中心充电站", text(R.id.tv_station_name));
        assertEquals("1.4", text(R.id.tv_total_money));
        assertEquals(2, ((ViewGroup) ac.findViewById(R.id.ll_cost_content)).getChildCount());
        assertEquals(2, ((ViewGroup) ac.findViewById(R.id.ll_benefitbts)).getChildCount());

        chip(0).performClick();
        // 9 yuan is not below the 1.4 bill, so the coupon is refused and paying stays blocked
        // until a valid choice is made.
        assertEquals("优惠券金额需小于消费金额", toast());
        assertFalse(ac.findViewById(R.id.bt_submit).isClickable());
        chip(1).performClick();
        // The 1-yuan coupon leaves 1.4 - 1 = 0.4 to pay; tapping it again deselects it and
        // restores 1.4.
        assertEquals("1", text(R.id.tv_deductible_money));
        assertEquals("0.4", text(R.id.tv_real_count));
        assertTrue(ac.findViewById(R.id.bt_submit).isClickable());
        chip(1).performClick();
        assertEquals("0", text(R.id.tv_deductible_money));
        assertEquals("1.4", text(R.id.tv_real_count));

        click(R.id.ll_benefit_title);
        // The coupon title opens the full coupon list.
        Intent next = shadowOf(ac).getNextStartedActivity();
        assertEquals(BenefitListAc_.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theWalletPaysTheBillLessTheCoupon() {
        open();
        chip(1).performClick();
        pay(R.id.ll_wallet);
        // The wallet is charged 0.4, giving 100 - 0.4 = 99.6, and the bill turns to status "3";
        // the screen keeps the deduction on display, posts one EventPaid and shows one feedback
        // dialog.
        assertEquals(99.6, user.balance, 0);
        assertEquals("3", bill.billStatus);
        assertEquals(View.GONE, ac.findViewById(R.id.bt_submit).getVisibility());
        assertEquals("1", text(R.id.tv_deductible_money));
        assertEquals("0.4", text(R.id.tv_real_count));
        assertEquals(1, paidEvents);
        assertEquals(1, feedbackDialogs());
    }

    @Test
    public void alipayAndWechatSayWhenTheyAreNotPaid() {
        open();
        pay(R.id.tv_alipay);
        // With nextPaid false, Alipay reports that the user cancelled and WeChat's entry activity
        // toasts that payment was cancelled; neither posts EventPaid nor asks for feedback.
        assertEquals("用户中途取消", toast());
        pay(R.id.tv_wechat);
        // WeChat answers through WXPayEntryActivity, which is built here from the intent that the
        // pay step started.
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(ac).getNextStartedActivity()).setup();
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(0, paidEvents + feedbackDialogs());

        WxPay.nextPaid = true;
        pay(R.id.tv_wechat);
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(ac).getNextStartedActivity()).setup();
        assertEquals(1, paidEvents);
        assertEquals(1, feedbackDialogs());
        // the pay platform also tells the server: the bill is paid there
        AliPay.nextPaid = true;
        // nextBillPaid makes the server mark the bill paid as the platform reports; a second
        // EventPaid follows, but no second feedback dialog.
        backend.server.scan.nextBillPaid = true;
        pay(R.id.tv_alipay);
        assertEquals(2, paidEvents);
        assertEquals(1, feedbackDialogs());
        assertEquals("3", bill.billStatus);
    }

    @Test
    public void aSettlingBillWaitsWithTheHotlineAndAWalletUserPaysAtOnce() {
        XqcApp.phone = "400-800-8888";
        // With status "1" the button says to wait and is not clickable, and the hotline taken from
        // XqcApp.phone dials when tapped.
        bill.billStatus = "1";
        open();
        assertEquals("请等待结算", text(R.id.bt_submit));
        assertFalse(ac.findViewById(R.id.bt_submit).isClickable());
        assertEquals("服务热线：400-800-8888", text(R.id.tv_hotline));
        click(R.id.tv_hotline);
        Intent dial = shadowOf(ac).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-8888", dial.getDataString());

        bill.billStatus = "2";
        // With status "2" and userType "0", the button alone pays from the wallet with no coupon:
        // 100 - 1.4 = 98.6.
        backend.server.scan.userType = "0";
        open();
        assertEquals(View.GONE, ac.findViewById(R.id.tv_hotline).getVisibility());
        click(R.id.bt_submit);
        backend.idle();
        assertEquals(98.6, user.balance, 0);
        assertEquals("3", bill.billStatus);
        assertEquals(1, paidEvents);
    }
}
