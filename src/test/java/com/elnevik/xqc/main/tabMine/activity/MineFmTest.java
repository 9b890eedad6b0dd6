/*
 * Checks the Mine tab inside the home screen, signed out and signed in. open() builds
 * MainActivity_, answers its start-up requests, lets one second of main-looper time pass, selects
 * tab 3 and keeps the MineFm_ fragment's view in page. opened() clicks a row and names the screen
 * it started by its bare class name, adding the loginCome extra when present, so one string shows
 * where a row leads and in what mode. tabDot reads views from the tab's custom view, where the red
 * points sit.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.main.MainActivity_;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.ScanRoutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** the Mine tab as the app starts it: MineFm_ from MainTabAdapter, in MainActivity_ */
@RunWith(RobolectricTestRunner.class)
public class MineFmTest {
    @Rule
    public TestBackend backend = new TestBackend();
    private ActivityController<MainActivity_> main;
    private View page;

    /** the home screen, its start checks answered, the unpaid mark handed on 1000 ms later, tab 3 chosen */
    private void open() {
        main = Robolectric.buildActivity(MainActivity_.class).setup();
        backend.idle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((TabLayout) main.get().findViewById(R.id.tl_tab)).getTabAt(3).select();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFm_) {
                // If several MineFm_ are attached the last one wins; if none is, page stays null
                // and the test fails at its first lookup.
                page = f.getView();
            }
        }
    }

    @After
    public void tearDown() {
        main.destroy();
    }

    private String opened(int row) {
        page.findViewById(row).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        // replaceAll drops everything up to the last dot, so ".main.start.activity.CheckPhoneAc_"
        // becomes "CheckPhoneAc_"; with loginCome 2 the result is "CheckPhoneAc_ 2".
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "")
                + (next.hasExtra("loginCome") ? " " + next.getIntExtra("loginCome", 0) : "");
    }

    private View tabDot(int id) {
        return ((TabLayout) main.get().findViewById(R.id.tl_tab)).getTabAt(3).getCustomView().findViewById(id);
    }

    @Test
    public void signedOutTheTabOffersSignInAndTheRowsAskForIt() {
        open();
        assertEquals(3, ((ViewPager) main.get().findViewById(R.id.vh_vp)).getCurrentItem());
        assertEquals("登录 / 注册", ((TextView) page.findViewById(R.id.tv_user)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.iv_unpaid).getVisibility());
        // Signed out, the user row asks for sign-in with loginCome 2, and wallet and setting open
        // CheckPhoneAc_ without it; share and insurance open their own screens with no account.
        assertEquals("CheckPhoneAc_ 2", opened(R.id.tv_user));
        assertEquals("CheckPhoneAc_", opened(R.id.tv_wallet));
        assertEquals("CheckPhoneAc_", opened(R.id.tv_setting));
        assertEquals("ShareAc_", opened(R.id.tv_share));
        assertEquals("InsuranceAc_", opened(R.id.tv_insurance));
        assertEquals(View.GONE, page.findViewById(R.id.tv_debug).getVisibility());
    }

    @Test
    public void signedInTheTabShowsTheUserTheUnpaidMarkAndOpensEachScreen() {
        // An order of this account with billStatus 2 on the scan server is what turns on the
        // unpaid mark on the page and the red point on the tab.
        ScanRoutes.Order unpaid = new ScanRoutes.Order();
        unpaid.consId = backend.signIn("13800000041").consId;
        unpaid.billPayNo = "B41";
        unpaid.billStatus = "2";
        backend.server.scan.orders.put(unpaid.billPayNo, unpaid);
        open();
        assertEquals("13800000041", ((TextView) page.findViewById(R.id.tv_user)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_unpaid).getVisibility());
        assertEquals(View.VISIBLE, tabDot(R.id.civ_red_point).getVisibility());

        // The message point is shown first, so the test can see that opening the message list
        // hides it.
        main.get().showUnReadMsgPoint(View.VISIBLE);
        assertEquals("MsgListAc_", opened(R.id.tv_msg));
        assertEquals(View.GONE, tabDot(R.id.civ_red_point_for_msg).getVisibility());

        // opened takes each click's intent off the queue, so the screens are read in click order
        // and the string lists them in the same order as rows.
        int[] rows = {R.id.tv_user, R.id.tv_orders, R.id.tv_wallet, R.id.tv_benefit, R.id.tv_collect, R.id.tv_car,
                R.id.tv_integral, R.id.tv_card, R.id.tv_setting};
        StringBuilder screens = new StringBuilder();
        for (int row : rows) {
            screens.append(opened(row)).append(' ');
        }
        assertEquals("UserInfoAc_ OrderListAc_ WalletAc_ BenefitListAc_ CollectStationAc_ CarAuthAc_ IntegralAc_ "
                + "MyCardListAc_ SettingAc_ ", screens.toString());
    }
}
