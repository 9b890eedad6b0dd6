/*
 * Seeds the signed-in account's coupon list on the TestBackend server, opens BenefitListAc_, and
 * checks the rows it renders and the detail screen a row opens. coupon() builds one coupon record
 * with the fields the screens read, giving its validity as strings of epoch milliseconds. The test
 * inflates rows through the adapter directly rather than reading laid-out children, so it does not
 * depend on list layout.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.main.tabMine.view_holder.RequestRefreshListView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BenefitListAcTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * isValib is passed through as given; the test expects the coupon built with "2" to show the
     * invalid mark.
     */
    private static JsonObject coupon(String money, String isValib) throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        JsonObject c = new JsonObject();
        c.addProperty("money", money);
        c.addProperty("isValib", isValib);
        c.addProperty("useDesc", "满30元可用");
        c.addProperty("stationDesc", "福田中心充电站");
        c.addProperty("stationAllDesc", "福田中心充电站");
        // Each bound is midnight of that day in the default time zone, sent as a string of epoch
        // milliseconds; the screens are expected to render it back as 2024.01.01 and 2024.12.31.
        c.addProperty("valibStartDate", String.valueOf(day.parse("2024-01-01").getTime()));
        c.addProperty("valibEndDate", String.valueOf(day.parse("2024-12-31").getTime()));
        return c;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void couponsAreListedAndOpenTheirDetail() throws Exception {
        Backend.Account user = backend.signIn("13800000021");
        // The list returned is the server's live list for this account, so coupons added here are
        // what the screen will fetch.
        List<JsonObject> coupons = backend.server.mine.list(backend.server.mine.coupons, user);
        coupons.add(coupon("5", "1"));
        coupons.add(coupon("10", "2"));
        Activity ac = Robolectric.buildActivity(BenefitListAc_.class).setup().get();
        backend.idle();
        RequestRefreshListView list = (RequestRefreshListView) ac.findViewById(R.id.rrlistview);
        // Both seeded coupons arrive in the single load answered by backend.idle.
        assertEquals(2, list.getDataList().size());
        ListView lv = list.getListView();
        View used = lv.getAdapter().getView(1, null, lv);
        assertEquals("有效期：2024.01.01 - 2024.12.31", text(used, R.id.tv_benefit_valid_time));
        assertEquals(View.VISIBLE, used.findViewById(R.id.iv_benefit_invalid).getVisibility());

        // Position 0 is the coupon of 5, so the detail built from the started intent shows 5元 and
        // the same station and dates.
        shadowOf(lv).performItemClick(0);
        Activity detail = Robolectric.buildActivity(BenenfitDetailAc_.class, shadowOf(ac).getNextStartedActivity()).setup().get();
        assertEquals("5元", text(detail.getWindow().getDecorView(), R.id.tv_money));
        assertEquals("福田中心充电站", text(detail.getWindow().getDecorView(), R.id.tv_stationdesc));
        assertEquals("2024.01.01 - 2024.12.31", text(detail.getWindow().getDecorView(), R.id.tv_time));
    }
}
