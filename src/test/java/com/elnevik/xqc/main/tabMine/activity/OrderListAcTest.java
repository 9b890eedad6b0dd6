/*
 * Checks the orders screen's two pages, charging bills and recharges, each a fragment with a
 * RequestRefreshListView that loads 20 rows a page. bills() and recharges() seed the signed-in
 * account's lists on the TestBackend server before open() builds the screen from a given intent
 * and answers its first requests. list() finds the page on screen as the first fragment not
 * hidden, and scrollTo pulls further pages until a row count is reached. Each test must set user
 * before seeding, and tearDown destroys the controller that open() created.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.main.start.bean.FeedBackSatisfactBean;
import com.elnevik.xqc.main.start.dialog.DialogForFeedBack;
import com.elnevik.xqc.main.tabMine.view_holder.RequestRefreshListView;
import com.elnevik.xqc.main.tabScan.activity.OrderAc_;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import backend.MineRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderListAcTest {
    @Rule
    public TestBackend backend = new TestBackend();
    private ActivityController<OrderListAc_> controller;
    private FragmentActivity ac;
    private Backend.Account user;

    /** n charging bills, the first still to pay, the others paid and open to feedback */
    private void bills(int n) {
        // list returns the account's live list on the server, so the bills added here are what the
        // screen fetches.
        List<JsonObject> bills = backend.server.mine.list(backend.server.mine.bills, user);
        for (int i = 0; i < n; i++) {
            JsonObject b = new JsonObject();
            b.addProperty("billPayNo", "B" + i);
            b.addProperty("stationId", "101");
            b.addProperty("stationName", "福田中心充电站");
            b.addProperty("payAmount", "12.50");
            b.addProperty("startTime", "1700000000000");
            b.add("payTypeDict", MineRoutes.dict("01", "钱包"));
            // Bill 0 is unpaid and its feedback has timed out; the rest are paid with feedback
            // still open, which the feedback checks below depend on.
            b.add("payStateDict", i == 0 ? MineRoutes.dict("2", "待支付") : MineRoutes.dict("3", "已支付"));
            b.add("feedbackDesc", i == 0 ? MineRoutes.dict("2", "超时") : MineRoutes.dict("0", "评价"));
            bills.add(b);
        }
    }

    /** the rows 0..n-1 of the recharges list */
    private void recharges(int n) {
        List<JsonObject> trades = backend.server.mine.list(backend.server.mine.trades, user);
        for (int i = 0; i < n; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("billNo", "T" + i);
            t.addProperty("amount", "50.00");
            t.addProperty("createTime", "1700000000000");
            t.addProperty("operateType", 1);
            t.add("transTypeDict", MineRoutes.dict("01", "支付宝"));
            t.add("transStateDict", MineRoutes.dict("02", "支付成功"));
            trades.add(t);
        }
    }

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(OrderListAc_.class, intent).setup();
        ac = controller.get();
        backend.idle();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** the list on screen */
    private RequestRefreshListView list() {
        for (android.support.v4.app.Fragment f : ac.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return (RequestRefreshListView) f.getView().findViewById(R.id.rrlistview);
            }
        }
        // Reached only when every fragment is hidden; the callers would then fail on the null.
        return null;
    }

    /** scrolls to the end until the list holds n rows */
    private void scrollTo(int n) {
        // Each pass scrolls to the last row, runs one second of looper time and answers the next
        // page request, up to 50 passes. Example: with 25 bills, 20 load first and one more page
        // brings the list to 25.
        for (int i = 0; i < 50 && list().getDataList().size() != n; i++) {
            ListView lv = list().getListView();
            lv.smoothScrollToPosition(lv.getCount() - 1);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            backend.idle();
        }
        assertEquals(n, list().getDataList().size());
    }

    private Intent clickRow(int position) {
        shadowOf(list().getListView()).performItemClick(position);
        return shadowOf(ac).getNextStartedActivity();
    }

    @Test
    public void consumptionsPageOpenTheOrderAndTakeFeedback() {
        user = backend.signIn("13800000061");
        bills(25);
        open(new Intent(Robolectric.setupActivity(Activity.class), OrderListAc_.class));
        assertEquals(20, list().getDataList().size());
        scrollTo(25);
        // Row 1 is bill B1, and clicking it starts the order screen with its billPayNo as
        // order_id.
        assertEquals("B1", clickRow(1).getStringExtra("order_id"));

        ListView lv = list().getListView();
        View row = lv.getAdapter().getView(1, null, lv);
        // A paid row's evaluation button opens the feedback dialog.
        row.findViewById(R.id.iv_evaluation).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogForFeedBack);
        // the feedback is sent: the row becomes evaluated
        FeedBackSatisfactBean done = new FeedBackSatisfactBean();
        done.position = 1;
        // Posting the bean with position 1 marks row 1 as evaluated, so its button now only
        // toasts; the row is inflated again to read the new state.
        EventBus.getDefault().post(done);
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.iv_evaluation).performClick();
        assertEquals("已评价", ShadowToast.getTextOfLatestToast());
        // Row 0's feedback code is 2, so its button refuses with the timeout toast.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_evaluation).performClick();
        assertEquals("超时不再评价", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBillPaidByWalletOnItsOrderScreenShowsThePayWay() {
        user = backend.signIn("13800000064");
        // A balance of 100 lets the wallet cover the unpaid bill that unpaidBill seeds.
        user.balance = 100;
        backend.unpaidBill(user);
        open(new Intent(Robolectric.setupActivity(Activity.class), OrderListAc_.class));
        // Before payment the pay type is empty on both sides of the slash.
        assertEquals(" / ", payWay(0));
        OrderAc_ order = Robolectric.buildActivity(OrderAc_.class, clickRow(0)).setup().get();
        backend.idle();
        order.findViewById(R.id.bt_submit).performClick();
        // Choosing the wallet in the pay dialog pays the bill; idling lets both the payment and
        // the list's reload answer.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wallet).performClick();
        backend.idle();
        // the order screen tells the list it was paid: the list loads again
        assertEquals("钱包 / ", payWay(0));
    }

    private String payWay(int position) {
        ListView lv = list().getListView();
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(R.id.tv_pay_type)).getText().toString();
    }

    @Test
    public void rechargesPageAndOpenTheirDetail() {
        user = backend.signIn("13800000062");
        recharges(21);
        open(new Intent(Robolectric.setupActivity(Activity.class), OrderListAc_.class));
        // The right selector switches to the recharges page, which makes its own first request.
        ac.findViewById(R.id.tv_right_text).performClick();
        backend.idle();
        assertEquals(20, list().getDataList().size());
        scrollTo(21);
        // Row 3 of the recharges opens RechargeDetailAc_.
        assertEquals("RechargeDetailAc_", clickRow(3).getComponent().getShortClassName().replaceAll(".*\\.", ""));

        // a turn of the screen keeps the two pages and the one shown
        ac = controller.recreate().get();
        backend.idle();
        assertEquals(2, ac.getSupportFragmentManager().getFragments().size());
        assertTrue(ac.findViewById(R.id.tv_right_text).isSelected());
        // After the rebuild the page holds the first 20 rows again, not the 21 scrolled to before.
        assertEquals(20, list().getDataList().size());
    }

    @Test
    public void openedOnTheRechargesTheSelectorIsOnTheRight() {
        user = backend.signIn("13800000063");
        recharges(1);
        Activity host = Robolectric.setupActivity(Activity.class);
        // Passing 1 to launchActivity opens the screen on the recharges page.
        OrderListAc.launchActivity(host, 1);
        open(shadowOf(host).getNextStartedActivity());
        assertTrue(ac.findViewById(R.id.tv_right_text).isSelected());
        assertEquals(1, list().getDataList().size());
        ac.findViewById(R.id.tv_left_text).performClick();
        backend.idle();
        assertTrue(ac.findViewById(R.id.tv_left_text).isSelected());
        // This account has no bills seeded, so the bills page loads empty.
        assertEquals(0, list().getDataList().size());
    }
}
