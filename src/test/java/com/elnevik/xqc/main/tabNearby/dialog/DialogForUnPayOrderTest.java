/*
 * Robolectric tests of DialogForUnPayOrder. show() builds the dialog, records each callback into
 * asked, sets the order state before the bill values and then shows it. The tests read the texts
 * and visibilities that each state produces and the sequence of callbacks that the buttons cause.
 */
package com.elnevik.xqc.main.tabNearby.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabNearby.bean.ResCheckOrderBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The unpaid-order dialog as the home screen's order check shows it. */
@RunWith(RobolectricTestRunner.class)
public class DialogForUnPayOrderTest {

    /**
     * Shared by every dialog a test shows, so it holds the calls from all of them in order.
     */
    private final StringBuilder asked = new StringBuilder();

    private DialogForUnPayOrder show(int state) {
        final DialogForUnPayOrder dialog = new DialogForUnPayOrder(Robolectric.setupActivity(Activity.class));
        dialog.setOrderClickCallBack(new DialogForUnPayOrder.DialogForOrderClickCallBack() {
            @Override
            public void toWallet() {
                asked.append("wallet ");
            }

            @Override
            public void toOrderDetail() {
                asked.append("detail ");
            }

            @Override
            public void toDismiss() {
                asked.append("dismiss ");
            }
        });
        ResCheckOrderBean bean = new ResCheckOrderBean();
        bean.billPayNo = "B1001";
        bean.amount = 12.5;
        bean.acctAmount = 30;
        dialog.setOrderState(state);
        dialog.setValues(bean);
        dialog.show();
        return dialog;
    }

    private static String text(DialogForUnPayOrder dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void anUnpaidOrderShowsItsBillAndHandsTheButtonsToTheCaller() {
        // Unpaid: the first button reads pay and goes to the order detail, and the second
        // dismisses.
        DialogForUnPayOrder dialog = show(DialogForUnPayOrder.ORDER_STATE_UN_PAY);
        assertEquals("订单编号：B1001", text(dialog, R.id.tv_bill_no));
        assertEquals("订单金额：12.5元", text(dialog, R.id.tv_bill_money));
        assertEquals("支付", text(dialog, R.id.bt_0));
        dialog.findViewById(R.id.bt_0).performClick();
        dialog.findViewById(R.id.bt_1).performClick();

        // Without enough money the first button reads recharge and goes to the wallet, so the
        // three taps give detail, dismiss, wallet.
        dialog = show(DialogForUnPayOrder.ORDER_STATE_NO_MONEY);
        assertEquals("充值", text(dialog, R.id.bt_0));
        dialog.findViewById(R.id.bt_0).performClick();
        assertEquals("detail dismiss wallet ", asked.toString());
    }

    @Test
    public void anOrderAwaitingSettlementShowsTheHotlineInsteadOfTheAmounts() {
        // Awaiting settlement hides the amount and the second button, shows the hotline, and the
        // first button goes to the detail.
        DialogForUnPayOrder dialog = show(DialogForUnPayOrder.ORDER_STATE_LOAD);
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_bill_money).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.bt_1).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_hotline).getVisibility());
        dialog.findViewById(R.id.bt_0).performClick();
        assertEquals("detail ", asked.toString());
    }
}
