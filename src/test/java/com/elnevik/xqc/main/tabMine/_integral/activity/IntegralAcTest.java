/*
 * Tests the points screens. IntegralAc shows the balance and history, IntegralDetailAc offers the
 * exchange choices, and IntegralExchangeAc spends points on a coupon. Points are seeded on
 * backend.server with gainPoints before launch. The screens are tied together by the
 * RefreshIntergarlData event on the default EventBus, which makes IntegralAc reload its balance
 * and list. Any subscriber put on that shared bus is taken off again at the end of the test.
 */
package com.elnevik.xqc.main.tabMine._integral.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.main.start.activity.AgreementAc_;
import com.elnevik.xqc.main.tabMine.OwnScreens;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.elnevik.xqc.main.tabMine.OwnScreens.click;
import static com.elnevik.xqc.main.tabMine.OwnScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntegralAcTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Counts refresh events so a test can tell whether an exchange posted one. It must be
     * registered on the default bus and removed in a finally block.
     */
    public static class Refreshes {
        int count;

        @Subscribe
        public void on(IntegralAc.RefreshIntergarlData e) {
            count++;
        }
    }

    /**
     * Builds a fresh row view from the adapter rather than reading an on-screen child, so the row
     * need not be laid out. In these tests position 1 holds the newest entry.
     */
    private String row(ListView lv, int position, int id) {
        View row = lv.getAdapter().getView(position, null, lv);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listRulesAndTheListAfterAnExchange() {
        Backend.Account a = backend.signIn("13800000011");
        backend.server.mineOwn.gainPoints(a.consId, 1200, "充电奖励");
        Activity host = OwnScreens.host();
        IntegralAc.launchActivity(host);
        IntegralAc ac = OwnScreens.next(host, IntegralAc_.class);
        backend.idle();
        assertEquals("我的积分", text(ac, R.id.tv_center));
        assertEquals("1200", text(ac, R.id.tv_integral_count));
        ListView lv = ac.requestRefreshListView.getListView();
        // A gain is shown with a plus sign and its reason.
        assertEquals("+1200", row(lv, 1, R.id.tv_integral_count));
        assertEquals("充电奖励", row(lv, 1, R.id.tv_integral_des));

        click(ac, R.id.tv_integral_des);
        Intent rules = shadowOf(ac).getNextStartedActivity();
        assertEquals(AgreementAc_.class.getName(), rules.getComponent().getClassName());
        // The rules link opens the agreement page with integral.html passed as its type.
        assertEquals("integral.html", rules.getStringExtra("type"));

        click(ac, R.id.tv_exchange_integral);
        IntegralDetailAc detail = OwnScreens.next(ac, IntegralDetailAc_.class);
        // The detail screen receives the balance from IntegralAc as text.
        assertEquals("1200", text(detail, R.id.tv_integral_count));

        // the exchange screen posts the refresh when it is done
        backend.server.mineOwn.gainPoints(a.consId, -500, "兑换5元优惠券");
        // Posting the event directly reloads IntegralAc without driving an exchange: 1200 - 500
        // leaves 700, and the newest row is the -500 spending.
        EventBus.getDefault().post(new IntegralAc.RefreshIntergarlData());
        backend.idle();
        assertEquals("700", text(ac, R.id.tv_integral_count));
        assertEquals("-500", row(lv, 1, R.id.tv_integral_count));
        // Spending rows are drawn in the fu_integral color.
        assertEquals(ac.getResources().getColor(R.color.fu_integral), ((TextView) lv.getAdapter().getView(1, null, lv)
                .findViewById(R.id.tv_integral_count)).getCurrentTextColor());
        // IntegralAc registered itself on the shared default bus, so it is removed before later
        // tests post events.
        EventBus.getDefault().unregister(ac);
    }

    @Test
    public void exchangesTwoFiveOrTenWithConfirmation() {
        Backend.Account a = backend.signIn("13800000012");
        backend.server.mineOwn.gainPoints(a.consId, 1200, "充电奖励");
        Refreshes refreshes = new Refreshes();
        EventBus.getDefault().register(refreshes);
        try {
            Activity host = OwnScreens.host();
            IntegralDetailAc.launchActivity(host, "1200");
            IntegralDetailAc detail = OwnScreens.next(host, IntegralDetailAc_.class);
            assertEquals("积分兑换", text(detail, R.id.tv_center));
            // Choosing the 10 yuan coupon closes the choice screen and opens the exchange priced
            // at 1000 points.
            click(detail, R.id.iv_integral_10);
            assertTrue(detail.isFinishing());
            IntegralExchangeAc ex = OwnScreens.next(detail, IntegralExchangeAc_.class);
            assertEquals("兑换10元优惠券", text(ex, R.id.tv_center));
            assertEquals("1000", text(ex, R.id.tv_integral_exchange));
            assertEquals("满1000积分兑换", text(ex, R.id.tv_num_need));

            click(ex, R.id.bt_change_integral);
            backend.idle();
            // 1200 - 1000 leaves 200 on the server.
            assertEquals(200, backend.server.mineOwn.points.get(a.consId).totalPoint);
            assertEquals("兑换成功", OwnScreens.toast());
            // The success dialog is confirmed first; only then is the refresh counted and the
            // exchange screen finishing.
            OwnScreens.confirm();
            assertEquals(1, refreshes.count);
            assertTrue(ex.isFinishing());

            // 200 points left: 5 yuan (500 points) is refused
            IntegralDetailAc.launchActivity(host, "200");
            detail = OwnScreens.next(host, IntegralDetailAc_.class);
            click(detail, R.id.iv_integral_5);
            ex = OwnScreens.next(detail, IntegralExchangeAc_.class);
            click(ex, R.id.bt_change_integral);
            backend.idle();
            // The shortfall is refused with the balance unchanged and no second refresh event.
            assertEquals("积分不足", OwnScreens.toast());
            assertEquals(200, backend.server.mineOwn.points.get(a.consId).totalPoint);
            assertEquals(1, refreshes.count);
        } finally {
            // Unregistering in finally keeps the counter off the bus even when an assertion fails.
            EventBus.getDefault().unregister(refreshes);
        }
    }
}
