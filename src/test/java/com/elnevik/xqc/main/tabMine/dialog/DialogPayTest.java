/*
 * Builds a DialogPay set up for an order with a wallet balance of 12.5 and a listener that records
 * each chosen way in chosen. It then checks what show() displays under three setups: the default,
 * the wallet disabled, and wallet only. Every setter is called before show(), and each case builds
 * a new dialog, while chosen keeps growing across all of them.
 */
package com.elnevik.xqc.main.tabMine.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** the pay choice for an unpaid order, set up as OpenAppCheckOrder sets it before showing it */
@RunWith(RobolectricTestRunner.class)
public class DialogPayTest {
    /**
     * Shared by all three dialogs of the test, so the expected strings accumulate: "[wallet]",
     * then "[wallet, wechat]".
     */
    private final List<String> chosen = new ArrayList<>();

    /**
     * Applies the same order setup each time, so each case differs only in what it sets after this
     * call.
     */
    private DialogPay dialog(Activity ac) {
        DialogPay dialog = new DialogPay(ac);
        dialog.setType(DialogPay.Type.TYPE_ORDER);
        dialog.setWalletMoney(12.5);
        dialog.setOnPayClickListener(new DialogPay.OnPayClickListener() {
            @Override
            public void onWalletClick() {
                chosen.add("wallet");
            }

            @Override
            public void onAliPayClick() {
                chosen.add("alipay");
            }

            @Override
            public void onWeChatClick() {
                chosen.add("wechat");
            }
        });
        return dialog;
    }

    @Test
    public void whatIsSetBeforeShowingShapesTheChoice() {
        Activity ac = Robolectric.setupActivity(Activity.class);
        DialogPay dialog = dialog(ac);
        dialog.show();
        View wallet = dialog.findViewById(R.id.ll_wallet_pay);
        assertEquals(View.VISIBLE, wallet.getVisibility());
        // The balance is printed from the double, so 12.5 appears as "12.5元".
        assertEquals("余额：12.5元", ((TextView) dialog.findViewById(R.id.tv_balance)).getText().toString());
        wallet.performClick();
        assertEquals("[wallet]", chosen.toString());
        // Choosing a way also dismisses the dialog.
        assertFalse(dialog.isShowing());

        // the balance is below the order's amount: the wallet can't be chosen
        dialog = dialog(ac);
        // setWalletUnable makes the wallet row unclickable, while the other ways still reach the
        // listener.
        dialog.setWalletUnable();
        dialog.show();
        assertFalse(dialog.findViewById(R.id.ll_wallet_pay).isClickable());
        dialog.findViewById(R.id.ll_wx).performClick();
        assertEquals("[wallet, wechat]", chosen.toString());

        // a user who pays by wallet only
        dialog = dialog(ac);
        dialog.setWalletType(true);
        dialog.show();
        // It is the containers of the Alipay and WeChat rows that are hidden, not the rows
        // themselves.
        assertEquals(View.GONE, ((View) dialog.findViewById(R.id.ll_zfb).getParent()).getVisibility());
        assertEquals(View.GONE, ((View) dialog.findViewById(R.id.ll_wx).getParent()).getVisibility());
    }
}
