/*
 * Tests choosing paid charging orders for an invoice on InvoiceListAc and filling in the request
 * on InvoiceDemandAc. Orders are seeded on backend.server with fixed times and amounts, and the
 * list groups them under month headers. Ticking rows keeps a running sum, and Next is enabled only
 * at 200 yuan or more. Next passes the chosen order ids to the form screen, or under select-all
 * the ids left out. When the form's result comes back, the list reloads without the invoiced
 * orders. The last test fails one page request to check that loading more stops and can be
 * retried.
 */
package com.elnevik.xqc.main.tabMine._invoice.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.main.tabMine.OwnScreens;
import com.elnevik.xqc.main.tabMine._invoice.bean.ResInvoiceItemBean;
import com.elnevik.xqc.util.dataSave.UserMsgSF;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;

import backend.Backend;
import backend.MineOwnRoutes;

import static com.elnevik.xqc.main.tabMine.OwnScreens.click;
import static com.elnevik.xqc.main.tabMine.OwnScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvoiceListAcTest {
    @Rule
    public TestBackend backend = new TestBackend();
    private Backend.Account user;
    /**
     * Set by open so the tests can tick rows and compare ids against what was sent.
     */
    private MineOwnRoutes.Order a, b, c;

    /** three paid orders in two months: 120.1, 99.9 and 80.3 yuan */
    private InvoiceListAc open(String phone) {
        user = backend.signIn(phone);
        // The first two orders are a day apart in the same month and the third falls in an earlier
        // month, giving two header rows. The Calendar keeps the current time of day, which no
        // assertion depends on.
        Calendar may = Calendar.getInstance();
        may.set(2024, Calendar.MAY, 20);
        a = backend.server.mineOwn.addOrder(user.consId, "福田中心充电站", may.getTimeInMillis(), 120.1);
        b = backend.server.mineOwn.addOrder(user.consId, "会展中心充电站", may.getTimeInMillis() - 86400000L, 99.9);
        may.set(2024, Calendar.APRIL, 2);
        c = backend.server.mineOwn.addOrder(user.consId, "福田中心充电站", may.getTimeInMillis(), 80.3);
        Activity host = OwnScreens.host();
        InvoiceListAc.launchAc(host);
        InvoiceListAc ac = OwnScreens.next(host, InvoiceListAc_.class);
        backend.idle();
        return ac;
    }

    /** the check box of an order's row */
    private void tick(InvoiceListAc ac, MineOwnRoutes.Order order) {
        // Finds the row by billPayId among the adapter items, skipping header strings. It then
        // clicks the check box of a freshly built view for that position.
        for (int i = 0; i < ac.lv_invoice.getAdapter().getCount(); i++) {
            Object row = ac.lv_invoice.getAdapter().getItem(i);
            if (row instanceof ResInvoiceItemBean && ((ResInvoiceItemBean) row).billPayId.equals(order.billPayId)) {
                ac.lv_invoice.getAdapter().getView(i, null, ac.lv_invoice).findViewById(R.id.iv_check).performClick();
                return;
            }
        }
        throw new AssertionError(order.billPayNo + " not listed");
    }

    private int orders(InvoiceListAc ac) {
        ListAdapter adapter = ac.lv_invoice.getAdapter();
        // The list may wrap its adapter for header and footer views; only the inner
        // InvoiceListAdapter knows how many orders are loaded.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return ((InvoiceListAdapter) adapter).getOrderCount();
    }

    private void type(Activity ac, int id, String text) {
        ((EditText) ac.findViewById(id)).setText(text);
    }

    @Test
    public void picksOrdersAndAsksForTheInvoiceWithARememberedForm() {
        InvoiceListAc ac = open("13800000021");
        assertEquals("选择开票订单", text(ac, R.id.tv_center));
        // Item 0 is the newer month's header and item 3 the older one's, since one header and two
        // orders come before it.
        assertEquals(Arrays.asList("2024年05月", "2024年04月"), Arrays.asList(ac.lv_invoice.getAdapter().getItem(0),
                ac.lv_invoice.getAdapter().getItem(3)));

        tick(ac, a);
        assertEquals("120.1", text(ac, R.id.tv_checked_sum));
        // 120.1 alone is under the 200 threshold, so Next stays disabled.
        assertFalse(ac.bt_next.isEnabled());
        tick(ac, c);
        // Adding 80.3 gives 200.4, which reaches the threshold.
        assertEquals("200.4", text(ac, R.id.tv_checked_sum));
        assertEquals("满200元可开发票，已选择2个订单", text(ac, R.id.tv_num_desc));
        assertTrue(ac.bt_next.isEnabled());

        click(ac, R.id.bt_next);
        Intent asked = shadowOf(ac).getNextStartedActivityForResult().intent;
        // The chosen ids travel comma-joined in the order they were ticked.
        assertEquals(a.billPayId + "," + c.billPayId, asked.getStringExtra("billNos"));
        InvoiceDemandAc demand = OwnScreens.next(ac, InvoiceDemandAc_.class);
        // The form starts filled with the signed-in phone number.
        assertEquals("13800000021", text(demand, R.id.et_receive_phone));
        type(demand, R.id.et_title, "深圳某某科技有限公司");
        type(demand, R.id.et_no, "91440300MA5XXXXXX1");
        type(demand, R.id.et_receive_address, "深圳市福田区深南大道1号");
        type(demand, R.id.et_receiver, "张三");
        type(demand, R.id.et_receive_mail, "zhang@");
        click(demand, R.id.bt_ok);
        // An address with nothing after the @ is refused in a dialog that must be confirmed before
        // the next try.
        assertEquals("邮箱格式不正确", OwnScreens.toast());
        OwnScreens.confirm();
        type(demand, R.id.et_receive_mail, "zhang.san@mail.example");
        click(demand, R.id.bt_ok);
        backend.idle();
        MineOwnRoutes.Invoice invoice = backend.server.mineOwn.invoices.get(user.consId).get(0);
        // The server receives the summed amount and the same ids as the list sent.
        assertEquals(200.4, invoice.amount, 0.001);
        assertEquals(Arrays.asList(a.billPayId, c.billPayId), invoice.billPayIds);
        OwnScreens.confirm();
        assertTrue(demand.isFinishing());
        // The form's result is handed back by hand, after which the list asks for orders again.
        shadowOf(ac).receiveResult(asked, shadowOf(demand).getResultCode(), shadowOf(demand).getResultIntent());
        backend.idle();
        // only the order left out can still be invoiced
        assertEquals(2, ac.lv_invoice.getAdapter().getCount() - ac.lv_invoice.getFooterViewsCount());
        // The selection is emptied after the reload.
        assertEquals("0.0", text(ac, R.id.tv_checked_sum));

        // the form comes back filled
        assertTrue(UserMsgSF.getInstance().getUserInvoiceMsg().contains("深圳某某科技有限公司"));
        // Opening the form again, this time without orders, shows the fields saved by the earlier
        // request.
        InvoiceDemandAc.launchActivity(ac, 0, "", false, 100);
        demand = OwnScreens.next(ac, InvoiceDemandAc_.class);
        assertEquals("深圳某某科技有限公司", text(demand, R.id.et_title));
        assertEquals("zhang.san@mail.example", text(demand, R.id.et_receive_mail));
    }

    @Test
    public void selectAllCountsFromTheServerAndSendsTheLeftOut() {
        InvoiceListAc ac = open("13800000022");
        // a row ticked before select-all is not sent as left out
        tick(ac, a);
        click(ac, R.id.iv_all);
        backend.idle();
        // Select-all takes total and count from the server rather than from loaded rows: 120.1 +
        // 99.9 + 80.3 = 300.3 over 3 orders.
        assertEquals("300.3", text(ac, R.id.tv_checked_sum));
        assertEquals("满200元可开发票，已选择3个订单", text(ac, R.id.tv_num_desc));
        click(ac, R.id.bt_next);
        Intent asked = shadowOf(ac).getNextStartedActivity();
        // Under select-all, billNos lists the orders left out, none here, and allIsChecked marks
        // the mode.
        assertEquals("", asked.getStringExtra("billNos"));
        assertTrue(asked.getBooleanExtra("allIsChecked", false));

        tick(ac, b);
        // Unticking b under select-all subtracts it, 300.3 - 99.9 = 200.4, and sends b as the one
        // left out.
        assertEquals("200.4", text(ac, R.id.tv_checked_sum));
        assertEquals("满200元可开发票，已选择2个订单", text(ac, R.id.tv_num_desc));
        click(ac, R.id.bt_next);
        asked = shadowOf(ac).getNextStartedActivity();
        assertEquals(b.billPayId, asked.getStringExtra("billNos"));

        // with one left out the box is clear: a click selects all again, the next one clears all
        click(ac, R.id.iv_all);
        backend.idle();
        assertEquals("300.3", text(ac, R.id.tv_checked_sum));
        click(ac, R.id.iv_all);
        // The second click clears everything, and at 0.0 Next is disabled again.
        assertEquals("0.0", text(ac, R.id.tv_checked_sum));
        assertFalse(ac.bt_next.isEnabled());
    }

    @Test
    public void aFailedPageStopsTheSpinnerAndIsAskedAgain() {
        user = backend.signIn("13800000023");
        // 21 orders an hour apart, one more than the 20 the first page holds.
        for (int i = 0; i < 21; i++) {
            backend.server.mineOwn.addOrder(user.consId, "福田中心充电站", 1700000000000L - i * 3600000L, 10);
        }
        Activity host = OwnScreens.host();
        InvoiceListAc.launchAc(host);
        InvoiceListAc ac = OwnScreens.next(host, InvoiceListAc_.class);
        backend.idle();
        assertEquals(20, orders(ac));

        // failNext answers the next request on that route with this error; the retry below is
        // served normally.
        backend.server.failNext.put("GET /api/me/invoice/orders", new Backend.ApiError(-1, "服务器忙"));
        // Calling the handler directly starts loading more without a drag gesture.
        ac.ptrInvoiceHandler.onLoadMoreBegin(ac.ptr_invoice);
        backend.idle();
        assertEquals("服务器忙", OwnScreens.toast());
        // The list is no longer shifted, showing that the failure ended the loading state.
        assertEquals(0f, ac.lv_invoice.getTranslationY(), 0f);
        ac.ptrInvoiceHandler.onLoadMoreBegin(ac.ptr_invoice);
        backend.idle();
        // The retry asks for the same page again, and the 21st order arrives.
        assertEquals(21, orders(ac));
    }
}
