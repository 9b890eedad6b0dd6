/*
 * Checks that the trade-detail screen fills its title, order number, amount, pay way and state
 * from one trade row written as server-style JSON, for a recharge (operateType 1) and for a refund
 * (operateType 2). Each row is parsed with Gson into ResTradeItem and passed to
 * RechargeDetailAc.launchActivity from a blank host activity. The intent that call records is then
 * replayed into RechargeDetailAc_.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabMine.bean.ResTradeItem;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** a row of the trade list, shaped as the server answers it, opened as the list opens it */
@RunWith(RobolectricTestRunner.class)
public class RechargeDetailAcTest {

    private static String text(Activity ac, int id) {
        return ((TextView) ac.findViewById(id)).getText().toString();
    }

    private static Activity open(String row) {
        Activity host = Robolectric.setupActivity(Activity.class);
        RechargeDetailAc.launchActivity(host, new Gson().fromJson(row, ResTradeItem.class));
        // launchActivity only records an intent on the host's shadow. Building RechargeDetailAc_
        // from getNextStartedActivity runs the screen with exactly the extras that launchActivity
        // packed.
        return Robolectric.buildActivity(RechargeDetailAc_.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aRechargeAndARefundShowTheirStates() {
        // The single quotes and unquoted keys are accepted because Gson reads a string leniently
        // in fromJson.
        Activity ac = open("{billNo:'T1',amount:'50.00',createTime:'1700000000000',operateType:1,"
                + "transTypeDict:{id:'02',desc:'微信'},transStateDict:{id:'02',desc:'支付成功'}}");
        assertEquals("充值详情", text(ac, R.id.tv_center));
        assertEquals("订单号：T1", text(ac, R.id.tv_order_num));
        assertEquals("50.00", text(ac, R.id.tv_count));
        assertEquals("微信", text(ac, R.id.tv_recharge_model));
        assertEquals("支付成功", text(ac, R.id.tv_recharge_state));
        // The end-time row stays hidden for this recharge and, below, for the refund as well.
        assertEquals(View.GONE, ac.findViewById(R.id.fl_endtime).getVisibility());

        ac = open("{billNo:'T2',amount:'20.00',createTime:'1700000000000',operateType:2,"
                + "transTypeDict:{id:'01',desc:'支付宝'},transStateDict:{id:'01',desc:'待处理'}}");
        assertEquals("退款详情", text(ac, R.id.tv_center));
        // For operateType 2 the amount label changes along with the title.
        assertEquals("退款金额：", text(ac, R.id.tv_count0));
        assertEquals("待处理", text(ac, R.id.tv_recharge_state));
        assertEquals(View.GONE, ac.findViewById(R.id.fl_endtime).getVisibility());
    }
}
