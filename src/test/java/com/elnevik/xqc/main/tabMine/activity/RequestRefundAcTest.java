/*
 * Drives the refund-request screen against the in-process TestBackend. open signs in an account,
 * sets its balance and launches the screen the way the wallet does; the test then types into the
 * fields and presses submit. Every submit ends in a dialog whose tv_msg text is the outcome. An
 * accepted refund is checked on the account balance and on the server's trade list. A refused one
 * is checked by the server log lacking the refund POST.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;
import backend.MineRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestRefundAcTest {
    @Rule
    public TestBackend backend = new TestBackend();
    /**
     * Set by open. trades() and the balance assertions read it, so open must run first.
     */
    private Backend.Account user;

    /** as the wallet opens it once the check before a refund found no open order */
    private Activity open(double balance) {
        user = backend.signIn("13800000011");
        user.balance = balance;
        Activity wallet = Robolectric.setupActivity(Activity.class);
        // The 200 given here is the same value the first test later asserts as the screen's result
        // code.
        RequestRefundAc.launchAc(wallet, balance, 200);
        Activity ac = Robolectric.buildActivity(RequestRefundAc_.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        // Lets the screen's opening requests finish before the test types into it.
        backend.idle();
        return ac;
    }

    private static void type(Activity ac, int id, String text) {
        ((TextView) ac.findViewById(id)).setText(text);
    }

    private static String text(Activity ac, int id) {
        return ((TextView) ac.findViewById(id)).getText().toString();
    }

    private String submit(Activity ac) {
        ac.findViewById(R.id.tv_submit).performClick();
        backend.idle();
        // Reads the latest dialog, so a success message and a refusal are both returned the same
        // way.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString();
    }

    private List<JsonObject> trades() {
        // Reads this account's trade rows from the server. The tests take the refund they just
        // made to be row 0.
        return backend.server.mine.list(backend.server.mine.trades, user);
    }

    @Test
    public void refundToABankCardChosenFromTheList() {
        Activity ac = open(100);
        // Picks the bank-card way, after which the name, account and bank fields are filled.
        ac.findViewById(R.id.tv_bankcard).performClick();
        type(ac, R.id.et_count, "30.5");
        type(ac, R.id.et_name, "张三");
        type(ac, R.id.et_account, "6222000011112222");
        // The account field groups the digits in fours as they are typed: 16 digits become four
        // groups of four.
        assertEquals("6222 0000 1111 2222", text(ac, R.id.et_account));
        ac.findViewById(R.id.fl_bank).performClick();
        // Item 1 is the second bank in the list.
        shadowOf((ListView) ac.findViewById(R.id.lv_bankList)).performItemClick(1);
        assertEquals("中国农业银行", text(ac, R.id.tv_bankname));

        assertEquals("退款申请成功！\n我们将在五个工作日内处理！", submit(ac));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        // Confirming the success dialog finishes the screen with result 200 and a "count" extra
        // holding the amount.
        assertEquals(200, shadowOf(ac).getResultCode());
        assertEquals(30.5, shadowOf(ac).getResultIntent().getDoubleExtra("count", 0), 0);
        // The server has taken the amount from the balance: 100 − 30.5 = 69.5.
        assertEquals(69.5, user.balance, 0);
        // The stored amount is written with two decimals, so 30.5 appears as "30.50".
        assertEquals("30.50 银行卡 待处理", trades().get(0).get("amount").getAsString() + " "
                + trades().get(0).getAsJsonObject("transTypeDict").get("desc").getAsString() + " "
                + trades().get(0).getAsJsonObject("transStateDict").get("desc").getAsString());
    }

    @Test
    public void resetDropsTheChosenBank() {
        Activity ac = open(100);
        ac.findViewById(R.id.tv_bankcard).performClick();
        ac.findViewById(R.id.fl_bank).performClick();
        shadowOf((ListView) ac.findViewById(R.id.lv_bankList)).performItemClick(0);
        // Reset drops the chosen bank. The submit below is then refused on the device with the
        // choose-a-bank message, and no refund POST reaches the server.
        ac.findViewById(R.id.tv_reset).performClick();
        type(ac, R.id.et_count, "10");
        type(ac, R.id.et_name, "张三");
        type(ac, R.id.et_account, "6222000011112222");
        assertEquals("请选择开户银行", submit(ac));
        assertFalse(backend.server.log.contains("POST /api/me/refund"));
    }

    @Test
    public void theAmountIsAboveZeroWithinTheBalanceWithTwoDecimals() {
        Activity ac = open(50);
        // The hint prints the balance as a Java double, so 50 shows as "50.0".
        assertEquals("可退金额50.0元", ((TextView) ac.findViewById(R.id.et_count)).getHint().toString());
        type(ac, R.id.et_count, "12.345");
        // Input is cut to two decimals as it is typed. "12.345" keeps "12.34", which is
        // truncation, not rounding.
        assertEquals("12.34", text(ac, R.id.et_count));
        type(ac, R.id.et_name, "张三");
        type(ac, R.id.et_alipayaccount, "zs@example.com");
        type(ac, R.id.et_count, "50.01");
        // 50.01 is above the balance of 50 and is refused on the device.
        assertEquals("退款不能大于余额", submit(ac));
        type(ac, R.id.et_count, "0");
        // Zero is refused as well. The log check below shows that neither refusal sent a request.
        assertEquals("退款需要大于0", submit(ac));
        assertFalse(backend.server.log.contains("POST /api/me/refund"));

        // an unpaid charging bill: the server refuses
        JsonObject bill = new JsonObject();
        bill.addProperty("billPayNo", "B9");
        // A bill whose pay state has id "2" makes the server refuse the refund, and the balance
        // stays at 50.
        bill.add("payStateDict", MineRoutes.dict("2", "待支付"));
        backend.server.mine.list(backend.server.mine.bills, user).add(bill);
        type(ac, R.id.et_count, "50");
        assertEquals("您有未完成的订单，订单完成前无法申请余额退款", submit(ac));
        assertEquals(50, user.balance, 0);

        // With the bill gone, the same 50 goes through and leaves a balance of 0.
        backend.server.mine.bills.clear();
        assertEquals("退款申请成功！\n我们将在五个工作日内处理！", submit(ac));
        assertEquals(0, user.balance, 0);
    }
}
