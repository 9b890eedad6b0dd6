/*
 * Runs the pay chooser DialogForPay through both Alipay and WeChat against test order routes.
 * serveOrders adds routes that record each order and answer with the fields the pay beans read.
 * choose shows the dialog with a wallet balance, clicks one row, and idles the backend so the
 * order request and pay call run. Alipay's result reaches payHandler and is shown through
 * ToastUtil. WeChat answers with an intent to WXPayEntryActivity, which posts an EventWechat code
 * that is collected in wechatCodes. AliPay.nextPaid and WxPay.nextPaid switch the result to paid;
 * tearDown resets them and unregisters from EventBus.
 */
package com.elnevik.xqc.util.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.main.tabMine.bean.EventWechat;
import com.elnevik.xqc.util.view.ToastUtil;
import com.elnevik.xqc.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import standin.alipay.AliPay;
import standin.wxpay.WxPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @Rule
    public TestBackend backend = new TestBackend();
    /**
     * Built once per test instance, so every test gets a fresh activity whose dialogs and started
     * intents are its own.
     */
    private final Activity ac = Robolectric.setupActivity(Activity.class);
    private final List<String> orders = new ArrayList<>();
    private final List<Integer> wechatCodes = new ArrayList<>();
    /**
     * Set by payHandler and polled by shownAfterAlipay to know when the Alipay result has been
     * handled.
     */
    private boolean answered;

    /** as OrderAc handles Alipay's answer: 9000 is paid, any other status shows its memo */
    private final Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with this what carry the result string; all others are ignored.
            if (msg.what == 1500) {
                ZFBPayResult result = new ZFBPayResult((String) msg.obj);
                ToastUtil.show(ac, "9000".equals(result.getResultStatus()) ? "支付成功" : result.getMemo());
                answered = true;
            }
        }
    };

    /** test-only order routes, answering as the pay beans are shaped */
    private void serveOrders() {
        backend.server.on("POST", "/api/test/alipay", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) {
                orders.add("alipay " + call.str("billPayNo"));
                Map<String, Object> data = new HashMap<>();
                // orderInfo carries the bill number, so the pay call gets the order the request
                // named.
                data.put("orderInfo", "out_trade_no=" + call.str("billPayNo"));
                data.put("rechargeBillNo", "R1");
                return data;
            }
        });
        backend.server.on("POST", "/api/test/wechat", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) {
                orders.add("wechat " + call.str("billPayNo"));
                Map<String, Object> data = new HashMap<>();
                data.put("appId", "wx0");
                // The prepay id is built from billPayNo, so each bill gets its own id.
                data.put("prepayId", "prepay-" + call.str("billPayNo"));
                data.put("sign", "signed");
                return data;
            }
        });
    }

    /** the pay chooser as OrderAc builds it, with the choice made */
    private void choose(int row) {
        final Map<String, Object> params = new HashMap<>();
        params.put("billPayNo", "B1");
        DialogForPay dialog = new DialogForPay(ac);
        // The wallet row is shown with the balance "12.5", which the dialog renders as "12.5元".
        dialog.setWalletVisiable(true);
        dialog.setWallet("12.5");
        // The first listener starts the Alipay order and the second the WeChat one; choose clicks
        // the row whose id it is given.
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new RequestAliPay(ac, payHandler).createOrder(params, "/api/test/alipay");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // payFrom 1 marks OrderAc as the caller, which decides how WXPayEntryActivity's
                // result code is read.
                WXPayEntryActivity.payFrom = 1;
                new RequestWecatPay(ac).createOrder(params, "/api/test/wechat");
            }
        });
        dialog.show();
        assertEquals("12.5元", ((TextView) dialog.findViewById(R.id.tv_wallet)).getText().toString());
        dialog.findViewById(row).performClick();
        // A row click dismisses the chooser before the order request has run.
        assertFalse(dialog.isShowing());
        backend.idle();
    }

    private String shownAfterAlipay() {
        answered = false;
        choose(R.id.tv_alipay);
        // The result comes back through payHandler after the backend call, so the loop idles until
        // answered is set, at most 100 times if it never is.
        for (int i = 0; i < 100 && !answered; i++) {
            backend.idle();
        }
        // ToastUtil's text is read from the latest dialog's tv_msg.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString();
    }

    @Test
    public void alipayAnswersUnpaidUnlessATestSetsPaid() {
        serveOrders();
        // Unpaid by default, so the memo of the result is shown.
        assertEquals("用户中途取消", shownAfterAlipay());
        AliPay.nextPaid = true;
        assertEquals("支付成功", shownAfterAlipay());
        // Each attempt creates a new order for the same bill B1.
        assertEquals("[alipay B1, alipay B1]", orders.toString());
    }

    @Subscribe
    public void onEvent(EventWechat event) {
        wechatCodes.add(event.getCode());
    }

    /** WeChat answers by opening the pay entry page, which posts the result */
    private void wechatAnswers() {
        choose(R.id.tv_wechat);
        // WeChat's answer is the activity started next from ac; launching it with that intent
        // posts the EventWechat.
        Intent answer = shadowOf(ac).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
    }

    @Test
    public void wechatAnswersUnpaidUnlessATestSetsPaid() {
        serveOrders();
        // Registered so onEvent collects the codes; tearDown unregisters even if an assertion
        // fails.
        EventBus.getDefault().register(this);
        wechatAnswers();
        // Unpaid: the entry page shows a toast and the code -2 is posted.
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        WxPay.nextPaid = true;
        wechatAnswers();
        // OrderAc (payFrom 1) takes code 1 as paid
        assertEquals("[-2, 1]", wechatCodes.toString());
        assertEquals("[wechat B1, wechat B1]", orders.toString());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AliPay.nextPaid = false;
        WxPay.nextPaid = false;
    }
}
